/*
 * Each run asks the subclass for a TrackingEvent, turns its map into query parameters on the
 * endpoint and enqueues the GET with OkHttp. Because the call is enqueued, execute returns at once
 * and the callbacks run on OkHttp's threads. The generic Builder's setters return B, the concrete
 * builder, so a chain keeps the subclass's own setters.
 */
package de.cyletra.vp2gen.plugin

import android.net.Uri
import de.cyletra.vp2gen.core.VideoPlayer
import de.cyletra.vp2gen.model.meta.State
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber
import java.io.IOException

/**
 * Sends a report as a GET of the endpoint with the TrackingEvent's parameters, unless the content's
 * TrackingInfo forbids tracking. The answer is not read.
 */
abstract class AbstractReporting(
    private val httpClient: OkHttpClient,
    private val endpoint: Uri
) : AbstractPlugin() {

    protected abstract fun trackingEvent(state: State?): TrackingEvent

    override fun execute(player: VideoPlayer?, state: State?, reason: Any?) {
        // Only an explicit false stops the report; a null state, video or TrackingInfo still sends
        // it.
        if (state?.contentVideo?.trackingInfo?.trackingAllowed == false) return
        val url = HttpUrl.get(endpoint.toString()).newBuilder()
        // addQueryParameter encodes each key and value and keeps parameters already in the
        // endpoint.
        trackingEvent(state).getMap().forEach { (key, value) -> url.addQueryParameter(key, value) }
        httpClient.newCall(Request.Builder().url(url.build()).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Timber.w(e, "report failed: %s", call.request().url())
            }

            override fun onResponse(call: Call, response: Response) {
                // Closing the unread response frees its connection.
                response.close()
            }
        })
    }

    /** The setters both report builders share. */
    @Suppress("UNCHECKED_CAST")
    abstract class Builder<B : Builder<B>> {
        /**
         * Null until set; the subclass builders' build() requires both httpClient and endpoint.
         */
        @JvmField protected var httpClient: OkHttpClient? = null
        @JvmField protected var endpoint: Uri? = null
        @JvmField protected var deviceType = TrackingEvent.DeviceType.DEFAULT
        @JvmField protected var userStatus = TrackingEvent.UserStatus.DEFAULT

        /**
         * The unchecked cast holds when B is the builder itself, as in Builder :
         * AbstractReporting.Builder<Builder>.
         */
        fun setHttpClient(httpClient: OkHttpClient): B = apply { this.httpClient = httpClient } as B

        fun setEndpoint(endpoint: Uri): B = apply { this.endpoint = endpoint } as B

        fun setDeviceType(deviceType: TrackingEvent.DeviceType): B = apply { this.deviceType = deviceType } as B

        fun setUserStatus(userStatus: TrackingEvent.UserStatus): B = apply { this.userStatus = userStatus } as B
    }
}
