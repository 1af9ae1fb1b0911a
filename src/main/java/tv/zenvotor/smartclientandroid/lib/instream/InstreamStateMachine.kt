/*
 * Drives instream ad and content playback as a state machine. Sequencer notifications and player
 * callbacks become InstreamEvent values, and each assignment to event launches processEvent on the
 * default scope, passing eventMutex. The per-event handlers then pick the next InstreamState from
 * the current one. Every state assignment goes through stateObservable, which refreshes
 * recentStates and runs onStateChanged to switch side services on or off and report play or pause.
 * Handlers can queue follow-up events by assigning event again, so one input can cascade, for
 * example ProcessAdTag to AdLoadingFailed to LoadingContent. release detaches the
 * SxAdInfoEventType subscription made at construction.
 */
package tv.zenvotor.smartclientandroid.lib.instream

import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.coroutines.builder.withContextEx
import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.coroutines.scope.MainCoroutineScope
import dev.ixbelio.utils.delegates.IOnChangedScope
import dev.ixbelio.utils.delegates.OnChanged
import dev.ixbelio.utils.log.log
import dev.ixbelio.utils.observable.IObservable
import dev.ixbelio.utils.observable.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.koin.core.inject
import org.koin.core.qualifier.TypeQualifier
import tv.zenvotor.smartclientandroid.lib.di.IKoinDi
import tv.zenvotor.smartclientandroid.lib.dto.SxEventType
import tv.zenvotor.smartclientandroid.lib.dto.core.SxAdInfoEventType
import tv.zenvotor.smartclientandroid.lib.dto.sequencer.InstreamEvent
import tv.zenvotor.smartclientandroid.lib.dto.sequencer.InstreamState
import tv.zenvotor.smartclientandroid.lib.dto.sequencer.SxSequencerPlaybackState
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.EventRequester
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.Releasable
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.SmartCoreFacade
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.TimeUpdateDispatcher
import tv.zenvotor.smartclientandroid.lib.video_player.PlaybackState
import tv.zenvotor.smartclientandroid.lib.video_player.SxInstreamVideoPlayerWrapper

/**
 * This class manages the state machine that drives instream playback. This involves:
 * - observing changed values of [SxAdInfoEventType] and turning them into [InstreamEvent]s
 * - processing new events and playback states and setting the internal state of the state machine
 * - based on current state and new event the state machine decides how to proceed (which state to switch to)
 */

internal class InstreamStateMachine(di: IKoinDi) : IKoinDi by di, Releasable {

    /**
     * Event processing and the SxAdInfoEventType callback run on this scope. Player and facade
     * work that must happen on the main thread goes through mainScope or Dispatchers.Main.
     */
    private val defScope: DefaultCoroutineScope by inject()
    private val mainScope: MainCoroutineScope by inject()

    private val instreamPlayerDelegate: InstreamPlayerDelegate by inject()
    private val playerDelegate: SxInstreamVideoPlayerWrapper by inject()
    private val facadeImpl: SmartCoreFacade by inject()
    private val timeUpdateDispatcher: TimeUpdateDispatcher by inject()
    private val eventRequester: EventRequester by inject()
    /**
     * The TypeQualifier selects the observable that publishes SxAdInfoEventType values; the
     * subscription to it is created in eventTypeUnObserve's initializer.
     */
    private val eventTypeObserver: IObservable<SxAdInfoEventType> by inject(TypeQualifier(SxAdInfoEventType::class))

    /**
     * Holds the last sequencer playback state accepted by onPlaybackStateChanged.
     * onAdFinishedPlayback and onError read it to choose between ShowingContent,
     * ShowingContentPaused or LoadingContent when they fall back to content.
     */
    private val playbackStateObs = Observable(SxSequencerPlaybackState.NONE)
    private var playbackState: SxSequencerPlaybackState by playbackStateObs

    /******************************************************/
    /*** private instream player vars                   ***/
    /******************************************************/

