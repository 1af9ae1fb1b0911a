/*
 * Builds and publishes the single global set of debug overrides. initialize constructs a new
 * instance and stores it in IDebugSettings.debugSettings, replacing any earlier one. The init
 * block runs the shared reset logic from IDebugSettings to fill the ad tag, opener, closer, bumper
 * and content video.
 */
package tv.zenvotor.smartclientandroid.lib.utils

import tv.zenvotor.smartclientandroid.lib.dto.SxConnectionType
import tv.zenvotor.smartclientandroid.lib.dto.SxDeviceType

class DebugSettings private constructor(
    tag: String, opener: String?, closer: String?, bumper: String?,
    content: String
) : IDebugSettings {

    /**
     * Declared lateinit because reset assigns it first, from inside the init block; the
     * constructor parameters are never stored directly.
     */
    override lateinit var adTag: String
    override var opener: String? = null
    override var closer: String? = null
    override var bumper: String? = null
    override var contentVideo: String? = null
    override var adTitle: String? = null
    override var advertiserId: String? = null
    override var skipOffset: Int? = null
    override var deviceType: SxDeviceType? = null
    override var networkReachability: SxConnectionType? = null
    override var displayWidth: Int? = null
    override var displayHeight: Int? = null
    override var desiredBitrate: Int? = null
    override var desiredMimeTypes: List<String>? = null
    override var separationForOutstream: Boolean = false
    override var useCoreAsProgressSource: Boolean = false
    override var forceOpener = false
    override var forceCloser = false
    override var forceBumper = false
    /**
     * Still the no-op default when init calls reset, so construction notifies no one, and a
     * listener set on an earlier instance is lost after initialize.
     */
    override var resetListener: () -> Unit = {}

    // Runs after all properties are initialized so reset can invoke the listener.
    init {
        reset(tag, opener, closer, bumper, content)
    }

    override fun reset(
        tag: String,
        opener: String?,
        closer: String?,
        bumper: String?,
        content: String
    ) {
        super.reset(tag, opener, closer, bumper, content)
    }

    companion object {
        fun initialize(
            tag: String,
            opener: String?,
            closer: String?,
            bumper: String?,
            content: String
        ) {
            IDebugSettings.Companion.debugSettings =
                DebugSettings(tag, opener, closer, bumper, content)
        }
    }
}
