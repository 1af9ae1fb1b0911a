/*
 * Declares the debug override properties and a default reset that returns them to a baseline.
 * reset takes the tag, opener, closer, bumper and content from its arguments, sets every other
 * nullable override to null and every Boolean flag to false, then calls resetListener.
 * resetListener itself is left unchanged. The companion holds the shared instance.
 */
package tv.zenvotor.smartclientandroid.lib.utils

import tv.zenvotor.smartclientandroid.lib.dto.SxConnectionType
import tv.zenvotor.smartclientandroid.lib.dto.SxDeviceType

interface IDebugSettings {

    var resetListener: () -> Unit

    var adTag: String
    var opener: String?
    var closer: String?
    var bumper: String?
    var contentVideo: String?
    var adTitle: String?
    var advertiserId : String?
    var skipOffset : Int?
    var deviceType : SxDeviceType?
    var networkReachability : SxConnectionType?
    var displayWidth :Int?
    var displayHeight :Int?
    var desiredBitrate :Int?
    var desiredMimeTypes :List<String>?
    var separationForOutstream : Boolean
    var useCoreAsProgressSource : Boolean
    var forceOpener : Boolean
    var forceCloser : Boolean
    var forceBumper : Boolean

    fun reset(tag: String, opener: String?, closer: String?, bumper: String?, content: String) {
        this.adTag = tag
        adTitle = null
        advertiserId = null
        skipOffset = null
        deviceType = null
        networkReachability = null
        displayWidth = null
        displayHeight = null
        desiredBitrate = null
        desiredMimeTypes = null
        this.opener = opener
        this.closer = closer
        this.bumper = bumper
        separationForOutstream = false
        contentVideo = content
        useCoreAsProgressSource = false
        forceOpener = false
        forceCloser = false
        forceBumper = false

        // Called last so the listener sees the fully reset state.
        resetListener()
    }

    companion object {
        /**
         * Stays null until DebugSettings.initialize assigns it.
         */
        var debugSettings: IDebugSettings? = null
    }
}