    private var checkJobActive: Boolean by OnChanged(
        instreamPlayerDelegate.sequencer.checkJobActive
    ) { active ->
        instreamPlayerDelegate.sequencer.checkJobActive = active
    }

    /**
     * Mirrors the play flag of the most recent PlayWhenReadyChanged event. While it is false,
     * onPlaybackStateChanged drops every playback state other than PLAY and PAUSE.
     */
    private var playWhenReady: Boolean = false

    /******************************************************/
    /*** internal state vars                            ***/
    /******************************************************/

    private var recentStates: List<InstreamState> = emptyList()

    /**
     * Every write to state runs this callback. It first copies the stored previous values, without
     * nulls, into recentStates, so isPaused and the handlers see the updated history, and then
     * calls onStateChanged with the new and previous state.
     */
    val stateObservable = Observable<InstreamState>(InstreamState.Inactive, storeRecentValues = true) {
        recentStates = previousValues.filterNotNull()
        onStateChanged(it, previousValue)
    }
    /**
     * The setter is private, so only the handlers below change the state. Outside code observes it
     * through stateObservable.
     */
    var state: InstreamState by stateObservable
        private set

    /**
     * Shared by every processEvent launch made from eventObservable.
     */
    internal val eventMutex = Mutex()

    /**
     * Assigning event, from outside or from inside a handler, does not run the handler directly.
     * It launches a new processEvent on defScope, so a follow-up event such as
     * RequestContentLoading is handled in its own coroutine.
     */
    val eventObservable = Observable<InstreamEvent?>(null) { newEvent ->
        // the changed-scope is needed by the event processing inside the coroutine
        val changedScope = this
        defScope.launchEx(mutex = eventMutex) {
            processEvent(changedScope, newEvent)
        }
    }
    var event: InstreamEvent? by eventObservable

    /******************************************************/
    /*** internal state helper                          ***/
    /******************************************************/

    private fun isPaused(): Boolean {
        // True only when the click-through dialog wraps the current state and the state just
        // before it was ShowingAdPaused. For example, opening the dialog while an ad is paused
        // makes onStateChanged send PLAYER_PAUSE.
        return state is InstreamState.ClickThroughDialogIsActive
            && recentStates.lastOrNull() == InstreamState.ShowingAdPaused
    }

    private fun isPlaying(): Boolean {
        return state == InstreamState.ShowingAd
    }

    /******************************************************/
    /*** internal event handling functions               ***/
    /******************************************************/

    /**
     * Handles the [SxAdInfoEventType] event.
     */
    internal fun onEventTypeChanged(eventType: SxAdInfoEventType) {
        // Only three sequencer notifications map to events. Every other SxAdInfoEventType value is
        // ignored here.
        when (eventType) {
            SxAdInfoEventType.ON_AD_TAG_PARSED -> {
                event = InstreamEvent.AdTagParsed
            }

            SxAdInfoEventType.ON_AD_SLOT_COMPLETE -> {
                event = InstreamEvent.AdFinishedPlayback
            }

            SxAdInfoEventType.ON_AD_ERROR -> {
                event = InstreamEvent.ErrorEvent
            }

            else -> {}
        }
    }

    /**
     * Called every time the state changes.
     */
    private fun onStateChanged(state: InstreamState, prevState: InstreamState?) {
        log.i(
            "setting state to $state (was $prevState) -> isPlaying=${isPlaying()}; " +
                "isPaused=${isPaused()}"
        )

        // The time-update dispatcher and event requester run only for ShowingAd reached from a
        // non-dialog state. Returning to ShowingAd from the dialog leaves both off until
        // onPlayWhenReadyChanged or onClickThroughDialogClosed switch them back on directly.
        timeUpdateDispatcher.isActive = state == InstreamState.ShowingAd &&
            prevState !is InstreamState.ClickThroughDialogIsActive

        eventRequester.isActive = state == InstreamState.ShowingAd &&
            prevState !is InstreamState.ClickThroughDialogIsActive

        // The sequencer's check job runs only while initializing or showing content. The OnChanged
        // delegate writes each change through to instreamPlayerDelegate.sequencer.
        checkJobActive = state == InstreamState.Initializing || state == InstreamState.ShowingContent

        // PLAYER_PLAY is reported on entering ShowingAd, except when coming back from the dialog.
        // PLAYER_PAUSE is reported only in the paused-ad dialog case described in isPaused.
        if (isPlaying() && prevState !is InstreamState.ClickThroughDialogIsActive) {
            facadeImpl.setEventType(SxEventType.PLAYER_PLAY)
        } else if (isPaused()) {
            facadeImpl.setEventType(SxEventType.PLAYER_PAUSE)
        }
    }

