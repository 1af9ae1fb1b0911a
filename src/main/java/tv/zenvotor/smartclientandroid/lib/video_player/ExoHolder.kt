/*
 * Pairs a PlayerView with an ExoPlayer and binds them on construction, hiding the view's built-in
 * controller.
 */
package tv.zenvotor.smartclientandroid.lib.video_player

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

data class ExoHolder(
    override val playerView: PlayerView,
    override val player: ExoPlayer
) : IExoHolder {
    init {
        playerView.apply {
            useController = false
            setPlayer(player)
        }
    }
}
