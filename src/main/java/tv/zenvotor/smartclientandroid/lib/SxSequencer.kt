package tv.zenvotor.smartclientandroid.lib

import android.view.View
import android.view.ViewGroup

import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.coroutines.scope.MainCoroutineScope
import dev.ixbelio.utils.observable.Observable

import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.koin.core.get
import org.koin.core.inject

import tv.zenvotor.smartclientandroid.lib.di.IKoinDi
import tv.zenvotor.smartclientandroid.lib.di.modules.InstreamParams
import tv.zenvotor.smartclientandroid.lib.dto.SxConfiguration
import tv.zenvotor.smartclientandroid.lib.dto.sequencer.InstreamEvent
import tv.zenvotor.smartclientandroid.lib.dto.sequencer.InstreamState
import tv.zenvotor.smartclientandroid.lib.dto.sequencer.SxSequencerAdSlot
import tv.zenvotor.smartclientandroid.lib.dto.sequencer.SxSequencerPlaybackState
import tv.zenvotor.smartclientandroid.lib.instream.InstreamPlayerDelegate
import tv.zenvotor.smartclientandroid.lib.instream.InstreamStateMachine
import tv.zenvotor.smartclientandroid.lib.instream.SxInstreamPlayerDelegate
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.SxEventProvider
import tv.zenvotor.smartclientandroid.lib.utils.Constants
import tv.zenvotor.smartclientandroid.lib.utils.Log
import tv.zenvotor.smartclientandroid.lib.utils.asUnit
import tv.zenvotor.smartclientandroid.lib.utils.getName
import tv.zenvotor.smartclientandroid.lib.video_player.PlaybackState
import tv.zenvotor.smartclientandroid.lib.video_player.SxInstreamVideoPlayerWrapper

/**
 * SxSequencer class manages instream ad replacement when used with a [SxInstreamVideoPlayerWrapper] to supervise the
 * internal producer.
 */
class SxSequencer(di: IKoinDi) : IKoinDi by di, SxEventProvider by di.get<SxEventProvider>() {

    /**
     * Implementing both function types lets callers write SxSequencer(...) through the invoke
     * overloads.
     */
    companion object :
            (SxInstreamVideoPlayerWrapper, List<SxSequencerAdSlot>, SxConfiguration) -> SxSequencer,
            (SxInstreamPlayerDelegate, View, ViewGroup, List<SxSequencerAdSlot>, SxConfiguration) -> SxSequencer {
        /**
         * Creates a new instance of the [SxSequencer]. This is the supported mode for the Sequencer
         * class.
         *
         * This creates an instream player using a [SxInstreamVideoPlayerWrapper] implementation.
         *
         * @param wrapper The video player wrapper instance that implements the SxInstreamVideoPlayerWrapper interface.
         * @param adSlots The ad slots to load during playback.
         * @param config Additional configuration parameters for the [SxSequencer].
         */
        override operator fun invoke(
            wrapper: SxInstreamVideoPlayerWrapper,
            adSlots: List<SxSequencerAdSlot>,
            config: SxConfiguration
        ): SxSequencer {
            // The instance comes from the controller's DI container, so it shares that container's
            // dependencies.
            return SxAdSlotController.create(InstreamParams(wrapper, config, adSlots)).get<SxSequencer>()
        }

        /**
         * Creates a new instance of [SxSequencer]. This is the legacy way of using the Sequencer class.
         * New builds should prefer instantiating the Sequencer with a [SxInstreamVideoPlayerWrapper] implementation to supervise the
         * player instance since this gives the SDK more control to the internal producer.
         *
         * This creates an instream player using a [SxInstreamPlayerDelegate] implementation.
         *
         * @param playerDelegate The video player instance that implements the SxInstreamPlayerDelegate interface.
         * @param surfaceView The surface view that is used by the video player to render videos.
         * @param overlayContainer The overlay container that is used to add overlay elements for the video player.
         * @param adSlots The ad slots to load during playback.
         * @param config Additional configuration parameters for the [SxSequencer].
         */
        @Deprecated(
            "Use SxInstreamVideoPlayerWrapper based creation method invoke(wrapper, adSlots, config) instead.",
            replaceWith = ReplaceWith("invoke(wrapper, adSlots, config)", "tv.zenvotor.smartclientandroid.lib.SxSequencer"),
            level = DeprecationLevel.WARNING
        )
        override operator fun invoke(
            playerDelegate: SxInstreamPlayerDelegate,
            surfaceView: View,
            overlayContainer: ViewGroup,
            adSlots: List<SxSequencerAdSlot>,
            config: SxConfiguration
        ): SxSequencer {
            return SxAdSlotController.create(
                InstreamParams(
                    playerDelegate,
                    surfaceView,
                    overlayContainer,
                    config,
                    adSlots
                )
            ).get<SxSequencer>()
        }
    }

