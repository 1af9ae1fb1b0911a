/*
 * Serves as the shared base for an ad slot's playback delegate: it holds views and services
 * resolved through Koin, forwards OMID measurement calls to OmidController, and mirrors playback
 * events into the core facade. Assigning eventType writes the event to the facade, and when the
 * latest ad info header marks the slot complete and the event is ENDED, it runs onAdSlotComplete.
 * Subclasses supply playerWrapper and seek. load passes through onAdRequested, which stores the
 * clip URL that isCurrentSeparatorClip checks.
 */
package tv.zenvotor.smartclientandroid.lib.smartcorefacade

import android.content.Context
import android.view.View
import android.view.ViewGroup
import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.coroutines.scope.MainCoroutineScope
import dev.ixbelio.utils.log.log
import dev.ixbelio.utils.misc.asUnit
import dev.ixbelio.utils.observable.IObservable
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.qualifier.TypeQualifier
import tv.zenvotor.smartclientandroid.lib.SxAdSlotController
import tv.zenvotor.smartclientandroid.lib.di.IKoinDi
import tv.zenvotor.smartclientandroid.lib.dto.SxAdSlot
import tv.zenvotor.smartclientandroid.lib.dto.SxAdUseCase
import tv.zenvotor.smartclientandroid.lib.dto.SxConfiguration
import tv.zenvotor.smartclientandroid.lib.dto.SxEventType
import tv.zenvotor.smartclientandroid.lib.dto.SxLayoutConfiguration
import tv.zenvotor.smartclientandroid.lib.dto.core.SxAdInfo
import tv.zenvotor.smartclientandroid.lib.dto.core.SxAdInfoEventType
import tv.zenvotor.smartclientandroid.lib.dto.isInstream
import tv.zenvotor.smartclientandroid.lib.utils.keepScreenOn
import tv.zenvotor.smartclientandroid.lib.video_player.SxVideoPlayerWrapper

