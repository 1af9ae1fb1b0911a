/*
 * Presses on headset or system controls reach the session callback, which forwards play and pause
 * to the fragment's videoPlayerControl. Each run publishes the state as playing or paused, with
 * its position. The session and its lifecycle observer are created together on the first run, and
 * ON_DESTROY releases the session and clears the field.
 */
package de.cyletra.vp2gen.plugin

import android.app.PendingIntent
import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import de.cyletra.vp2gen.core.VideoPlayer
import de.cyletra.vp2gen.model.meta.State
import de.cyletra.vp2gen.ui.PlayerFragment

/**
 * Keeps a media session in step with the player, so headset and system media controls can play
 * and pause it. The session is opened on the first run and released with the player fragment.
 */
class MediaSessionPlugin(
    private val context: Context,
    private val playerFragment: PlayerFragment,
    private val sessionActivity: PendingIntent?
) : AbstractPlugin() {

    /**
     * Null before the first run and after ON_DESTROY; a run after that opens a new session.
     */
    private var mediaSession: MediaSessionCompat? = null

    override fun execute(player: VideoPlayer?, state: State?, reason: Any?) {
        val session = mediaSession ?: MediaSessionCompat(context, TAG).also { session ->
            session.setCallback(object : MediaSessionCompat.Callback() {
                override fun onPlay() {
                    // Does nothing when the fragment has no videoPlayerControl.
                    playerFragment.videoPlayerControl?.start()
                }

                override fun onPause() {
                    playerFragment.videoPlayerControl?.pause()
                }
            })
            sessionActivity?.let { session.setSessionActivity(it) }
            // Only an active session receives media button events.
            session.isActive = true
            mediaSession = session
            playerFragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    session.release()
                    mediaSession = null
                }
            })
        }
        // A null state is published as paused at position 0.
        val playing = state?.isPlaying == true
        // Always offers PLAY_PAUSE, plus the opposite of the current state: PAUSE while playing,
        // PLAY while paused.
        session.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    if (playing) PlaybackStateCompat.ACTION_PAUSE else PlaybackStateCompat.ACTION_PLAY)
                .setState(
                    if (playing) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED,
                    state?.positionMs ?: 0, 1f
                )
                .build()
        )
    }

    private companion object {
        const val TAG = "vp2gen"
    }
}
