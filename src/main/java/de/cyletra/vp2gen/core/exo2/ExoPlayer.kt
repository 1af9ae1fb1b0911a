package de.cyletra.vp2gen.core.exo2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.video.VideoSize
import de.cyletra.vp2gen.PluginBroker
import de.cyletra.vp2gen.broker.EventDispatcher
import de.cyletra.vp2gen.core.VideoPlayer
import de.cyletra.vp2gen.interfaces.ContentFinishedListener
import de.cyletra.vp2gen.interfaces.OnBufferingListener
import de.cyletra.vp2gen.model.ContentVideo
import de.cyletra.vp2gen.model.meta.State
import de.cyletra.vp2gen.zenvotor.ZenvotorConfig
import timber.log.Timber

/**
 * Plays the ads the ad call returns (when there is an ad call) and then the content on ExoPlayer,
 * and turns ExoPlayer's events and a one-second tick into broker triggers. Runs on the main thread.
 */
class ExoPlayer(
    context: Context,
    private val pluginBroker: PluginBroker,
    private val contentVideo: ContentVideo,
    private val zenvotorConfig: ZenvotorConfig?,
    private val keepScreenOn: Boolean,
    private val contentFinishedListener: ContentFinishedListener? = null,
    private val bufferingListener: OnBufferingListener? = null
) : VideoPlayer, Player.Listener {

    private val player: SimpleExoPlayer = SimpleExoPlayer.Builder(context).build()
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            onTick()
            handler.postDelayed(this, TICK_MS)
        }
    }
    private var adCount = 0
    private var dwellSeconds = 0
    private var isBuffering = false
    private var isPrepared = false
    private var hasPlayed = false
    private var isStalled = false

    override val state: State
        get() = State(
            contentVideo = contentVideo,
            videoType = if (player.currentWindowIndex < adCount) State.VideoType.AD else State.VideoType.CONTENT,
            isPlaying = player.isPlaying,
            positionMs = player.currentPosition,
            durationMs = player.duration.takeIf { it != C.TIME_UNSET } ?: 0,
            dwellSeconds = dwellSeconds
        )

    /** Makes the ad call, queues ads and content and starts playing. */
    fun play() {
        val ads = zenvotorConfig?.requestAdSlots().orEmpty()
        adCount = ads.size
        player.addListener(this)
        player.setMediaItems(ads.map { MediaItem.fromUri(it) } +
            MediaItem.fromUri(contentVideo.sources.uri.toString()))
        player.prepare()
        player.playWhenReady = true
        handler.postDelayed(tick, TICK_MS)
    }

    /** Stops playback for good. */
    fun release() {
        EventDispatcher.dispatchBeforeStopEvent(pluginBroker, this)
        handler.removeCallbacks(tick)
        player.stop()
        EventDispatcher.dispatchStopEvent(pluginBroker, this)
        player.removeListener(this)
        player.release()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setView(view: PlayerView) {
        view.player = player
        view.keepScreenOn = keepScreenOn
        // PlayerView without its own controller ignores touches, so taps are taken here.
        view.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) EventDispatcher.dispatchSurfaceClicked(pluginBroker, this)
            true
        }
        EventDispatcher.dispatchSurfaceChanged(pluginBroker, this)
    }

    /** True while the player means to play, also while it buffers. */
    val playWhenReady: Boolean
        get() = player.playWhenReady

    override fun start() {
        player.playWhenReady = true
    }

    override fun pause() {
        player.playWhenReady = false
    }

    override fun seekTo(positionMs: Long) {
        player.seekTo(positionMs)
    }

    /** Counts a dwell second for each second of playing content, then dispatches the tick. */
    internal fun onTick() {
        val current = state
        if (current.isPlaying && current.videoType == State.VideoType.CONTENT) dwellSeconds++
        EventDispatcher.dispatchTick(pluginBroker, this, state)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        val buffering = playbackState == Player.STATE_BUFFERING
        if (buffering != isBuffering) {
            isBuffering = buffering
            bufferingListener?.onBuffering(buffering)
        }
        if (playbackState == Player.STATE_READY && !isPrepared) {
            isPrepared = true
            EventDispatcher.dispatchAfterPrepared(pluginBroker, this, state)
        }
        if (playbackState == Player.STATE_ENDED) {
            handler.removeCallbacks(tick)
            val current = state
            // The end may come between two ticks: the Percent rules see it as played (when it was playing).
            EventDispatcher.dispatchPercent(pluginBroker, this, current.copy(isPlaying = player.playWhenReady))
            EventDispatcher.dispatchBeforeVideoFinished(pluginBroker, this, current)
            EventDispatcher.dispatchAfterVideoFinished(pluginBroker, this, current)
            EventDispatcher.dispatchContentFinishedEvent(pluginBroker, this, current)
            contentFinishedListener?.onContentFinished()
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        when {
            isPlaying && !hasPlayed -> {
                hasPlayed = true
                EventDispatcher.dispatchPlayerStartedEvent(pluginBroker, this)
            }
            isPlaying && isStalled -> isStalled = false
            isPlaying -> EventDispatcher.dispatchPlayerResumedEvent(pluginBroker, this)
            // A stall to rebuffer is no pause: the player still means to play.
            player.playWhenReady && player.playbackState == Player.STATE_BUFFERING -> isStalled = true
            player.playbackState != Player.STATE_ENDED -> EventDispatcher.dispatchPlayerPausedEvent(pluginBroker, this)
        }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // A pause during a stall leaves isPlaying unchanged, so it is reported here.
        if (!playWhenReady && isStalled) {
            isStalled = false
            EventDispatcher.dispatchPlayerPausedEvent(pluginBroker, this)
        }
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
            // An ad played to its end and the next video follows.
            EventDispatcher.dispatchAfterVideoFinished(pluginBroker, this, state)
        }
        EventDispatcher.dispatchVideoChanged(pluginBroker, this)
        val current = state
        if (current.videoType == State.VideoType.AD) EventDispatcher.dispatchAdChanged(pluginBroker, this, current)
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        EventDispatcher.dispatchBeforeVideoSizeChanged(pluginBroker, this, state)
        EventDispatcher.dispatchVideoSizeChanged(pluginBroker, this, state)
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        Timber.e(error, "playback failed")
        EventDispatcher.dispatchError(pluginBroker, this, state)
    }

    private companion object {
        const val TICK_MS = 1000L
    }
}