    /**
     * Process new [event]
     */
    internal suspend fun processEvent(scope: IOnChangedScope<InstreamEvent?>, event: InstreamEvent?) {
        log.i(
            "new sequencer event: $event; currentState=$state; prevEvent=${scope.previousValue}; " +
                "playWhenReady=$playWhenReady"
        )

        // Dispatches by event type. Each handler checks the current state itself and logs the
        // event as unhandled when the state does not accept it; a null event falls through to the
        // empty else.
        when (event) {
            is InstreamEvent.PlayWhenReadyChanged -> {
                onPlayWhenReadyChanged(scope, event)
            }

            is InstreamEvent.RequestAdLoading -> {
                onRequestAdLoading(scope, event)
            }

            is InstreamEvent.AdClipRequested -> {
                onAdClipRequested(scope, event)
            }

            is InstreamEvent.AdFinishedPlayback -> {
                onAdFinishedPlayback(scope, event)
            }

            is InstreamEvent.RequestContentLoading -> {
                onRequestContentLoading(scope, event)
            }

            is InstreamEvent.ContentFinishedPlayback -> {
                onContentFinishedPlayback(scope, event)
            }

            is InstreamEvent.PlaybackStateChanged -> {
                onPlaybackStateChanged(scope, event)
            }

            is InstreamEvent.ClickThroughDialogOpened -> {
                onClickThroughDialogOpened(scope)
            }

            is InstreamEvent.ClickThroughDialogClosed -> {
                onClickThroughDialogClosed(event.isPositive)
            }

            is InstreamEvent.ErrorEvent -> {
                onError(scope, event)
            }

            else -> {}
        }
    }

    /**
     * The player's playWhenReady property changed.
     */
    internal suspend fun onPlayWhenReadyChanged(
        scope: IOnChangedScope<InstreamEvent?>,
        event: InstreamEvent.PlayWhenReadyChanged
    ) {
        // Recorded before any branch, so even an ignored event updates the gate used by
        // onPlaybackStateChanged.
        playWhenReady = event.play

        when {
            // The machine stays Inactive until a play request arrives. PlayWhenReadyChanged(false)
            // while Inactive only updates playWhenReady.
            state == InstreamState.Inactive -> {
                if (event.play) {
                    // only allow the state machine to start when PlayWhenReady is true
                    state = InstreamState.Initializing
                }
            }

            // While the dialog is shown, playback can be stopped but not resumed. The stop request
            // goes to the player directly, without switching to the main dispatcher.
            state is InstreamState.ClickThroughDialogIsActive -> {
                if (event.play == false) {
                    playerDelegate.setPlayWhenReady(false)
                    log.i("Only setting playback to false because ClickThroughDialog is active")
                } else {
                    log.i("Ignoring event because ClickThroughDialog is active")
                }
            }

            // This branch covers the first play change after the dialog closed with a positive
            // result. Clearing recentStates makes it run only once. It also turns the dispatchers
            // back on, because onStateChanged left them off when returning from the dialog.
            recentStates.lastOrNull() is InstreamState.ClickThroughDialogIsActive -> {
                if (event.play) {
                    recentStates = emptyList()
                    eventRequester.isActive = true
                    timeUpdateDispatcher.isActive = true
                }
                withContextEx(Unit, Dispatchers.Main) {
                    playerDelegate.setPlayWhenReady(event.play)
                }
            }

            else -> {
                withContextEx(Unit, Dispatchers.Main) {
                    playerDelegate.setPlayWhenReady(event.play)
                }
            }
        }
    }

