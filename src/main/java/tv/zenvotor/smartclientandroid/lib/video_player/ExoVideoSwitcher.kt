/*
 * Switches one player between content and ad media. When an ad interrupts content, it saves the
 * content's window index and position, so returning to the same content URL resumes from that
 * point.
 */
package tv.zenvotor.smartclientandroid.lib.video_player

import dev.ixbelio.utils.log.log

open class ExoVideoSwitcher(
    playerHolder: IExoHolder,
    videoLoader: IExoVideoLoader = IExoVideoLoader.ExoVideoLoader(playerHolder)
) : IExoVideoSwitcher, IExoVideoLoader by videoLoader {
    private var lastContentVideoWindowIndex: Int? = null
    private var lastContentVideoPosition: Long? = null
    private var lastContentVideoUrl: String? = null
    private var isShowingContent = false

    override fun showContent(url: String) {
        if (isShowingContent) {
            log.w("showContent called when already showing content")
            return
        }
        isShowingContent = true
        // A different content URL discards the saved point, so the new content starts from its
        // default position.
        if (lastContentVideoUrl != url) {
            lastContentVideoPosition = null
            lastContentVideoWindowIndex = null
        }
        lastContentVideoUrl = url
        loadMedia(url, lastContentVideoPosition, lastContentVideoWindowIndex, true, false)
    }

    override fun showAd(url: String) {
        // Saves the point only when leaving content; ad-to-ad switches keep the earlier content
        // position.
        if (isShowingContent) {
            lastContentVideoWindowIndex = player.currentWindowIndex
            lastContentVideoPosition = player.currentPosition
        }
        isShowingContent = false
        loadMedia(url, null, null, true, true)
    }
}
