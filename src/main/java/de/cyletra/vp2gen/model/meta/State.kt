package de.cyletra.vp2gen.model.meta

import de.cyletra.vp2gen.model.ContentVideo

/**
 * A snapshot of the player, taken when a trigger is dispatched.
 *
 * dwellSeconds counts the seconds in which content was playing; positionMs and durationMs belong
 * to the video now shown (durationMs is 0 while unknown).
 */
data class State(
    val contentVideo: ContentVideo?,
    val videoType: VideoType = VideoType.CONTENT,
    val isPlaying: Boolean = false,
    val positionMs: Long = 0,
    val durationMs: Long = 0,
    val dwellSeconds: Int = 0
) {
    /** Played share of the current video in whole percent, 0 while the duration is unknown. */
    val percent: Int
        get() = if (durationMs > 0) (positionMs * 100 / durationMs).toInt() else 0

    enum class VideoType { CONTENT, AD, BUMPER }
}