    /**
     * The instream sequencer is ready to show an Ad and informs the app that an Ad should be fetched.
     */
    internal suspend fun onRequestAdLoading(
        scope: IOnChangedScope<InstreamEvent?>,
        event: InstreamEvent.RequestAdLoading
    ) {
        // Ads can be requested only from initializing or content states. loadAd runs on the main
        // dispatcher and completes before the state becomes ProcessAdTag.
        when (state) {
            InstreamState.Initializing,
            InstreamState.ShowingContent,
            InstreamState.ShowingContentPaused -> {
                withContextEx(Unit, Dispatchers.Main) {
                    facadeImpl.loadAd(event.adSlot)
                }
                state = InstreamState.ProcessAdTag
            }
            else -> {
                logUnhandledEvent(
                    scope = scope,
                    value = event,
                )
            }
        }
    }

    /**
     * The instream sequencer informs the app that an Ad should be shown.
     */
    private fun onAdClipRequested(
        scope: IOnChangedScope<InstreamEvent?>,
        event: InstreamEvent.AdClipRequested
    ) {
        when (state) {
            // ShowingAd is accepted as well, so the next ad clip in a pod moves straight back to
            // LoadingAd.
            InstreamState.ProcessAdTag, InstreamState.ShowingAd -> {
                state = InstreamState.LoadingAd
            }
            else -> {
                logUnhandledEvent(
                    scope = scope,
                    value = event,
                )
            }
        }
    }

    /**
     * The instream sequencer informs the app that the current Ad did stop playing.
     */
    private fun onAdFinishedPlayback(
        scope: IOnChangedScope<InstreamEvent?>,
        event: InstreamEvent
    ) {
        // Once an ad is playing, paused or loading, its end always leads to content loading
        // through a queued RequestContentLoading event.
        when (state) {
            InstreamState.ShowingAd,
            InstreamState.ShowingAdPaused,
            InstreamState.LoadingAd -> {
                this.event = InstreamEvent.RequestContentLoading
            }
            // A failure after content had already been shown returns to content according to the
            // last playback state. Otherwise the state becomes ShowingAd, a state
            // onRequestContentLoading accepts, and content loading is queued.
            InstreamState.AdLoadingFailed -> {
                when {
                    recentStates.contains(InstreamState.ShowingContent) -> {
                        state = if (playbackState == SxSequencerPlaybackState.PLAY) {
                            InstreamState.ShowingContent
                        } else {
                            InstreamState.ShowingContentPaused
                        }
                    }
                    else -> {
                        state = InstreamState.ShowingAd
                        this.event = InstreamEvent.RequestContentLoading
                    }
                }
            }
            // An ad slot that completes while the tag is still being processed counts as a failed
            // ad load. For example, ON_AD_SLOT_COMPLETE in ProcessAdTag leads to AdLoadingFailed,
            // then RequestContentLoading, then LoadingContent.
            InstreamState.ProcessAdTag -> {
                state = InstreamState.AdLoadingFailed
                this.event = InstreamEvent.RequestContentLoading
            }
            else -> {
                logUnhandledEvent(
                    scope = scope,
                    value = event,
                )
            }
        }
    }
    /**
     *  The app should start loading the main content.
     */
    internal suspend fun onRequestContentLoading(
        scope: IOnChangedScope<InstreamEvent?>,
        event: InstreamEvent
    ) {
        // Content loading is allowed from initializing, any ad state or a repeated LoadingContent,
        // but not while content is already showing.
        when (state) {
            InstreamState.Initializing,
            InstreamState.ShowingAd,
            InstreamState.ShowingAdPaused,
            InstreamState.LoadingAd,
            InstreamState.LoadingContent,
            InstreamState.AdLoadingFailed -> {
                // the main content is loaded in the MainScope
                mainScope.launchEx {
                    // join() makes processEvent wait until loadContent, setPlayWhenReady(true) and
                    // onContentRequested have run on the main scope. Only then is the state set to
                    // LoadingContent.
                    playerDelegate.loadContent()
                    playerDelegate.setPlayWhenReady(true)
                    instreamPlayerDelegate.onContentRequested()
                }.join()

                state = InstreamState.LoadingContent
            }
            else -> {
                logUnhandledEvent(
                    scope = scope,
                    value = event,
                )
            }
        }
    }

