/*
 * Gson reads JSON key voter_id into voterId; id and points keep their own names.
 */
package de.seltato.kochbar.model

import com.google.gson.annotations.SerializedName

data class UserVoting(
        val id: Int,
        @SerializedName("voter_id") val voterId: Int,
        val points: Int
)
