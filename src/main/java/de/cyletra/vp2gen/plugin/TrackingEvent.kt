package de.cyletra.vp2gen.plugin

import de.cyletra.vp2gen.model.meta.State
import java.util.Random

/**
 * The parameters of one heartbeat or event report. A heartbeat sends "beat", an event report
 * "event" and "value".
 */
class TrackingEvent(
    private val state: State?,
    private val deviceType: DeviceType,
    private val userStatus: UserStatus,
    private val heartbeat: Int? = null,
    private val eventType: EventType? = null,
    private val videoService: String = VIDEOSERVICE_DEFAULT,
    private val offer: String? = null
) {
    /** value is the "display" report parameter. */
    enum class DeviceType(val value: Int) { DEFAULT(0), SMARTPHONE(2), TABLET(3) }

    /** value is the "status" report parameter. */
    enum class UserStatus(val value: Int) { DEFAULT(0) }

    /** value is the "event" report parameter. */
    enum class EventType(val value: Int) { CLIPQUAL(2), END(4), QUAL(5) }

    fun getMap(): Map<String, String> {
        val map = HashMap<String, String>()
        if (heartbeat != null) {
            map["beat"] = heartbeat.toString()
        } else {
            map["event"] = (eventType?.value ?: 0).toString()
            map["value"] = "0"
        }
        offer?.let { map["angebot"] = it }
        map["display"] = deviceType.value.toString()
        map["status"] = userStatus.value.toString()
        map["videoservice"] = videoService
        state?.contentVideo?.let { video ->
            map["videoid"] = video.metadata.id
            video.trackingInfo.ivwTag?.let { map["ivw"] = it }
            // The path only: no scheme, host or query.
            video.sources.uri.rawPath?.let { map["videourl"] = it }
        }
        val trackingInfo = state?.contentVideo?.trackingInfo
        map["starttype"] = (trackingInfo?.startType?.value ?: 0).toString()
        map["paystatus"] = (trackingInfo?.payStatus?.value ?: 0).toString()
        // A new cache buster on every call keeps equal reports apart.
        map["rnd"] = (1..CACHE_BUSTER_LENGTH).map { CACHE_BUSTER_CHARS[random.nextInt(CACHE_BUSTER_CHARS.length)] }
            .joinToString("")
        return map
    }

    companion object {
        const val VIDEOSERVICE_DEFAULT = "vl09"
        private const val CACHE_BUSTER_LENGTH = 20
        private const val CACHE_BUSTER_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789"
        private val random = Random()
    }
}
