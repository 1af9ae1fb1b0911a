/*
 * Exposes a coroutine-based API for loading and starting ad slots, forwarding each call to an
 * SxAdSlotDelegate injected from the Koin container the controller is built with. The companion
 * builds an instream or outstream container and resolves the controller from it, so the context,
 * delegate and scopes all come from that one container. Construction hands the controller to the
 * delegate on the main scope, and release ends the delegate before unloading the container.
 */
package tv.zenvotor.smartclientandroid.lib

import android.content.Context
import android.net.Uri

import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.coroutines.scope.MainCoroutineScope

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

import org.koin.core.inject

import tv.zenvotor.smartclientandroid.lib.di.IKoinDi
import tv.zenvotor.smartclientandroid.lib.di.KoinDi
import tv.zenvotor.smartclientandroid.lib.di.KoinDiFactory
import tv.zenvotor.smartclientandroid.lib.di.modules.InstreamParams
import tv.zenvotor.smartclientandroid.lib.di.modules.OutstreamParams
import tv.zenvotor.smartclientandroid.lib.dto.SxAdSlot
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.SxAdSlotDelegate
import tv.zenvotor.smartclientandroid.lib.utils.asUnit

/**
 * Implements IKoinDi by delegating to the given KoinDi, which is what makes inject() and unloadDi
 * resolve against that container.
 */
class SxAdSlotController(di: KoinDi) : IKoinDi by di {

    internal val context:Context by inject()
    private val delegate:SxAdSlotDelegate by inject()
    private val defScope:DefaultCoroutineScope by inject()
    private val mainScope:MainCoroutineScope by inject()

    /**
     * Runs as part of the constructor, but the delegate learns of this controller asynchronously
     * on the main scope rather than during construction.
     */
    init {
        mainScope.launchEx {
            delegate.onControllerAvailable(this@SxAdSlotController)
        }
    }

    suspend fun loadAd(adSlot: SxAdSlot) {
        delegate.loadAd(adSlot)
    }

    @Deprecated(
        message = "Use loadAd(SxAdSlot) instead.",
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith(
            "SxAdSlotController.loadAd(adSlot)",
            "tv.zenvotor.smartclientandroid.lib.SxAdSlotController"
        )
    )
    /**
     * Builds the slot positionally, so opener fills SxAdSlot's third parameter; only closer and
     * bumper are passed by name.
     */
    suspend fun loadAd(
        adTag: String,
        autoPlay: Boolean = true,
        opener: String? = null,
        closer: String? = null,
        bumper: String? = null
    ) = loadAd(SxAdSlot(adTag,autoPlay,opener,closer=closer,bumper=bumper))

    @Deprecated(
        message = "Use loadAd(SxAdSlot) instead.",
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith(
            "SxAdSlotController.loadAd(adSlot)",
            "tv.zenvotor.smartclientandroid.lib.SxAdSlotController"
        )
    )
    /**
     * Same as the overload above, with autoPlay fixed to true.
     */
    suspend fun loadAd(
        adTag: String,
        opener: String? = null,
        closer: String? = null,
        bumper: String? = null
    ) = loadAd(SxAdSlot(adTag,true,opener,closer=closer,bumper=bumper))
    
    @Deprecated(
        message = "Use loadAd(SxAdSlot) instead.",
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith(
            "SxAdSlotController.loadAd(adSlot)",
            "tv.zenvotor.smartclientandroid.lib.SxAdSlotController"
        )
    )
    /**
     * Each Uri is turned into its string form; a null opener, closer or bumper stays null rather
     * than becoming a string.
     */
    suspend fun loadAd(
        adTag: Uri,
        autoPlay: Boolean = true,
        opener: Uri? = null,
        closer: Uri? = null,
        bumper: Uri? = null
    ) = loadAd(
        SxAdSlot(
            ad = adTag.toString(),
            autoPlay = autoPlay,
            opener = opener?.toString(),
            closer = closer?.toString(),
            bumper = bumper?.toString()
        )
    )

    @Deprecated(
        message = "Use loadAd(SxAdSlot) instead.",
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith(
            "SxAdSlotController.loadAd(adSlot)",
            "tv.zenvotor.smartclientandroid.lib.SxAdSlotController"
        )
    )
    suspend fun loadAd(
        adTag: Uri,
        opener: Uri? = null,
        closer: Uri? = null,
        bumper: Uri? = null
    ) = loadAd(
        SxAdSlot(
            ad = adTag.toString(),
            autoPlay = true,
            opener = opener?.toString(),
            closer = closer?.toString(),
            bumper = bumper?.toString()
        )
    )

    /**
     * Returns at once: the start runs on the default scope and asUnit drops the launched job, so
     * callers cannot wait for it or cancel it.
     */
    fun startAd() {
        defScope.launchEx { delegate.startAdSlot() }.asUnit()
    }

    /**
     * Ordered so the delegate is torn down while the container that supplied it is still loaded.
     */
    fun release() {
        delegate.release()
        unloadDi()
    }

    companion object {
        /**
         * Every call builds a new DI container from the params and resolves the controller from
         * it.
         */
        fun create(params:InstreamParams): SxAdSlotController
                = KoinDiFactory.InstreamDi(params).koin.get()

        fun create(params:OutstreamParams): SxAdSlotController
                = KoinDiFactory.OutstreamDi(params).koin.get()
        }

}
