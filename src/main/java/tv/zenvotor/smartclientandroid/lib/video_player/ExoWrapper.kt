/*
 * Adapts an ExoPlayer to the AbsVideoPlayerWrapper contract, turning its raw play flag and state
 * into the wrapper's playback state, position, duration and error events. Loading is delegated to
 * an IExoVideoLoader, which by default is built from the same holder. Every player call runs in
 * mainScope, and any failure there is logged and published as an ERROR event. A listener reacts to
 * state changes and errors, and an interval executor polls update() while playback is wanted.
 * release() tears all of this down in a fixed order.
 */
package tv.zenvotor.smartclientandroid.lib.video_player

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.coroutines.scope.MainCoroutineScope
import dev.ixbelio.utils.log.log
import dev.ixbelio.utils.time.duration.milliseconds
import kotlinx.coroutines.cancel
import tv.zenvotor.smartclientandroid.lib.utils.IntervalExecutor
import tv.zenvotor.smartclientandroid.lib.utils.asUnit
import kotlin.math.max

/**
 * The class implements IExoVideoLoader by forwarding to videoLoader, so loadMedia in loadAd comes
 * from that loader.
 */
open class ExoWrapper(playerHolder: IExoHolder,
                      videoLoader: IExoVideoLoader = IExoVideoLoader.ExoVideoLoader(playerHolder)
): AbsVideoPlayerWrapper(), IExoVideoLoader by videoLoader {

    companion object {

        fun createDefaultPlayer(context: Context): ExoPlayer = SimpleExoPlayer.Builder(context).build()
    }

    protected val mainScope: MainCoroutineScope = MainCoroutineScope()

    init {
        // Each play or pause request is applied to the player inside mainScope; a failure becomes
        // an ERROR event carrying the player's current position and duration.
        playWhenReadyControllable.control { b ->
            mainScope.launchEx(onError = {
                log.e(it.toString())
                event = SxVideoPlayerEvent(
                    playbackState = PlaybackState.ERROR(it),
                    position = player.currentPosition,
                    duration = player.duration,
                    mediaUrl = mediaUrl)
            }) {
                player.playWhenReady = b
            }
        }
    }

    /**
     * Only player-state changes and errors are handled; every other callback is intentionally
     * empty.
     */
    private val exoListener: Player.EventListener = object : Player.EventListener {
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        }

        override fun onTimelineChanged(
            timeline: Timeline,
            manifest: Any?,
            reason: Int
        ) {

        }

        override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
        }

        override fun onLoadingChanged(isLoading: Boolean) {
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // Polling runs only while playback is wanted, so a paused player stops ticking, while
            // the direct update() still reports the change immediately.
            updateJob.active = playWhenReady
            update()
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        }

        override fun onPlayerError(error: ExoPlaybackException) = mainScope.launchEx(onError = {
            log.e(it.toString())
            event = SxVideoPlayerEvent(
                playbackState = PlaybackState.ERROR(it),
                position = player.currentPosition,
                duration = player.duration,
                mediaUrl = mediaUrl)
        }) {
            // The error is both logged and published; the onError block covers a failure while
            // building this event.
            log.e(error.toString())
            event = SxVideoPlayerEvent(
                playbackState = PlaybackState.ERROR(error),
                position = player.currentPosition,
                duration = player.duration,
                mediaUrl = mediaUrl)
        }.asUnit()

        override fun onPositionDiscontinuity(reason: Int) {
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        }

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        }

        override fun onSeekProcessed() {
        }
    }

    // Refreshes the player state every 10 ms while active.
    protected val updateJob: IntervalExecutor = IntervalExecutor(10.milliseconds, mainScope, true) {
        update()
    }

    init {
        // This runs after exoListener and updateJob are initialized, because Kotlin initializes in
        // declaration order; registering earlier could let callbacks see an uninitialized
        // updateJob.
        player.addListener(exoListener)
    }

    /**
     * requireNotNull throws IllegalArgumentException with the given message if the PlayerView has
     * no surface view.
     */
    override val surfaceView: View
        get() = requireNotNull(playerView.videoSurfaceView) {
            "VideoSurfaceView can not be null."
        }

    override val overlayContainer: ViewGroup
        get() = requireNotNull(playerView.overlayFrameLayout) {
            "OverlayContainer can not be null."
        }

    protected val context: Context
        get() = playerView.context

    override fun update() = mainScope.launchEx(onError = {
        log.e(it.toString())
        event = SxVideoPlayerEvent(
            playbackState = PlaybackState.ERROR(it),
            position = position,
            duration = duration,
            mediaUrl = mediaUrl)
    }) {
        playbackState = buildPlaybackState(player.playWhenReady, player.playbackState)
        // ExoPlayer reports an unknown duration as a large negative constant; any negative value
        // collapses to -1 here.
        duration = player.duration.coerceAtLeast(-1L)
        // Position is clamped to 0..duration; for example, duration 5000 with currentPosition 5200
        // gives 5000, and an unknown duration of -1 gives the range 0..0, so position is 0.
        position = player.currentPosition.coerceIn(0L..max(0L, duration.milliseconds.millis))
        // The base update runs last so it sees the freshly computed state, duration and position.
        super.update()
    }.asUnit()

    private fun buildPlaybackState(playWhenReady: Boolean, playbackState: Int): PlaybackState = when (playbackState) {
        // Buffering while not set to play is reported as PAUSED rather than BUFFERING.
        Player.STATE_BUFFERING -> if (playWhenReady) PlaybackState.BUFFERING else PlaybackState.PAUSED
        Player.STATE_READY -> if (playWhenReady) PlaybackState.PLAYING else PlaybackState.PAUSED
        Player.STATE_ENDED -> PlaybackState.ENDED
        else -> PlaybackState.IDLE
    }

    override fun loadAd(url: String) {
        super.loadAd(url)
        // Polling starts before loading so progress is tracked from the first frame; the ad
        // autoplays with seeking disabled.
        updateJob.active = true
        loadMedia(
            mediaUrl = url,
            autoPlay = true,
            disableSeeking = true)
    }

    // Seeks relative to the current position.
    override fun seek(offset: Long) = mainScope.launchEx(onError = {
        log.e(it.toString())
        event = SxVideoPlayerEvent(
            playbackState = PlaybackState.ERROR(it),
            position = player.currentPosition,
            duration = player.duration,
            mediaUrl = mediaUrl)
    }) {
        // The target is current position plus offset, so a position of 30000 with an offset of
        // -10000 seeks to 20000.
        player.seekTo(player.currentPosition + offset)
    }.asUnit()

    override fun release() {
        // The scope is cancelled first, so pending launches do not touch the player after it is
        // released; the listener is detached before the player is released.
        mainScope.cancel()
        updateJob.active = false
        player.removeListener(exoListener)
        player.release()
    }
}
