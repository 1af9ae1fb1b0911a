package de.seltato.kochbar.netid

import android.content.Context
import android.net.Uri
import de.seltato.kochbar.R
import net.openid.appauth.connectivity.ConnectionBuilder
import net.openid.appauth.connectivity.DefaultConnectionBuilder
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * The netID sign-in settings, read once from res/raw/auth_config.json. Missing or empty entries
 * are null; without a discovery_uri the endpoints are taken as given. The setting kochbar.endpoint
 * (a system property) moves endpoints on http://127.0.0.1/ to that address.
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
    /** AppAuth's default builder allows https only; "https_required": false also allows http. */
    val connectionBuilder: ConnectionBuilder =
        if (json.optBoolean("https_required", true)) DefaultConnectionBuilder.INSTANCE
        else ConnectionBuilder { uri ->
            (URL(uri.toString()).openConnection() as HttpURLConnection).apply {
                connectTimeout = 15000
                readTimeout = 10000
                instanceFollowRedirects = false
            }
        }

    private fun string(key: String): String? = json.optString(key).takeIf { it.isNotEmpty() }

    private fun uri(key: String): Uri? = string(key)?.let {
        Uri.parse(System.getProperty("kochbar.endpoint")?.let { base -> it.replace("http://127.0.0.1/", base) } ?: it)
    }

    companion object {
        private var instance: ConfigurationNetId? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ConfigurationNetId =
            instance ?: ConfigurationNetId(context.applicationContext).also { instance = it }
    }
}