    /**
     * Called whenever the playback state of the player changes.
     */
    private fun onPlaybackStateChanged(
        scope: IOnChangedScope<InstreamEvent?>,
        event: InstreamEvent.PlaybackStateChanged
    ) {
        // Example: with playWhenReady false, a BUFFERING or END state is discarded and the player
        // is told again not to play. playbackState keeps its old value, and no transition happens.
        if (
            !playWhenReady &&
            listOf(SxSequencerPlaybackState.PAUSE, SxSequencerPlaybackState.PLAY)
                .contains(event.type).not()
        ) {
            log.e("onPlaybackStateChanged() event: $event; playWhenReady: $playWhenReady")
            mainScope.launchEx {
                playerDelegate.setPlayWhenReady(false)
            }
            return
        }

        // Stored only after the gate above, so onAdFinishedPlayback and onError see states that
        // were actually accepted.
        playbackState = event.type

        // The buffering flag is forwarded in every state, before the state-specific handling.
        instreamPlayerDelegate.setBuffering(event.type == SxSequencerPlaybackState.BUFFERING)

        when (state) {
            InstreamState.ProcessAdTag -> {
                when (event.type) {
                    // END can arrive from the previous clip while the ad tag is processed. It is
                    // dropped without being logged.
                    SxSequencerPlaybackState.END -> {
                        // ignored in this state
                    }

                    else -> {
                        logUnhandledEvent(
                            scope = scope,
                            value = event,
                        )
                    }
                }
            }

            // main content is loading
            InstreamState.LoadingContent -> {
                when (event.type) {
                    SxSequencerPlaybackState.PLAY -> {
                        // main content playback started
                        state = InstreamState.ShowingContent
                    }

                    // Content that loads paused is marked ShowingContentPaused and is then told to
                    // play again.
                    SxSequencerPlaybackState.PAUSE -> {
                        // main content playback paused
                        state = InstreamState.ShowingContentPaused
                        playerDelegate.setPlayWhenReady(true)
                    }

                    // The end of content is turned into a queued ContentFinishedPlayback event,
                    // which onContentFinishedPlayback accepts from LoadingContent, ShowingContent
                    // and ShowingContentPaused.
                    SxSequencerPlaybackState.END -> {
                        this.event = InstreamEvent.ContentFinishedPlayback
                    }

                    else -> {}
                }
            }

            // main video is playing, waiting for end of content
            InstreamState.ShowingContent -> {
                when (event.type) {
                    SxSequencerPlaybackState.PAUSE -> {
                        // main video playback paused
                        state = InstreamState.ShowingContentPaused
                    }

                    SxSequencerPlaybackState.END -> {
                        this.event = InstreamEvent.ContentFinishedPlayback
                    }

                    else -> {}
                }
            }

            // main video is paused, no ad is playing
            InstreamState.ShowingContentPaused -> {
                when (event.type) {
                    // NONE or BUFFERING while paused triggers another play request. The transition
                    // to ShowingContent waits for an actual PLAY.
                    SxSequencerPlaybackState.NONE,
                    SxSequencerPlaybackState.BUFFERING -> {
                        playerDelegate.setPlayWhenReady(true)
                    }
                    SxSequencerPlaybackState.PLAY -> {
                        // main video started playback
                        state = InstreamState.ShowingContent
                    }

                    SxSequencerPlaybackState.END -> {
                        this.event = InstreamEvent.ContentFinishedPlayback
                    }

                    else -> {
                        logUnhandledEvent(
                            scope = scope,
                            value = event,
                        )
                    }
                }
            }

            // Ad loading started, waiting for UI changes
            InstreamState.LoadingAd -> {
                when (event.type) {
                    // Intermediate states while an ad loads do not change anything. Only PLAY or
                    // PAUSE settle the ad into ShowingAd or ShowingAdPaused.
                    SxSequencerPlaybackState.NONE, SxSequencerPlaybackState.BUFFERING -> {}
                    SxSequencerPlaybackState.PLAY -> {
                        // ad playback started
                        instreamPlayerDelegate.setEventType(SxEventType.PLAYER_PLAY)
                        state = InstreamState.ShowingAd
                    }

                    SxSequencerPlaybackState.PAUSE -> {
                        // ad playback paused
                        instreamPlayerDelegate.setEventType(SxEventType.PLAYER_PAUSE)
                        state = InstreamState.ShowingAdPaused
                    }

                    else -> {
                        logUnhandledEvent(
                            scope = scope,
                            value = event,
                        )
                    }
                }
            }

            // ad loading failed or ad is playing
            InstreamState.AdLoadingFailed,
            InstreamState.ShowingAd -> {
                // PLAY and END are only reported here and do not change state. Leaving the ad
                // relies on ON_AD_SLOT_COMPLETE producing AdFinishedPlayback.
                when (event.type) {
                    SxSequencerPlaybackState.PLAY -> {
                        // started playback of Ad
                        instreamPlayerDelegate.setEventType(SxEventType.PLAYER_PLAY)
                    }
                    SxSequencerPlaybackState.PAUSE -> {
                        // ad playback pause
                        instreamPlayerDelegate.setEventType(SxEventType.PLAYER_PAUSE)
                        state = InstreamState.ShowingAdPaused
                    }

                    SxSequencerPlaybackState.END -> {
                        // end of ad stream
                        instreamPlayerDelegate.setEventType(SxEventType.ENDED)
                    }

                    else -> {
                        // we don't care about any other states than the above
                    }
                }
            }

            // ad playback is paused
            InstreamState.ShowingAdPaused -> {
                when (event.type) {
                    SxSequencerPlaybackState.NONE, SxSequencerPlaybackState.BUFFERING -> {}
                    // Resuming an ad goes back to ShowingAd. END or PAUSE in this state are logged
                    // as unhandled.
                    SxSequencerPlaybackState.PLAY -> {
                        // resuming ad playback
                        instreamPlayerDelegate.setEventType(SxEventType.PLAYER_PLAY)
                        state = InstreamState.ShowingAd
                    }

                    else -> {
                        logUnhandledEvent(
                            scope = scope,
                            value = event,
                        )
                    }
                }
            }

            // click through dialog active
            is InstreamState.ClickThroughDialogIsActive -> {
                // The player state is compared through its PlaybackState mapping. A pause is
                // reported to the facade, but the wrapped state stays as it is until the dialog
                // closes.
                if (event.type.playbackState == PlaybackState.PAUSED) {
                    facadeImpl.setEventType(SxEventType.PLAYER_PAUSE)
                    log.i("Only sending PAUSE event because ClickThroughDialog is active")
                } else {
                    log.i("Ignoring event because ClickThroughDialog is active")
                }
            }

            else -> {
                logUnhandledEvent(
                    scope = scope,
                    value = event,
                )
            }
        }
    }

