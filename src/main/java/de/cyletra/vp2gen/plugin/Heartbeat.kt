/*
 * Each run builds a TrackingEvent with the next beat number, the config's video service and app
 * name, and the builder's device type and user status. AbstractReporting then sends that event.
 */
package de.cyletra.vp2gen.plugin

import android.net.Uri
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.model.meta.State
import okhttp3.OkHttpClient

/**
 * Sends a numbered heartbeat (0, 1, 2, …) each time it runs; the schedule decides how often.
 */
class Heartbeat private constructor(
    httpClient: OkHttpClient,
    endpoint: Uri,
    private val playerConfig: PlayerConfig,
    private val deviceType: TrackingEvent.DeviceType,
    private val userStatus: TrackingEvent.UserStatus
) : AbstractReporting(httpClient, endpoint) {

    /**
     * Rises only when an event is built, so runs refused for tracking use up no numbers.
     */
    private var beat = 0

    /**
     * An empty appName becomes a null offer.
     */
    override fun trackingEvent(state: State?) = TrackingEvent(
        state, deviceType, userStatus,
        heartbeat = beat++,
        videoService = playerConfig.videoService.ifEmpty { TrackingEvent.VIDEOSERVICE_DEFAULT },
        offer = playerConfig.appName.ifEmpty { null }
    )

    class Builder(private val playerConfig: PlayerConfig) : AbstractReporting.Builder<Builder>() {
        fun build() = Heartbeat(
            requireNotNull(httpClient) { "http client not set" },
            requireNotNull(endpoint) { "endpoint not set" },
            playerConfig, deviceType, userStatus
        )
    }
}
