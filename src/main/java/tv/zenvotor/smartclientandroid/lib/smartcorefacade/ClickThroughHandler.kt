/*
 * Turns clicks on the overlay container into ad click-throughs. Observed ad info events switch the
 * click listener on while a non-separator ad plays and off when it pauses or ends. A click is
 * dropped for separator clips, after slot completion, or when the facade reports no click-through;
 * otherwise the configured click type either opens the URL directly or shows a confirmation step.
 * While that step is open, time updates, event requests, visibility observing and playback are
 * paused; the user's answer either opens the URL or resumes them. Calling release stops the event
 * observation and detaches the listener.
 */
package tv.zenvotor.smartclientandroid.lib.smartcorefacade

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.coroutines.builder.withContextEx
import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.coroutines.scope.MainCoroutineScope
import dev.ixbelio.utils.delegates.OnChanged
import dev.ixbelio.utils.log.getLog
import dev.ixbelio.utils.observable.IObservable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.qualifier.TypeQualifier
import tv.zenvotor.smartclientandroid.lib.di.KoinDi
import tv.zenvotor.smartclientandroid.lib.dto.SxAdUseCase
import tv.zenvotor.smartclientandroid.lib.dto.SxClickType
import tv.zenvotor.smartclientandroid.lib.dto.SxConfiguration
import tv.zenvotor.smartclientandroid.lib.dto.core.SxAdInfoEventType
import tv.zenvotor.smartclientandroid.lib.dto.sequencer.InstreamEvent
import tv.zenvotor.smartclientandroid.lib.instream.InstreamStateMachine
import tv.zenvotor.smartclientandroid.lib.outstream.VisibilityObserver
import tv.zenvotor.smartclientandroid.lib.utils.asUnit
import tv.zenvotor.smartclientandroid.lib.utils.BrowserHelper
import tv.zenvotor.smartclientandroid.lib.utils.ifN
import tv.zenvotor.smartclientandroid.lib.video_player.AbsVideoPlayerWrapper
import tv.zenvotor.smartclientandroid.lib.video_player.SxVideoPlayerWrapper

/**
 * Listens for clicks on the overlay container while an ad is playing and opens the ad's
 * click-through target, either directly or after a confirmation dialog.
 */