    /**
     * The main video stream of the instream sequencer has finished playing.
     */
    internal suspend fun onContentFinishedPlayback(
        scope: IOnChangedScope<InstreamEvent?>,
        event: InstreamEvent
    ) {
        // Content end is accepted while the tag is processed, which covers the END path queued by
        // onError, or while content is loading or showing.
        when (state) {
            InstreamState.ProcessAdTag,
            InstreamState.LoadingContent,
            InstreamState.ShowingContent,
            InstreamState.ShowingContentPaused -> {
                // Inactive is set before the main-scope cleanup, so the next
                // PlayWhenReadyChanged(true) starts again at Initializing. join() holds this event
                // until sequenceFinished and setKeepScreenOn(false) have run.
                state = InstreamState.Inactive
                mainScope.launchEx {
                    log.i("sequence finished")
                    playerDelegate.sequenceFinished()
                    instreamPlayerDelegate.setKeepScreenOn(false)
                }.join()
            }

            else -> {
                logUnhandledEvent(
                    scope = scope,
                    value = event,
                )
            }
        }
    }

    /**
     * The click through dialog has opened.
     */
    private fun onClickThroughDialogOpened(
        scope: IOnChangedScope<InstreamEvent?>
    ) {
        // The player is paused before the state changes. The wrapper keeps the state the dialog
        // interrupted, and opening it again wraps the wrapper once more.
        playerDelegate.setPlayWhenReady(false)

        state = InstreamState.ClickThroughDialogIsActive(state)
    }

