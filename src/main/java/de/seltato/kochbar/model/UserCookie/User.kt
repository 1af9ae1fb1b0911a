/*
 * Serializable user record; Gson maps the snake_case JSON keys onto the annotated properties, and
 * the defaults apply only to direct constructor calls.
 */
package de.seltato.kochbar.model.UserCookie

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class User(val id: Int,
           val nickname: String = "",
           val email: String = "",
           @SerializedName("email_verified") val emailVerified: Int = 0,
           @SerializedName("facebook_user_id") val facebookUserId: Long,
           @SerializedName("social_registration") val socialRegistration: String?) : Serializable
