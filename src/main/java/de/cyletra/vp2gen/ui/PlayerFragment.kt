/*
 * Keeps one player for a headless fragment. buildPlayerFragment fills the broker, video and
 * config. startPlayer builds and starts an ExoPlayer from them, together with the listeners picked
 * up in onAttach. onDestroy releases the player and ends the broker's event dispatch. startPlayer
 * must run after onAttach, because it needs an attached context and reads the listeners at that
 * moment.
 */
package de.cyletra.vp2gen.ui

import android.content.Context
import androidx.fragment.app.Fragment
import de.cyletra.vp2gen.PluginBroker
import de.cyletra.vp2gen.broker.EventDispatcher
import de.cyletra.vp2gen.core.VideoPlayer
import de.cyletra.vp2gen.core.exo2.ExoPlayer
import de.cyletra.vp2gen.interfaces.ContentFinishedListener
import de.cyletra.vp2gen.interfaces.OnBufferingListener
import de.cyletra.vp2gen.model.ContentVideo
import de.cyletra.vp2gen.model.meta.PlayerConfig

/**
 * Headless fragment that owns the player. The hosting activity is told of buffering and of the
 * content's end when it implements OnBufferingListener / ContentFinishedListener.
 */
class PlayerFragment : Fragment() {

    lateinit var pluginBroker: PluginBroker
        private set
    private lateinit var contentVideo: ContentVideo
    private lateinit var playerConfig: PlayerConfig

    /** The player once startPlayer has run, else null. */
    var videoPlayerControl: VideoPlayer? = null
        private set

    val isInitialized: Boolean
        get() = videoPlayerControl != null

    private var contentFinishedListener: ContentFinishedListener? = null
    private var bufferingListener: OnBufferingListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contentFinishedListener = context as? ContentFinishedListener
        bufferingListener = context as? OnBufferingListener
    }

    /** Creates the player and starts playing; a second call does nothing. */
    fun startPlayer() {
        // pluginBroker is set only by buildPlayerFragment, together with contentVideo and
        // playerConfig, so this one check covers all three; an instance made any other way does
        // not start a player.
        if (isInitialized || !::pluginBroker.isInitialized) return
        // requireContext throws while the fragment is not attached, so this line is reached only
        // between onAttach and detach.
        val player = ExoPlayer(
            requireContext(), pluginBroker, contentVideo, playerConfig.zenvotorConfig, playerConfig.keepScreenOn,
            contentFinishedListener, bufferingListener
        )
        videoPlayerControl = player
        player.play()
    }

    override fun onDestroy() {
        (videoPlayerControl as? ExoPlayer)?.release()
        // Clearing the field makes isInitialized false again.
        videoPlayerControl = null
        // Guarded like startPlayer, since a fragment not made by buildPlayerFragment has no broker
        // to end.
        if (::pluginBroker.isInitialized) EventDispatcher.terminate(pluginBroker)
        super.onDestroy()
    }

    companion object {
        fun buildPlayerFragment(pluginBroker: PluginBroker, contentVideo: ContentVideo, playerConfig: PlayerConfig) =
            PlayerFragment().apply {
                this.pluginBroker = pluginBroker
                this.contentVideo = contentVideo
                this.playerConfig = playerConfig
            }
    }
}
