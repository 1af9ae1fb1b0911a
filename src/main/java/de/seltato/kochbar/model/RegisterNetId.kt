/*
 * A mutable, Java-serializable holder of four strings sent by Gson under fixed JSON keys.
 */
package de.seltato.kochbar.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field has a default, allowing no-argument construction; not a data class, so equality is
 * identity.
 */
class RegisterNetId(
        @SerializedName("nickname") var nickname: String = "",
        @SerializedName("mail") var mail: String = "",
        @SerializedName("netIdAccessToken") var netIdAccessToken: String = "",
        @SerializedName("netIdUserId") var netIdUserId: String = "") : Serializable
