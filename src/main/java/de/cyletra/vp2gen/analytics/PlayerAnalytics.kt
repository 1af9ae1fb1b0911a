package de.cyletra.vp2gen.analytics

/**
 * The app's analytics tracker as the player's GA tracking sees it.
 */
interface PlayerAnalytics {
    fun setCustomMetrics(customMetrics: Map<Int, Float>?)
    fun setCustomDimensions(customDimensions: Map<Int, String>?)
    fun sendEvent(category: String, action: String, label: String?, value: Int?)
    fun getClientId(): String
}
