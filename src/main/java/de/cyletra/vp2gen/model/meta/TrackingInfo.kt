package de.cyletra.vp2gen.model.meta

/**
 * What the reporting plugins send about a video, and whether they may send anything at all.
 */
class TrackingInfo {
    var ivwTag: String? = null
    var payStatus: PayStatus? = null
    var startType: StartType? = null
    var trackingAllowed: Boolean = true

    /** value is the "paystatus" report parameter. */
    enum class PayStatus(val value: Int) {
        FREE_ARCHIVE(3)
    }

    /** value is the "starttype" report parameter. */
    enum class StartType(val value: Int) {
        USER(0)
    }
}
