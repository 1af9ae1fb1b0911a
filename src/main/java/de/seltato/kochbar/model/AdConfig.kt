/*
 * Both flags are mutable and default to false, so a default instance enables neither ad type.
 */
package de.seltato.kochbar.model

import java.io.Serializable

data class AdConfig (
        var inpageAdsEnabled: Boolean = false,
        var instreamAdsEnabled: Boolean = false
): Serializable
