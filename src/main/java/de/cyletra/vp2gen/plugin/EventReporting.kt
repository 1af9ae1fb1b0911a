package de.cyletra.vp2gen.plugin

import android.net.Uri
import de.cyletra.vp2gen.model.meta.State
import okhttp3.OkHttpClient

/**
 * Sends one event report (clip qualified, qualified, end) each time it runs.
 */
class EventReporting private constructor(
    httpClient: OkHttpClient,
    endpoint: Uri,
    private val eventType: TrackingEvent.EventType,
    private val deviceType: TrackingEvent.DeviceType,
    private val userStatus: TrackingEvent.UserStatus
) : AbstractReporting(httpClient, endpoint) {

    override fun trackingEvent(state: State?) =
        TrackingEvent(state, deviceType, userStatus, eventType = eventType)

    /** build() takes the values set so far, so one builder can build reports of several types. */
    class Builder : AbstractReporting.Builder<Builder>() {
        private var eventType: TrackingEvent.EventType? = null

        fun setEventType(eventType: TrackingEvent.EventType) = apply { this.eventType = eventType }

        fun build() = EventReporting(
            requireNotNull(httpClient) { "http client not set" },
            requireNotNull(endpoint) { "endpoint not set" },
            requireNotNull(eventType) { "event type not set" },
            deviceType, userStatus
        )
    }
}
