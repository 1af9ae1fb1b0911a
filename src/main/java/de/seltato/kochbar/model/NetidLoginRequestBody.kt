/*
 * Gson sends both required non-null strings under the fixed JSON key names.
 */
package de.seltato.kochbar.model

import com.google.gson.annotations.SerializedName

data class NetidLoginRequestBody (
    @SerializedName("netIdAccessToken") val netIdAccessToken: String,
    @SerializedName("netIdUserId") val netIdUserId: String)