    /**
     * The click through dialog was closed.
     */
    private fun onClickThroughDialogClosed(
        positiveResult: Boolean
    ) {
        // Unwraps one dialog level. If the state is not a dialog wrapper, the current state is
        // simply assigned again.
        val prevState = (this.state as? InstreamState.ClickThroughDialogIsActive)?.prevState
            ?: this.state

        state = prevState

        // On a negative close, the history is cleared and the dispatchers restart at once. On a
        // positive close, recentStates still ends with the dialog state, so onPlayWhenReadyChanged
        // restarts them when play resumes.
        if (!positiveResult) {
            recentStates = emptyList()
            eventRequester.isActive = true
            timeUpdateDispatcher.isActive = true
        }
    }

    /**
     * An error occurred.
     */
    private fun onError(
        scope: IOnChangedScope<InstreamEvent?>,
        event: InstreamEvent.ErrorEvent
    ) {
        // Errors are handled only while the ad tag is processed. Any other state just logs the
        // error.
        when (state) {
            InstreamState.ProcessAdTag -> {
                // The check job is switched on here. The state assignment below reruns
                // onStateChanged, which sets it again according to the new state.
                checkJobActive = true

                when {
                    recentStates.contains(InstreamState.ShowingContent) -> {
                        state = when (playbackState) {
                            SxSequencerPlaybackState.PLAY -> {
                                InstreamState.ShowingContent
                            }
                            SxSequencerPlaybackState.PAUSE -> {
                                InstreamState.ShowingContentPaused
                            }
                            // With content already ended, the state is left as ProcessAdTag and
                            // ContentFinishedPlayback is queued, so onContentFinishedPlayback
                            // moves the machine to Inactive.
                            SxSequencerPlaybackState.END -> {
                                this.event = InstreamEvent.ContentFinishedPlayback
                                state
                            }
                            else -> InstreamState.LoadingContent
                        }
                    }
                    else -> {
                        // With no content shown yet, the failed ad leads straight to content
                        // loading, and onRequestContentLoading accepts AdLoadingFailed.
                        state = InstreamState.AdLoadingFailed
                        this.event = InstreamEvent.RequestContentLoading
                    }
                }
            }
            else -> logUnhandledEvent(scope, event)
        }
    }

    private fun logUnhandledEvent(
        scope: IOnChangedScope<InstreamEvent?>,
        value: InstreamEvent?
    ) {
        // Logged at debug level only. State and player are left unchanged.
        log.d("Event ($value) not suitable for current state ($state)")
    }

    /******************************************************/
    /*** release                                        ***/
    /******************************************************/

    private var eventTypeUnObserve: (() -> Unit)? = eventTypeObserver.observe { value ->
        defScope.launch {
            // Runs in a plain launch on defScope, without eventMutex. The event it sets is then
            // processed through eventObservable like any other.
            onEventTypeChanged(value)
        }
    }

    /**
     * Unsubscribes from SxAdInfoEventType changes and releases the event requester and time-update
     * dispatcher.
     */
    override fun release() {
        eventTypeUnObserve?.invoke()
        eventRequester.release()
        timeUpdateDispatcher.release()
    }
}