internal class ClickThroughHandler(
    private val koinDi: KoinDi
) : IClickThroughHandler, KoinComponent {

    private val type: SxAdUseCase by inject()
    private val context: Context by inject()
    private val defScope: DefaultCoroutineScope by inject()
    private val config: SxConfiguration by inject()

    private val overlayContainer: ConstraintLayout by inject()

    private val facade: SmartCoreFacade by inject()

    private val videoPlayer: SxVideoPlayerWrapper by inject()
    private val browserHelper: BrowserHelper by inject()
    private val adSlotDelegate: SxAdSlotDelegate by inject()

    @PublishedApi
    internal var clickReceiverView: FrameLayout? = null

    /**
     * Switching to true installs the overlay click listener that forwards to onUserClick;
     * switching to false clears the listener and removes clickReceiverView from the overlay.
     */
    private var active: Boolean by OnChanged(false) { _, value ->
        getLog().i("active=$value")
        if (value) {
            overlayContainer.apply {
                setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View) {
                        onUserClick()
                    }
                })
            }
        } else {
            overlayContainer.setOnClickListener(null)
            overlayContainer.removeView(clickReceiverView)
        }
    }

    /**
     * Taken from the root scope under the SxAdInfoEventType type qualifier; eventType below
     * delegates to this observable, so it reads its current value.
     */
    private val eventObserver: IObservable<SxAdInfoEventType> =
        getKoin()._scopeRegistry.rootScope.get(TypeQualifier(SxAdInfoEventType::class))
    private val timeUpdateDispatcher: TimeUpdateDispatcher by inject()
    private val eventRequester: EventRequester by inject()
    private val visibilityObserver: VisibilityObserver by inject()
    private val instreamStateMachine: InstreamStateMachine by inject()

    private var eventUnObserve: (() -> Unit)? = null

    override val eventType: SxAdInfoEventType by eventObserver

    init {
        // The callback hops to a main-thread scope because changing active touches views. Play and
        // playback-start events enable clicks unless the current clip is a separator; pause,
        // slot-complete and playback-finished disable them; any other event leaves the state
        // unchanged.
        eventUnObserve = eventObserver.observe { _, type ->
            MainCoroutineScope().launch {
                when (type) {
                    SxAdInfoEventType.ON_AD_PLAYING, SxAdInfoEventType.ON_AD_PLAYBACK_START -> {
                        val isCurrentSeparatorClip = adSlotDelegate.isCurrentSeparatorClip()
                        active = !isCurrentSeparatorClip
                    }
                    SxAdInfoEventType.ON_AD_PAUSED,
                    SxAdInfoEventType.ON_AD_SLOT_COMPLETE,
                    SxAdInfoEventType.ON_AD_PLAYBACK_FINISHED -> {
                        active = false
                    }
                    else -> { }
                }
            }
        }
        val type = this.eventType
    }

    @PublishedApi
    internal fun onUserClick() {
        // Runs off the main thread; a click is dropped on a separator clip, after
        // ON_AD_SLOT_COMPLETE, or when the facade has no click-through.
        defScope.launchEx {
            if (adSlotDelegate.isCurrentSeparatorClip()
                || this@ClickThroughHandler.eventType == SxAdInfoEventType.ON_AD_SLOT_COMPLETE
            ) {
                getLog().w("swallow click event")
                return@launchEx
            }

            if (facade.hasClickThrough()) {
                processClickType()
            } else {
                getLog().w("swallow click event")
            }
        }.asUnit()
    }

    @PublishedApi
    internal suspend fun processClickType() =
        withContextEx(Dispatchers.Main) {
            getLog().i("clickType=${config.clickType}")
            when (config.clickType) {
                SxClickType.CLICKABLE_WITH_CONFIRMATION_DIALOG -> {
                    openClickThroughDialog(context)
                }
                SxClickType.CLICKABLE_ON_FULL_AREA -> {
                    facade.clickThrough()?.also {
                        browserHelper.openUrl(it)
                    }
                }
                else -> Unit
            }
        }

    private fun openClickThroughDialog(context: Context) {
        getLog().d()
        // Playback and tracking are paused before the listener reaches config.clickThroughListener
        // or the built-in dialog, so the ad is halted while the user decides.
        onDialogOpened()

        val listener = { accepted: Boolean ->
            getLog().v("listener accepted=${accepted}; isInstream=${type == SxAdUseCase.INSTREAM}")
            onDialogClosed(accepted)
        }

        config.clickThroughListener?.invoke(listener).ifN {
            showDialog(context, listener)
        }
    }

    private fun onDialogOpened() {
        timeUpdateDispatcher.setActive(false)
        eventRequester.setActive(false)
        visibilityObserver.setObservingRequested(false)
        // playWhenReadyVeto is set only when the player is an AbsVideoPlayerWrapper; other
        // wrappers just get playWhenReady cleared.
        videoPlayer.playWhenReady = false
        (videoPlayer as? AbsVideoPlayerWrapper)?.playWhenReadyVeto = true

        if (type == SxAdUseCase.INSTREAM) {
            instreamStateMachine.setEvent(InstreamEvent.ClickThroughDialogOpened)
        }
    }

    private fun onDialogClosed(accepted: Boolean) {
        // On accept, time updates, event requests and visibility observing stay inactive. The veto
        // is lifted only if clickThrough returned a URL and the browser was opened.
        if (accepted) {
            defScope.launchEx {
                facade.clickThrough()?.also {
                    browserHelper.openUrl(it)
                    (videoPlayer as? AbsVideoPlayerWrapper)?.playWhenReadyVeto = false
                }
            }
        } else {
            // On decline, everything paused in onDialogOpened is restored, lifting the veto before
            // setting playWhenReady back to true.
            timeUpdateDispatcher.setActive(true)
            eventRequester.setActive(true)
            visibilityObserver.setObservingRequested(true)
            (videoPlayer as? AbsVideoPlayerWrapper)?.playWhenReadyVeto = false
            videoPlayer.playWhenReady = true
        }

        // The instream state machine is told about the close in both branches, carrying whether
        // the user accepted.
        if (type == SxAdUseCase.INSTREAM) {
            instreamStateMachine.setEvent(InstreamEvent.ClickThroughDialogClosed(accepted))
        }
    }

    private fun showDialog(
        context: Context,
        listener: (Boolean) -> Unit) {
        val dialog = ClickThroughDialog.newInstance(context, config, listener)
        // The fragment manager is looked up in the root scope of the container supplied by koinDi.
        dialog.show(getKoin()._scopeRegistry.rootScope.get<FragmentManager>())
    }

    override fun getKoin(): Koin {
        // Every inject() in this class resolves through koinDi's container, not a global Koin
        // instance.
        return koinDi.getKoin()
    }

    override fun release() {
        // Observation is removed first so that no later event can set active back to true. Then
        // the listener is detached and clickReceiverView is removed from the overlay before the
        // reference is cleared.
        eventUnObserve?.invoke()

        active = false
        clickReceiverView = null
    }
}