    internal val playbackStateObservable = Observable<PlaybackState>(PlaybackState.IDLE)

    internal var playbackState: PlaybackState by playbackStateObservable
        private set

    // region - injectables

    private val adSlotController: SxAdSlotController by inject()
    private val defScope: DefaultCoroutineScope by inject()
    private val mainScope: MainCoroutineScope by inject()
    /**
     * A mutable copy, because slots are removed as they are consumed. The injected list is left
     * unchanged.
     */
    private var adSlots: MutableList<SxSequencerAdSlot> = get<List<SxSequencerAdSlot>>().toMutableList()
    private val playerWrapper: SxInstreamVideoPlayerWrapper by inject()
    internal val instreamPlayerDelegate: InstreamPlayerDelegate by inject()

    // endregion

    // region - checkJob

    private var checkJob: Job? = null
    private val checkJobMutex = Mutex()
    internal val checkJobCounterObservable = Observable(0)
    private var checkJobCounter: Int by checkJobCounterObservable

    internal val stateMachine: InstreamStateMachine by inject()

    /**
     * Sets the check job active state.
     */
    internal var checkJobActive: Boolean
        get() = checkJob != null
        set(value) = defScope.launchEx(mutex = checkJobMutex) {
            when {
                // Conditions short-circuit: an ad slot is looked up only when enabling from the
                // inactive state. If that lookup already requested an ad, no polling job is
                // started.
                value && !checkJobActive && !loadPossibleAdSlot() -> {
                    Log.i("enabling checkJob")

                    // Periodically check the ad slots while the check job is active.
                    checkJob = mainScope.launchEx(interval = Constants.SEQUENCER_CHECK_INTERVAL) {
                        checkJobCounter++
                        checkAdSlots()
                    }
                }

                !value && checkJobActive -> {
                    Log.i("disabling checkJob")
                    checkJob?.cancel()
                    checkJob = null
                }
            }
        }.asUnit()

    /**
     * Checks whether we need to load / enable ad slot playback.
     */
    private suspend fun checkAdSlots() {
        // No checks happen while the state machine is in any other state, for example while an ad
        // is handled.
        if (stateMachine.state !in listOf<InstreamState>(InstreamState.Initializing, InstreamState.ShowingContent)) return

        // Slots skipped by a seek are taken out and handed to the wrapper before the next lookup,
        // so the lookup below only sees the list the wrapper returns.
        processPossibleContentVideoSeek()

        // loadPossibleAdSlot always runs first. Content loading is requested only when no ad was
        // requested on this tick.
        if (!loadPossibleAdSlot() &&
            stateMachine.state == InstreamState.Initializing &&
            duration == -1L
        ) {
            // If checkAdSlots is running and the content videos state is initializing while the duration has not been set at this point,
            // then we can predict that the content video and thus sequencer is not playing, so we should start the content video.
            stateMachine.setEvent(InstreamEvent.RequestContentLoading)
        }
    }
    // endregion

    // region - reported player state

    private val duration: Long
        get() = playerWrapper.duration

    private val position: Long
        get() = playerWrapper.position

    /**
     * The latest received playback state. This is a helper for the Sequencer.
     * It is updated by the [SxInstreamVideoPlayerWrapper] automatically.
     */
    @Deprecated(
        "Use SxVideoPlayerWrapper.playbackState instead.",
        replaceWith = ReplaceWith(
            "SxVideoPlayerWrapper.playbackState",
            "tv.zenvotor.smartclientandroid.lib.video_player.SxVideoPlayerWrapper"
        ),
        level = DeprecationLevel.WARNING
    )
    var latestPlaybackState: SxSequencerPlaybackState = SxSequencerPlaybackState.NONE
        set(state) {
            // The field is stored before the event goes out, and the observable is updated last,
            // so the state machine sees the change before playbackState observers do.
            field = state

            // Inform stateMachine about state change.
            stateMachine.setEvent(InstreamEvent.PlaybackStateChanged(state))

            playbackState = state.playbackState
        }

