package de.seltato.kochbar.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Request body for the Facebook registration; like RegisterNetId, the defaults give a no-arg constructor.
 */
class RegisterFacebook(
        @SerializedName("fb_access_token") var fbAccessToken: String = "",
        @SerializedName("fb_user_id") var fbUserId: String = "",
        @SerializedName("nickname") var nickname: String = "",
        @SerializedName("email") var email: String = "") : Serializable
