package de.cyletra.vp2gen.model

import de.cyletra.vp2gen.model.meta.TrackingInfo
import java.net.URI

/**
 * A content video: what it is, where it is played from and how it is tracked.
 */
data class ContentVideo(
    val metadata: Metadata,
    val sources: Sources,
    val timestamps: Timestamps,
    val trackingInfo: TrackingInfo
) {
    /**
     * duration is in milliseconds.
     */
    data class Metadata(
        val id: String,
        val dateCreated: String,
        val subtitle: String,
        val description: String,
        val duration: Long,
        val isLive: Boolean
    )

    /**
     * The player plays uri; the two url strings are alternative addresses of the same video.
     */
    data class Sources(val uri: URI, val hlsUrl: String, val dashUrl: String)

    /**
     * Marks in seconds within the video (0 = none).
     */
    data class Timestamps(val introStart: Int, val introEnd: Int, val outroStart: Int, val outroEnd: Int)
}
