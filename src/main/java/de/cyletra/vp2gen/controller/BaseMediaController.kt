/*
 * The first run with both a player and a state builds a bar with a play/pause button, a seek bar
 * and a time text, then adds it to the PlayerViewFragment's view or the activity's content view.
 * Each later run refreshes the bar from the state, shows it and restarts the hide timer. Taps and
 * seek-bar releases act on the player directly and dispatch a ControlClicked trigger through the
 * fragment's broker.
 */
package de.cyletra.vp2gen.controller

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import de.cyletra.vp2gen.broker.EventDispatcher
import de.cyletra.vp2gen.core.VideoPlayer
import de.cyletra.vp2gen.core.exo2.ExoPlayer
import de.cyletra.vp2gen.model.meta.State
import de.cyletra.vp2gen.plugin.AbstractPlugin
import de.cyletra.vp2gen.ui.PlayerFragment
import de.cyletra.vp2gen.ui.PlayerViewFragment
import java.util.Locale

/**
 * Media controls (play/pause, seek bar, elapsed/total time) shown at the bottom of the
 * PlayerViewFragment each time the plugin runs, and hidden again after five seconds.
 */
class BaseMediaController private constructor(
    private val activity: Activity,
    private val fragment: PlayerFragment
) : AbstractPlugin() {

    private val handler = Handler(Looper.getMainLooper())
    private val hide = Runnable { controls?.visibility = View.GONE }
    /**
     * Null until a container is found; each run retries creation while it stays null.
     */
    private var controls: View? = null
    /**
     * Set only in createControls after the container lookup succeeds, so they are initialised
     * whenever controls is non-null.
     */
    private lateinit var playPause: ImageButton
    private lateinit var seekBar: SeekBar
    private lateinit var time: TextView

    override fun execute(player: VideoPlayer?, state: State?, reason: Any?) {
        if (player == null || state == null) return
        val view = controls ?: createControls(player)?.also { controls = it } ?: return
        playPause.setImageResource(
            if (state.isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play
        )
        // Scaled to 0..SEEK_MAX, multiplying before dividing: 30 000 ms of 120 000 ms gives 250;
        // an unknown duration gives 0.
        seekBar.progress = if (state.durationMs > 0) (state.positionMs * SEEK_MAX / state.durationMs).toInt() else 0
        time.text = String.format(Locale.ROOT, "%s / %s", format(state.positionMs), format(state.durationMs))
        view.visibility = View.VISIBLE
        // Removing first restarts the timer, so the bar hides five seconds after the latest run
        // rather than the first.
        handler.removeCallbacks(hide)
        handler.postDelayed(hide, HIDE_AFTER_MS)
    }

    private fun createControls(player: VideoPlayer): View? {
        // Only a FragmentActivity is searched for a PlayerViewFragment, and its view must be a
        // ViewGroup to hold the bar.
        val container = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.firstOrNull { it is PlayerViewFragment }?.view as? ViewGroup
            ?: activity.findViewById(android.R.id.content) ?: return null
        val context = container.context
        playPause = ImageButton(context).apply {
            setOnClickListener {
                // While it buffers the player is not playing but still means to, so a tap pauses it.
                val playing = (player as? ExoPlayer)?.playWhenReady ?: player.state.isPlaying
                // The icon shows the state after the tap without waiting for the next run.
                if (playing) player.pause() else player.start()
                setImageResource(if (playing) android.R.drawable.ic_media_play else android.R.drawable.ic_media_pause)
                EventDispatcher.dispatchControlClicked(
                    if (playing) EventDispatcher.ControlType.PAUSE else EventDispatcher.ControlType.PLAY,
                    fragment.pluginBroker, player as? ExoPlayer
                )
            }
        }
        seekBar = SeekBar(context).apply {
            max = SEEK_MAX
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) = Unit
                // Cancelling the hide keeps the bar up while dragging; it is reposted on release.
                override fun onStartTrackingTouch(bar: SeekBar) = handler.removeCallbacks(hide)
                override fun onStopTrackingTouch(bar: SeekBar) {
                    val state = player.state
                    // Maps progress back to milliseconds: progress 500 of a 120 000 ms video seeks
                    // to 60 000 ms.
                    val target = state.durationMs * bar.progress / SEEK_MAX
                    player.seekTo(target)
                    // state was read before seekTo, so the direction compares the target with the
                    // old position.
                    EventDispatcher.dispatchControlClicked(
                        if (target >= state.positionMs) EventDispatcher.ControlType.FORWARD_SEEKBAR
                        else EventDispatcher.ControlType.REWIND_SEEKBAR,
                        fragment.pluginBroker, player as? ExoPlayer
                    )
                    handler.postDelayed(hide, HIDE_AFTER_MS)
                }
            })
        }
        time = TextView(context)
        val bar = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(playPause)
            // Zero width with weight 1 lets the seek bar take the room the button and text leave.
            addView(seekBar, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(time)
        }
        container.addView(
            bar,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        )
        return bar
    }

    /**
     * Minutes are not wrapped into hours: 125 000 ms gives 2:05, 3 700 000 ms gives 61:40.
     */
    private fun format(ms: Long): String {
        val seconds = ms / 1000
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60)
    }

    class Builder {
        private var activity: Activity? = null
        private var fragment: PlayerFragment? = null

        fun setActivity(activity: Activity) = apply { this.activity = activity }

        fun setFragment(fragment: PlayerFragment) = apply { this.fragment = fragment }

        /**
         * Throws IllegalArgumentException if activity or fragment was not set.
         */
        fun build() = BaseMediaController(
            requireNotNull(activity) { "activity not set" },
            requireNotNull(fragment) { "fragment not set" }
        )
    }

    private companion object {
        const val SEEK_MAX = 1000
        const val HIDE_AFTER_MS = 5000L
    }
}
