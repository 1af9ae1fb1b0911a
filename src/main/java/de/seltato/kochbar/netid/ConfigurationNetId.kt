package de.seltato.kochbar.netid

import android.content.Context
import android.net.Uri
import de.seltato.kochbar.R
import net.openid.appauth.connectivity.ConnectionBuilder
import net.openid.appauth.connectivity.DefaultConnectionBuilder
import org.json.JSONObject

/**
 * The netID sign-in settings, read once from res/raw/auth_config.json. Missing or empty entries
 * are null; without a discovery_uri the endpoints are taken as given.
 */
class ConfigurationNetId private constructor(context: Context) {

    private val json: JSONObject = context.resources.openRawResource(R.raw.auth_config)
        .bufferedReader().use { JSONObject(it.readText()) }

    val clientId: String? = string("client_id")
    val clientSecret: String? = string("client_secret")
    val scope: String? = string("authorization_scope")
    val redirectUri: Uri? = uri("redirect_uri")
    val discoveryUri: Uri? = uri("discovery_uri")
    val authEndpointUri: Uri? = uri("authorization_endpoint_uri")
    val tokenEndpointUri: Uri? = uri("token_endpoint_uri")
    val registrationEndpointUri: Uri? = uri("registration_endpoint_uri")
    val userInfoEndpointUri: Uri? = uri("user_info_endpoint_uri")
    val privacyCenterUri: Uri? = uri("privacy_center_uri")
    val connectionBuilder: ConnectionBuilder = DefaultConnectionBuilder.INSTANCE

    private fun string(key: String): String? = json.optString(key).takeIf { it.isNotEmpty() }

    private fun uri(key: String): Uri? = string(key)?.let { Uri.parse(it) }

    companion object {
        private var instance: ConfigurationNetId? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ConfigurationNetId =
            instance ?: ConfigurationNetId(context.applicationContext).also { instance = it }
    }
}