abstract class SxAdSlotDelegate(
    koinDi: IKoinDi
) : OmidControllerWrapper, IKoinDi by koinDi {

    internal abstract val playerWrapper: SxVideoPlayerWrapper

    open var keepScreenOn: Boolean = false
        set(value) {
            // The screen-on flag is applied through the overlay container's context before the
            // field is stored, so the platform call runs on every assignment, even when the value
            // does not change.
            overlayContainer.context?.apply {
                keepScreenOn(this, value)
            }

            field = value
        }

    internal open var eventType
        get() = facade.eventType
        set(value) {
            // TIME_UPDATE is left out so the last state stays readable: PAUSED followed by
            // TIME_UPDATE leaves lastNonTimeUpdateEventType at PAUSED, while the facade still
            // receives TIME_UPDATE.
            if (value != SxEventType.TIME_UPDATE) {
                lastNonTimeUpdateEventType = value
            }
            facade.eventType = value

            // The ad slot is only finished once the slot-complete info has arrived and playback has ended.
            adInfoDelegate.value.header?.type?.apply {
                if (this == SxAdInfoEventType.ON_AD_SLOT_COMPLETE) {
                    log.i("ON_AD_SLOT_COMPLETE; value=$value")
                    if (value == SxEventType.ENDED) {
                        onAdSlotComplete()
                    }
                }
            }

        }

    internal open var wasSkipped = false

    open fun onAdSlotComplete() {
        // The work is launched on the main scope because it changes overlay views; the caller
        // returns before it runs, and wasSkipped is reset so the next slot starts unskipped.
        mainScope.launchEx {
            log.d("onAdSlotComplete()")
            adOverlayContainer.setSkipVisible(false)
            wasSkipped = false
            omidStop()
        }.asUnit()
    }

    internal open var latestError: Throwable? = null
        get() = field
        set(value) {
            // Storing an error also sets eventType to ERROR, which goes through the eventType
            // setter and so updates the facade and lastNonTimeUpdateEventType.
            field = value
            eventType = SxEventType.ERROR
        }

    val surfaceView: View by inject()

    /**
     * This and the following OMID overrides hold no state of their own; each passes its arguments
     * straight to OmidController.
     */
    override suspend fun omidInitialize(
        facade: SmartCoreFacade,
        videoSurfaceView: View,
        overlayContainer: ViewGroup,
        configuration: SxConfiguration,
        scope: MainCoroutineScope
    ) = OmidController.omidInitialize(
        facade,
        videoSurfaceView,
        overlayContainer,
        configuration,
        scope
    )

    override fun omidBufferingStateChanged(buffering: Boolean) {
        OmidController.omidBufferingStateChanged(buffering)
    }

    override fun omidAdSkipped() {
        OmidController.omidAdSkipped()
    }

    override fun omidPlayerCollapsed() {
        OmidController.omidPlayerCollapsed()
    }

    override fun omidNewEvent(type: SxAdInfoEventType) {
        OmidController.omidNewEvent(type)
    }

    override fun omidVolumeChanged(volume: Float) {
        OmidController.omidVolumeChanged(volume)
    }

    override fun omidStop() {
        OmidController.omidStop()
    }

    override fun omidRelease() {
        OmidController.omidRelease()
    }

    var lastNonTimeUpdateEventType: SxEventType? = null
        protected set

    /**
     * This must be assigned before isCurrentSeparatorClip is called, or reading it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var separatorClips: List<String>

    protected val type: SxAdUseCase by inject()

    /**
     * These lazy lookups resolve from Koin on first access, not at construction.
     */
    internal val config: SxConfiguration by lazy { get<SxConfiguration>() }

    val mainScope: MainCoroutineScope by lazy { get<MainCoroutineScope>() }

    internal val facade: SmartCoreFacadeImpl by lazy { get<SmartCoreFacadeImpl>() }

    val mediaVolumeController: IVolumeState by inject()

    val adOverlayContainer: SxAdOverlayContainer by inject()

    protected val adInfoDelegate: IObservable<SxAdInfo> by inject(TypeQualifier(SxAdInfo::class))

    val overlayContainer: ViewGroup by inject()

    /**
     * Defaults to a no-op so release can run before any ad info observer has been registered.
     */
    var adInfoUnObserve: () -> Unit = {}

    /**
     * Teardown runs in this order: the ad info observer first, then the player, then OMID, and the
     * facade last.
     */
    open fun release() {
        adInfoUnObserve()

        playerWrapper.release()

        omidRelease()
        facade.release()
    }

    open suspend fun onControllerAvailable(controller: SxAdSlotController) {
        // The layout configuration is applied to the player's surface only for instream
        // configurations; other configurations do nothing here.
        if (config.isInstream()) {
            config.layoutConfiguration.applyLayoutConfigurationToPlayerView(playerWrapper.surfaceView)
        }
    }

    open suspend fun applyLayoutConfiguration(
        context: Context,
        configuration: SxLayoutConfiguration
    ) = Unit

    open suspend fun load(
        url: String?,
        autoPlay: Boolean,
        disableSeeking: Boolean
    ) {
        onAdRequested(url)
    }

    internal open fun onAdTagLoaded(usesAutoPlay: Boolean) = Unit

    abstract suspend fun seek(offset: Long)

    var isBuffering = false
        set(value) {
            // OMID is told only about real changes: setting true twice in a row sends one
            // notification.
            if (field != value) {
                field = value
                omidBufferingStateChanged(value)
            }
        }

    internal open suspend fun onAdRequested(
        url: String?
    ) {
        // A null URL is stored as well, and it never matches the separator list, so
        // isCurrentSeparatorClip is then false.
        currentClip = url
        adOverlayContainer.setVisible(true)
    }

    internal open fun repeatAd() = Unit

    open suspend fun startAdSlot() {
        facade.startAdSlot()
    }

    open suspend fun loadAd(adSlot: SxAdSlot) {
        facade.loadAd(adSlot)
    }

    private var currentClip: String? = null

    /**
     * The match is on the exact URL string recorded by onAdRequested.
     */
    fun isCurrentSeparatorClip() = separatorClips.contains(currentClip)

}
