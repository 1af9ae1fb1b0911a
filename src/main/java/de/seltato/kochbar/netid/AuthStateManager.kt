package de.seltato.kochbar.netid

import android.content.Context
import android.content.SharedPreferences
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.RegistrationResponse
import net.openid.appauth.TokenResponse
import org.json.JSONException

/**
 * Keeps the netID AppAuth state of the app in its own shared preferences, so the sign-in survives
 * restarts. Every change is written at once.
 */
class AuthStateManager private constructor(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)

    var current: AuthState = readState()
        private set

    fun replace(state: AuthState): AuthState {
        current = state
        prefs.edit().putString(KEY_STATE, state.jsonSerializeString()).apply()
        return state
    }

    fun updateAfterAuthorization(response: AuthorizationResponse?, ex: AuthorizationException?): AuthState {
        current.update(response, ex)
        return replace(current)
    }

    fun updateAfterTokenResponse(response: TokenResponse?, ex: AuthorizationException?): AuthState {
        current.update(response, ex)
        return replace(current)
    }

    fun updateAfterRegistration(response: RegistrationResponse?, ex: AuthorizationException?): AuthState {
        // A failed registration leaves the state as it was.
        if (ex == null) {
            current.update(response)
        }
        return replace(current)
    }

    /**
     * Forgets tokens and registration but keeps the service configuration, so a new sign-in needs
     * no discovery.
     */
    fun logOut() {
        val config = current.authorizationServiceConfiguration
        replace(if (config != null) AuthState(config) else AuthState())
    }

    private fun readState(): AuthState {
        val json = prefs.getString(KEY_STATE, null) ?: return AuthState()
        return try {
            AuthState.jsonDeserialize(json)
        } catch (e: JSONException) {
            AuthState()
        }
    }

    companion object {
        private const val STORE_NAME = "AuthState"
        private const val KEY_STATE = "state"
        private var instance: AuthStateManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): AuthStateManager =
            instance ?: AuthStateManager(context.applicationContext).also { instance = it }
    }
}
