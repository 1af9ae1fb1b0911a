/*
 * Defines the callbacks an app implements so the SDK can drive the app's own player for in-stream
 * ads. It is deprecated in favour of SxInstreamVideoPlayerWrapper. The required members report
 * progress and mute, and show content or an ad. The optional hooks have defaults, either doing
 * nothing or keeping all remaining ad slots.
 */
package tv.zenvotor.smartclientandroid.lib.instream

import tv.zenvotor.smartclientandroid.lib.dto.SxLayoutConfiguration
import tv.zenvotor.smartclientandroid.lib.dto.core.SxAdInfo
import tv.zenvotor.smartclientandroid.lib.dto.sequencer.SxSequencerAdSlot

@Suppress("unused")
@Deprecated(
    message = "Please use " + "SxInstreamVideoPlayerWrapper instead.",
    level = DeprecationLevel.WARNING,
    replaceWith = ReplaceWith(
        expression = "SxInstreamVideoPlayerWrapper",
        imports = ["tv.zenvotor.smartclientandroid.lib.video_player.SxInstreamVideoPlayerWrapper"]
    )
)
interface SxInstreamPlayerDelegate {

    /**
     * Null means unknown; SequencerVideoPlayerWrapper then reports duration -1 and position 0.
     */
    val currentVideoDuration: Long?
    val currentVideoPosition: Long?
    var mute: Boolean

    suspend fun showContent()
    suspend fun setPlaybackActive(active: Boolean)
    suspend fun showAd(videoUrl: String)
    suspend fun seek(offset: Long) { /* NOP */ }
    suspend fun onNewAdInfo(adInfo: SxAdInfo) { /* NOP */ }
    suspend fun applyLayoutConfiguration(configuration: SxLayoutConfiguration) { /* NOP */ }
    /**
     * Override this to drop slots after a content seek; the returned list replaces
     * remainingAdSlots.
     */
    suspend fun onContentVideoSought(
        remainingAdSlots: List<SxSequencerAdSlot>,
        removedAdSlots: List<SxSequencerAdSlot>
    ): List<SxSequencerAdSlot> = remainingAdSlots

    suspend fun sequenceFinished() { /* NOP */ }
}
