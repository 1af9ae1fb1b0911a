/*
 * Keeps an Android ProgressBar in step with playback across an ad slot that holds several
 * commercials. Construction subscribes to ad-info and player-position changes, and release()
 * unsubscribes from both. Each change recomputes a 0..1 fraction from one of two sources: core
 * position over core duration, or the summed player durations of earlier commercials plus the
 * current player position, over the core duration. The bar only moves forward, except after a
 * reset caused by a backward core position, a lower commercial id or slot completion. create()
 * builds a themed bar, adds it to a layout and stores the controller in the bar's tag.
 */
package tv.zenvotor.smartclientandroid.lib.smartcorefacade

import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.coroutines.scope.MainCoroutineScope
import dev.ixbelio.utils.log.getLog
import dev.ixbelio.utils.observable.IObservable

import kotlin.LazyThreadSafetyMode

import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named

import tv.zenvotor.smartclientandroid.lib.di.IKoinDi
import tv.zenvotor.smartclientandroid.lib.dto.SxConfiguration
import tv.zenvotor.smartclientandroid.lib.dto.core.SxAdInfo
import tv.zenvotor.smartclientandroid.lib.dto.core.SxAdInfoEventType
import tv.zenvotor.smartclientandroid.lib.dto.core.SxPublicAdSlot
import tv.zenvotor.smartclientandroid.lib.utils.IDebugSettings
import tv.zenvotor.smartclientandroid.lib.utils.asUnit
import tv.zenvotor.smartclientandroid.lib.utils.isVisible
import tv.zenvotor.smartclientandroid.lib.utils.setVisible

class ProgressBarController(
    val progressBar: ProgressBar,
    koinDi: IKoinDi
) : IKoinDi by koinDi, Releasable {

    /**
     * Unsubscribe handle from adInfoObservable; non-null means subscribed.
     */
    private var adInfoUnObserve: (() -> Unit)? = null

    private val mainScope: MainCoroutineScope by lazy(LazyThreadSafetyMode.NONE) { koin.get<MainCoroutineScope>() }

    private val positionFromPlayerObservable: IObservable<Long> = koin.get(named("position"))
    private var positionFromPlayerUnObserve: (() -> Unit)? = null

    /**
     * Read through the observable as a property delegate.
     */
    private val positionFromPlayer by positionFromPlayerObservable

    private val durationFromPlayer: Long by koin.get<IObservable<Long>>(named("duration"))
    private val durationFromCore: Double by koin.get<IObservable<Double>>(named("durationFromCore"))
    private val positionFromCore: Double by koin.get<IObservable<Double>>(named("positionFromCore"))
    private val publicAdSlot: SxPublicAdSlot by koin.get<IObservable<SxPublicAdSlot>>(TypeQualifier(SxPublicAdSlot::class))

    private val adInfoObservable: IObservable<SxAdInfo> = koin.get(TypeQualifier(SxAdInfo::class))
    private val adInfo by adInfoObservable

    /**
     * Maps each commercial id to the player duration seen when that id first appeared; the player
     * values are divided by 1000 before they are compared with the core duration.
     */
    private val durations = HashMap<Int, Long>()
    private var currentCommercialId = -1
    private var previousPositionFromCore = -1.0

    // Only moves the bar forward, unless a reset was requested.
    private var progress = 0.0
        get() = progressBar.progress.toDouble() / progressBar.max
        set(value) {
            // Compares against the stored field, not the getter, so a value equal to or below the
            // last one is dropped unless progressReset is set.
            if (value > field || progressReset) {
                // For example, with max 100 and value 0.667, progress becomes 66.
                progressBar.progress = (progressBar.max * value).toInt()
                field = value
                // A reset allows only one backward write.
                progressReset = false
            }
        }
    private var progressReset = false

    /**
     * Counts as active if either subscription handle is set.
     */
    private var progressUpdaterActive: Boolean
        get() = positionFromPlayerUnObserve != null || adInfoUnObserve != null
        set(value) {
            // The guard prevents a second subscription, which would leak the first handle.
            if (value && !progressUpdaterActive) {
                adInfoUnObserve = adInfoObservable.observe { updateProgress() }
                positionFromPlayerUnObserve =
                    positionFromPlayerObservable.observe { updateProgress() }
            } else if (value.not() && progressUpdaterActive) {
                adInfoUnObserve?.invoke()
                adInfoUnObserve = null
                positionFromPlayerUnObserve?.invoke()
                positionFromPlayerUnObserve = null
            }
        }

    var progressVisible: Boolean
        get() = progressBar.isVisible()
        set(value) {
            // The view change is launched on the main scope, so the setter does not touch the view
            // directly.
            mainScope.launchEx { progressBar.setVisible(value) }.asUnit()
        }

    init {
        // Updates start immediately; release() must be called to stop them.
        progressUpdaterActive = true
    }

    /**
     * For example, durations {1:15000, 2:20000, 3:10000} with currentCommercialId 3 gives 35000.
     */
    private fun getPastDuration() = durations.filter { it.key < currentCommercialId }.values.sum()

    private fun updateProgress() {
        // Debug path: uses core position over core duration and skips all commercial bookkeeping.
        if (IDebugSettings.getDebugSettings()?.useCoreAsProgressSource == true) {
            progress = positionFromCore / durationFromCore
            return
        }

        val commercialId = publicAdSlot.currentCommercial ?: return
        if (adInfo.variant.isCommercial.not()) {
            return
        }
        // A position going backward, an earlier commercial or slot completion starts a new pass,
        // so the stored durations are dropped.
        if (positionFromCore < previousPositionFromCore
            || commercialId < currentCommercialId
            || adInfo.header?.type == SxAdInfoEventType.ON_AD_SLOT_COMPLETE
        ) {
            getLog().d("key reset (${commercialId} < ${currentCommercialId}")
            durations.clear()
            progressReset = true
            // progressReset is set first so that 0.0 passes the forward-only check.
            progress = 0.0
        }
        val duration = durationFromPlayer
        // A zero duration means the player has not reported one yet, so nothing is recorded or
        // drawn.
        if (duration > 0L) {
            previousPositionFromCore = positionFromCore
            // Only the first duration seen for an id is kept; later changes for the same
            // commercial are ignored.
            if (durations.containsKey(commercialId).not()) {
                getLog().v("new key $commercialId")
                durations[commercialId] = duration
                currentCommercialId = commercialId
            }
            // For example, a past duration of 35000 plus position 5000 gives 40000 / 1000 = 40,
            // and 40 / core duration 60 gives 0.667.
            progress = (getPastDuration() + positionFromPlayer) / 1000.0 / durationFromCore
        }
    }

    override fun release() {
        progressUpdaterActive = false
    }

    companion object {

        /**
         * Returns the bar rather than the controller; the controller can be reached through the
         * bar's tag.
         */
        fun create(
            layout: ViewGroup,
            koinDi: IKoinDi
        ): ProgressBar {
            val context = layout.context
            val contextWrapper = ContextThemeWrapper(
                context,
                koinDi.koin.get<SxConfiguration>().progressBarStyle
            )
            val dummy = ProgressBar(contextWrapper, null, 0)
            dummy.id = View.generateViewId()
            layout.addView(dummy)
            val controller = ProgressBarController(dummy, koinDi)
            // The tag holds the only reference to the controller, which keeps its subscriptions
            // reachable.
            controller.progressBar.tag = controller
            return controller.progressBar
        }
    }
}
