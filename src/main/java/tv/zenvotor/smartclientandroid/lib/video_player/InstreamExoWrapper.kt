/*
 * Plays instream ads and the main content through one ExoPlayer, with switching methods delegated
 * to the supplied video switcher. The default loader and switcher share one holder, so they all
 * act on the same player and view.
 */
package tv.zenvotor.smartclientandroid.lib.video_player

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import tv.zenvotor.smartclientandroid.lib.utils.asUnit
import tv.zenvotor.smartclientandroid.lib.utils.toGone

class InstreamExoWrapper private constructor(
    private val contentUrl: String,
    playerHolder: IExoHolder,
    videoLoader: IExoVideoLoader = IExoVideoLoader.ExoVideoLoader(
        playerHolder,
    ),
    videoSwitcher: IExoVideoSwitcher = ExoVideoSwitcher(
        playerHolder,
    ),
) : ExoWrapper(
    playerHolder,
    videoLoader,
), SxInstreamVideoPlayerWrapper, IExoVideoSwitcher by videoSwitcher {

    /**
     * Creates a default player from the view's context, plus one holder that the default loader
     * and switcher share.
     */
    constructor(
        playerView: PlayerView,
        contentUrl: String,
        player: ExoPlayer = createDefaultPlayer(playerView.context),
        playerHolder: IExoHolder = ExoHolder(
            playerView,
            player,
        ),
        videoLoader: IExoVideoLoader = IExoVideoLoader.ExoVideoLoader(
            playerHolder,
        ),
        videoSwitcher: IExoVideoSwitcher = ExoVideoSwitcher(
            playerHolder,
        ),
    ) : this(
        contentUrl,
        playerHolder,
        videoLoader,
        videoSwitcher,
    )

    /**
     * Unlike loadContent, this first records the ad URL as the media URL.
     */
    override fun loadAd(url: String) {
        setMediaUrl(url)
        updateJob.setActive(true)
        showAd(url)
    }

    override suspend fun loadContent() {
        updateJob.setActive(true)
        showContent(contentUrl)
    }

    /**
     * This only hides the view; the player is not released here.
     */
    override suspend fun sequenceFinished() {
        playerView.toGone().asUnit()
    }
}