    /**
     * Whether the content video should continue playing when its ready.
     * This is a helper for the Sequencer - it is updated by the
     * [SxInstreamVideoPlayerWrapper] automatically.
     */
    @Deprecated(
        "Use SxVideoPlayerWrapper.playWhenReady instead.",
        replaceWith = ReplaceWith(
            "SxVideoPlayerWrapper.playWhenReady",
            "tv.zenvotor.smartclientandroid.lib.video_player.SxVideoPlayerWrapper"
        ),
        level = DeprecationLevel.WARNING
    )
    var playWhenReady: Boolean = false
        set(state) {
            field = state

            stateMachine.run {
                setEvent(InstreamEvent.PlayWhenReadyChanged(state))
            }
        }

    // endregion

    // region - ad slots

    /**
     * Loads a possible ad slot.
     * This returns a boolean that indicates if a [InstreamEvent.RequestAdLoading] event has been sent to the state machine.
     */
    private fun loadPossibleAdSlot(): Boolean {
        // Only the first matching slot in list order is requested per call; further matches wait
        // for later ticks.
        val possibleAdSlot = adSlots.firstOrNull {
            it.position.match(position, duration)
        }

        // Removing the slot before sending the event ensures each slot is requested at most once,
        // even if the position still matches on the next tick.
        possibleAdSlot?.let {
            // Remove ad slot from the list because we don't want to play the ad slot again.
            adSlots.remove(it)

            // Inform state machine we found a possible ad slot to load.
            stateMachine.setEvent(InstreamEvent.RequestAdLoading(it))

            // Return that we sent an event to the stateMachine to load a request.
            return true
        }

        // We didn't send an event to the stateMachine. Return false.
        return false
    }

    internal var previousPosition: Long = 0L
    internal var previousDuration: Long = -1L

    internal var previousDataMutex = Mutex()

    /**
     * Process a possible content video seek.
     */
    private suspend fun processPossibleContentVideoSeek() {
        previousDataMutex.withLock {
            if (stateMachine.state == InstreamState.ShowingContent) {
                // The previous duration starts at -1, so the first tick with a known duration, or
                // a tick after the duration changes, only records values and never counts as a
                // seek.
                if (duration == previousDuration) {
                    // A tick counts as a seek when the position moved backwards or ran more than
                    // two check intervals ahead of the previous tick. The double width keeps one
                    // late tick from being taken as a seek.
                    if (position !in previousPosition..previousPosition + Constants.SEQUENCER_CHECK_INTERVAL.millis * 2) {
                        processSeekOfContentVideo()
                    }
                }

                // Keep screen on while the content video is playing.
                instreamPlayerDelegate.keepScreenOn = true

                // Update previous values.
                previousDuration = duration
                // Updated on every tick in ShowingContent, so the seek window is always measured
                // from the last tick, not from playback start.
                previousPosition = position
            }
        }
    }

    /**
     * Process a seek of the main content video.
     */
    private suspend fun processSeekOfContentVideo() {
        val removed = mutableListOf<SxSequencerAdSlot>()

        // Matching slots are collected while removing so they can be passed on together.
        adSlots.removeAll { adSlot ->
            val didRemove = adSlot.position.match(position, duration)

            if (didRemove) {
                removed.add(adSlot)
                Log.d("removing $adSlot after seek")
            }

            didRemove
        }
        Log.i("removed ${removed.size} ad slot(s) after seek")

        // The wrapper decides the new slot list from the remaining and removed slots, so it can
        // put removed slots back.
        adSlots = playerWrapper.onContentVideoSought(adSlots, removed).toMutableList()
    }
    // endregion

    /**
     * Reports a playback exception to the [SxSequencer].
     *
     * @param error The exception that has occurred.
     */
    @Deprecated("Send an PlaybackState.ERROR event via the SxVideoPlayerWrapper.")
    fun reportPlaybackException(error: Exception) {
        instreamPlayerDelegate.latestError = error
    }

    /**
     * Finally release the sequencer and free all resources.
     */
    fun release() {
        // The player delegate is released before the controller.
        instreamPlayerDelegate.release()
        adSlotController.release()
    }

    init {
        Log.v("${SxSequencer::class.getName()} init")

        // Routes the wrapper's values through the property setters, so each change also reaches
        // the state machine as an event.
        playerWrapper.playWhenReadyControllable.control {
            playWhenReady = it
        }
        playerWrapper.playbackStateObservable.observe {
            latestPlaybackState = it.sequencerPlaybackState
        }
    }
}
