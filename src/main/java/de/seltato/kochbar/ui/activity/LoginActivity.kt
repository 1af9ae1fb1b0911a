/*
 * Runs the login screen and carries out the Facebook and NetId sign-in flows, passing their
 * results to the presenter, which calls back through the view methods at the end. It opens with a
 * start fragment and stacks further fragments on top for a forgotten password or for finishing a
 * Facebook or NetId registration. NetId login is an AppAuth authorization-code flow. A
 * single-thread executor builds the service configuration, then a client id, then the
 * authorization request and a prepared custom-tab intent. startAuth waits on a latch for that
 * intent and opens the browser, and onActivityResult takes the reply through code exchange, token
 * refresh and the user info request. Values that several threads share are kept in
 * AtomicReferences and a volatile latch.
 */
package de.seltato.kochbar.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton

import de.seltato.kochbar.KochbarApplication
import de.seltato.kochbar.R
import de.seltato.kochbar.eventbus.LoadIndicatorEvent
import de.seltato.kochbar.eventbus.VerifyNetIDEvent
import de.seltato.kochbar.firebase.FirebaseAnalyticsHelper
import de.seltato.kochbar.model.RegisterFacebook
import de.seltato.kochbar.model.RegisterNetId
import de.seltato.kochbar.mvp.mvpview.LoginActivityMvpView
import de.seltato.kochbar.mvp.presenter.LoginActivityPresenter
import de.seltato.kochbar.netid.AuthStateManager
import de.seltato.kochbar.netid.ConfigurationNetId
import de.seltato.kochbar.ui.fragment.login.LoginForgotFragment
import de.seltato.kochbar.ui.fragment.login.LoginStartFragment
import de.seltato.kochbar.ui.fragment.login.RegisterFacebookFragment
import de.seltato.kochbar.ui.fragment.login.RegisterNetidFragment
import de.seltato.kochbar.util.AnalyticsReportingUtil
import de.seltato.kochbar.util.IVWReportingUtil

import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.Charset
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference

import javax.inject.Inject

import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientAuthentication
import net.openid.appauth.ClientSecretBasic
import net.openid.appauth.RegistrationRequest
import net.openid.appauth.RegistrationResponse
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import net.openid.appauth.browser.AnyBrowserMatcher

import okio.Okio

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class LoginActivity : KochbarAppActivity(), LoginActivityMvpView {

    /**
     * Holds the tag of the last fragment pushed by addFragmentWithAnimation. onBackPressed closes
     * the activity directly only when this equals "LoginStartFragment". When it is null, the back
     * press is ignored.
     */
    private var activeFragment: String? = ""

    //NetId Authentication
    private var authService: AuthorizationService? = null
    /**
     * Holds the current AuthState. Each NetId step reads it and writes its result back through the
     * updateAfter… and replace calls.
     */
    private var authStateManager: AuthStateManager? = null
    private var configurationNetId: ConfigurationNetId? = null
    /**
     * Filled in by initializeClient or handleRegistrationResponse. createAuthRequest reads it
     * afterwards.
     */
    private val clientId = AtomicReference<String>()
    /**
     * Cleared by recreateAuthorizationService and set by createAuthRequest. It is read later on
     * the executor by warmUpBrowser and on a separate thread by doAuth.
     */
    private val authRequest = AtomicReference<AuthorizationRequest>()
    private val authIntent = AtomicReference<CustomTabsIntent>()
    /**
     * Holds the parsed user info response. It is set to null whenever a refresh, URL or request
     * step fails.
     */
    private val userInfoJson = AtomicReference<JSONObject?>()

    /**
     * warmUpBrowser releases this latch once the custom-tab intent is stored, and doAuth waits on
     * it. The field is volatile because the UI thread may swap in a new latch while the doAuth
     * thread reads it.
     */
    @Volatile
    private var authIntentLatch = CountDownLatch(1)
    /**
     * Single thread, so submitted tasks run one at a time in submission order; AppAuth setup
     * and browser warm-up never run concurrently.
     */
    private var executor = Executors.newSingleThreadExecutor()

    /**
     * Lets AppAuth open the authorization page in any installed browser.
     */
    private val browserMatcher = AnyBrowserMatcher.INSTANCE
    //Facebook
    private var callbackManager: CallbackManager? = null

    @Inject
    lateinit var loginActivityPresenter: LoginActivityPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Injection must come before the next line, because the lateinit presenter throws if it is
        // read while still unset.
        this.activityComponent().inject(this)
        loginActivityPresenter.attachView(this)
        // Replaces the executor created by the field initializer, so the AppAuth task below runs
        // on a fresh executor.
        executor = Executors.newSingleThreadExecutor()
        authStateManager = AuthStateManager.getInstance(this)
        configurationNetId = ConfigurationNetId.getInstance(this)
        val login = LoginStartFragment()
        // Uses replace without a back-stack entry, so the start fragment is the base layer that
        // later fragments are stacked on.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.first_login_container, login)
                .commit()
        //Resize the layout when the soft keyboard is shown
        if (KochbarApplication.isPhone()) {
            this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        // Must exist before startFBLogin registers its callback with it. onActivityResult also
        // passes every result to it.
        callbackManager = CallbackManager.Factory.create()
        // AppAuth setup runs on the executor thread. Later steps return to the UI thread through
        // runOnUiThread.
        executor.submit { this.initializeAppAuth() }
    }

    override fun onStart() {
        super.onStart()
        // onDestroy calls shutdownNow, and a shut-down executor rejects new tasks. A fresh one is
        // created here, but initializeAppAuth is not submitted again.
        if (executor.isShutdown) {
            executor = Executors.newSingleThreadExecutor()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The Facebook SDK gets the result first. The request code is not checked here, so every
        // non-cancelled result with data is also inspected for an AppAuth response.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_CANCELED) {
            Log.e(TAG, "Authorization canceled")
        } else {
            if (data != null) {
                checkIntentForNetIdResult(data)
            }
        }
    }

    public fun showLegalPrivacyFragment() {
        // Opens a separate activity rather than a fragment in the login container.
        val privacy = Intent(this, PrivacyActivity::class.java)
        startActivity(privacy)
    }

    fun showLoginForgotFragment() {
        val loginForgotFrag = LoginForgotFragment()
        val fragmentTag: String = loginForgotFrag.getFragmentTag()
        addFragmentWithAnimation(loginForgotFrag, fragmentTag)
        activeFragment = loginForgotFrag.getFragmentTag()
    }

    fun showRegisterFacebookFragment(registerFacebook: RegisterFacebook) {
        val registerFacebookHelper = Bundle()
        // RegisterFacebookFragment must read its argument under the same key, "registerFacebook".
        registerFacebookHelper.putSerializable("registerFacebook", registerFacebook)
        val loginRegisterFacebookFragment = RegisterFacebookFragment()
        loginRegisterFacebookFragment.setArguments(registerFacebookHelper)
        addFragmentWithAnimation(loginRegisterFacebookFragment, loginRegisterFacebookFragment.getFragmentTag())
        activeFragment = loginRegisterFacebookFragment.getFragmentTag()
        // Reports the Facebook login to the IVW tracker each time this fragment is shown.
        setIVWReportLoginFacebook()
    }

    /**
     * Reached only through startRegisterNetIdFragment. It passes the data to the fragment under
     * the key "registerNetid".
     */
    private fun showRegisterNetidFragment(registerNetId: RegisterNetId) {
        val registerNetidHelper = Bundle()
        registerNetidHelper.putSerializable("registerNetid", registerNetId)
        val loginRegisterFacebookFragment = RegisterNetidFragment()
        loginRegisterFacebookFragment.setArguments(registerNetidHelper)
        addFragmentWithAnimation(loginRegisterFacebookFragment, loginRegisterFacebookFragment.getFragmentTag())
        activeFragment = loginRegisterFacebookFragment.getFragmentTag()
        setIVWReportLoginNetId()
    }

    /**
     * Animate Fragment transitions
     */

    private fun addFragmentWithAnimation(fragment: Fragment, fragmentTag: String) {
        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        // The four animations are for enter, exit, pop-enter and pop-exit. Popping the back stack
        // therefore plays enter_left and exit_right, the reverse of the forward slide.
        ft.setCustomAnimations(R.anim.enter_right, R.anim.exit_left, R.anim.enter_left, R.anim.exit_right)
        // The fragment is added rather than replaced, so the previous fragment stays underneath.
        // The back-stack entry lets super.onBackPressed remove this one again.
        ft.add(R.id.first_login_container, fragment)
        ft.addToBackStack(null)
        ft.commit()
        activeFragment = fragmentTag
    }

    override fun onBackPressed() {
        if (activeFragment != null) {
            // Only this tag closes the activity. Any other non-null tag takes the default back
            // handling, which pops the top fragment.
            if (activeFragment == "LoginStartFragment") {
                finish()
            } else {
                super.onBackPressed()
            }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached before the NetId resources are released.
        loginActivityPresenter.detachView()
        //NetId
        if (authService != null) {
            authService?.dispose()
        }
        if (executor != null) {
            // shutdownNow interrupts the running task and drops queued ones, such as a pending
            // user info request.
            executor.shutdownNow()
        }
    }

    /**
     * Maps the error codes contained in a server message to a readable error text.
     * Used by the login fragments, hence needs to be accessible from outside the LoginActivity.
     */
    fun getErrorMessage(message: String): String {
        return when {
            message.contains("NICKNAME_EXISTS") -> "Username existiert bereits"
            message.contains("NICKNAME_TOOLONG") -> "Der Username ist zu lang"
            message.contains("NICKNAME_TOOSHORT") -> "Der Username ist zu kurz"
            message.contains("NICKNAME_INVALID_FORMAT") -> "Der Username verwendet ungültige Zeichen"
            message.contains("NICKNAME_INVALID") -> "Der Username darf nicht verwendet werden"
            message.contains("EMAIL_EXISTS") -> "Zu dieser E-Mail-Adresse besteht bereits ein Konto"
            message.contains("EMAIL_INVALID_FORMAT") -> "Diese E-Mail-Adresse darf nicht verwendet werden"
            message.contains("USERNAME_PASSWORD_WRONG") -> "Die Kombination von Username und Passwort ist falsch"
            else -> "Es ist ein unbekannter Fehler aufgetreten"
        }
    }

    /**
     * Calls the presenter on successful authorization by Facebook.
     * Attaches a callback to the LoginButton which initializes the presenter
     */
    fun startFBLogin(facebookLoginBtn: LoginButton) {
        // Asks Facebook for profile and email access.
        facebookLoginBtn.setPermissions("public_profile", "email")
        // The callback only fires if onActivityResult hands the result to this same
        // callbackManager. A success goes to the presenter, a cancel is only logged, and an error
        // also shows a toast.
        facebookLoginBtn.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                loginActivityPresenter.loginWithFacebook(loginResult)
            }

            override fun onCancel() {
                Log.e("loginButton", "onCancel")
            }

            override fun onError(exception: FacebookException) {
                Log.e("loginButton", "error")
                Toast.makeText(this@LoginActivity, R.string.facebook_error, Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Methods for handling NetId Authentication
     */

    private fun checkIntentForNetIdResult(intent: Intent) {
        // Both values are null when the intent carries no AppAuth extras, for example a result
        // from the Facebook flow. Such an intent only reaches the final log line.
        val response = AuthorizationResponse.fromIntent(intent)
        val ex = AuthorizationException.fromIntent(intent)
        if (response != null || ex != null) {
            authStateManager?.updateAfterAuthorization(response, ex)
        }
        // Only a response that carries an authorization code continues, into the token exchange.
        if (response?.authorizationCode != null) {
            // authorization code exchange is required
            authStateManager?.updateAfterAuthorization(response, ex)
            exchangeAuthorizationCode(response)
        } else if (ex != null) {
            Log.e(TAG, "Authorization flow failed: " + ex.message)
        } else {
            Log.e(TAG, "No authorization state retained - reauthorization required")
        }
    }

    /**
     * Runs on the executor and settles the service configuration in one of three ways. A
     * configuration already stored in the AuthState is reused. Without a discovery URI, one is
     * built from the configured endpoints. Otherwise the discovery document is fetched, and its
     * callback continues the flow.
     */
    private fun initializeAppAuth() {
        Log.i(TAG, "Initializing AppAuth")
        recreateAuthorizationService()
        if (authStateManager?.current?.authorizationServiceConfiguration != null) {
            Log.i(TAG, "auth config already established")
            initializeClient()
            return
        }
        // if we are not using discovery, build the authorization service configuration directly
        // from the auth- and token endpoints
        if (configurationNetId?.discoveryUri == null) {
            Log.i(TAG, "Creating auth config from res/raw/auth_config.json")
            // A configuration is built only when both the auth and token endpoints are set. The
            // registration endpoint may be null.
            val config = configurationNetId?.authEndpointUri?.let { authEndpoint ->
                configurationNetId?.tokenEndpointUri?.let { tokenEndpoint ->
                    AuthorizationServiceConfiguration(
                            authEndpoint /* auth endpoint */,
                            tokenEndpoint /* token endpoint */,
                            configurationNetId?.registrationEndpointUri /* registration endpoint */)
                }
            }
            // If an endpoint is missing, the stored state is left as it is. initializeClient still
            // runs with whatever configuration that state holds.
            if (config != null) {
                val authState = AuthState(config)
                authStateManager?.replace(authState)
            }
            initializeClient()
            return
        }

        // discovery is required for this
        // retrieve the discovery document and build the configuration from this.
        // Then continue to client initialisation
        Log.i(TAG, "Retrieving OpenID discovery doc")
        // If the discovery URI or connection builder is null, nothing is fetched and the flow
        // stops here. Otherwise the result reaches handleConfigurationRetrievalResult.
        configurationNetId?.discoveryUri?.let {
            configurationNetId?.connectionBuilder?.let { it1 ->
                AuthorizationServiceConfiguration.fetchFromUrl(
                        it,
                        object : AuthorizationServiceConfiguration.RetrieveConfigurationCallback {
                            override fun onFetchConfigurationCompleted(
                                    config: AuthorizationServiceConfiguration?,
                                    ex: AuthorizationException?
                            ) {
                                handleConfigurationRetrievalResult(config, ex)
                            }
                        },
                        it1
                )
            }
        }

    }

    /**
     * Disposes any earlier service before building a new one. It then clears the request and
     * intent so none built against the old service are reused.
     */
    private fun recreateAuthorizationService() {
        if (authService != null) {
            Log.i(TAG, "Discarding existing AuthService instance")
            authService?.dispose()
        }
        authService = createAuthorizationService()
        authRequest.set(null)
        authIntent.set(null)
    }

    internal fun handleConfigurationRetrievalResult(
            config: AuthorizationServiceConfiguration?,
            ex: AuthorizationException?
    ) {
        // Without a configuration the flow ends here, and the exception is only logged.
        if (config == null) {
            Log.i(TAG, "Failed to retrieve discovery document", ex)
            return
        }
        Log.i(TAG, "Discovery document retrieved")
        // Starts a fresh AuthState from the discovered configuration, replacing the stored state.
        // Client setup goes back onto the executor.
        authStateManager?.replace(AuthState(config))
        executor?.submit { this.initializeClient() }
    }

    /**
     * Picks the client id in this order: the static id from the configuration, then the id from
     * the last stored registration, then a new dynamic registration. The first two paths build the
     * request on the UI thread.
     */
    private fun initializeClient() {
        if (configurationNetId?.clientId != null) {
            Log.i(TAG, "Using static client ID: " + configurationNetId?.clientId)
            // use a statically configured client ID
            clientId.set(configurationNetId?.clientId)
            runOnUiThread { this.initializeAuthRequest() }
            return
        }

        val lastResponse = authStateManager?.current?.lastRegistrationResponse
        if (lastResponse != null) {
            Log.i(TAG, "Using dynamic client ID: " + lastResponse.clientId)
            // already dynamically registered a client ID
            clientId.set(lastResponse.clientId)
            runOnUiThread { this.initializeAuthRequest() }
            return
        }

        // dynamically register a client ID
        Log.i(TAG, "Dynamically registering client")
        // A registration request needs both a redirect URI and a stored service configuration.
        // Without either, nothing is registered and the flow stops.
        val registrationRequest = configurationNetId?.redirectUri?.let { listOf(it) }?.let {
            authStateManager?.current?.authorizationServiceConfiguration?.let { it1 ->
                RegistrationRequest.Builder(
                        it1, it
                ).setTokenEndpointAuthenticationMethod(ClientSecretBasic.NAME).build()
            }
        }
        if (registrationRequest != null) {
            authService?.performRegistrationRequest(
                    registrationRequest,
                    object :
                            AuthorizationService.RegistrationResponseCallback {
                        override fun onRegistrationRequestCompleted(
                                response: RegistrationResponse?,
                                ex: AuthorizationException?
                        ) {
                            handleRegistrationResponse(response, ex)
                        }
                    }
            )
        }
    }

    /**
     * A custom connection builder is used only when the configuration supplies one. Otherwise
     * AppAuth's default is used.
     */
    private fun createAuthorizationService(): AuthorizationService {
        Log.i(TAG, "Creating authorization service")
        val builder = AppAuthConfiguration.Builder()
        builder.setBrowserMatcher(browserMatcher)
        configurationNetId?.connectionBuilder?.let { builder.setConnectionBuilder(it) }
        return AuthorizationService(this, builder.build())
    }

    private fun handleRegistrationResponse(
            response: RegistrationResponse?,
            ex: AuthorizationException?
    ) {
        // The state records both successes and failures. Only a non-null response moves on to the
        // authorization request.
        authStateManager?.updateAfterRegistration(response, ex)
        if (response == null) {
            Log.i(TAG, "Failed to dynamically register client", ex)
            return
        }

        Log.i(TAG, "Dynamically registered client: " + response.clientId)
        clientId.set(response.clientId)
        initializeAuthRequest()
    }

    /**
     * The request must exist first, because the warm-up task reads authRequest.get() to build the
     * intent.
     */
    private fun initializeAuthRequest() {
        createAuthRequest()
        warmUpBrowser()
    }

    private fun createAuthRequest() {
        Log.i(TAG, "Creating auth request for login")
        // The request asks for an authorization code, with the configured scope, and sends prompt
        // "login" so the server asks the user to sign in. If the configuration or redirect URI is
        // missing, the stored request is null.
        val authRequestBuilder = authStateManager?.current?.authorizationServiceConfiguration?.let {
            configurationNetId?.redirectUri?.let { it1 ->
                AuthorizationRequest.Builder(
                        it, clientId.get(),
                        ResponseTypeValues.CODE,
                        it1
                )
            }
        }?.setScope(configurationNetId?.scope)
                ?.setPrompt("login")

        authRequest.set(authRequestBuilder?.build())
    }

    private fun warmUpBrowser() {
        // A fresh latch once the previous one is released, so doAuth waits for the intent that
        // belongs to the current auth request rather than an earlier one.
        if (authIntentLatch.count == 0L) {
            authIntentLatch = CountDownLatch(1)
        }
        // Builds the custom-tab intent on the executor and colours its toolbar with the primary
        // colour. The latch is released only after the intent is stored, so doAuth never reads it
        // before it is set.
        executor.execute {
            Log.i(TAG, "Warming up browser instance for auth request")

            val intentBuilder = authService?.createCustomTabsIntentBuilder(authRequest.get().toUri())
            intentBuilder?.setToolbarColor(getColorCompat(R.color.primaryColor))
            authIntent.set(intentBuilder?.build())
            authIntentLatch.countDown()
        }
    }

    @ColorInt
    private fun getColorCompat(@ColorRes color: Int): Int {
        // Context.getColor exists from API 23 onward. Older releases fall back to the deprecated
        // Resources.getColor.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getColor(color)
        } else {
            resources.getColor(color)
        }
    }

    fun startAuth() {
        // doAuth can block on the latch, so it runs on its own thread instead of the caller's.
        Thread { this.doAuth() }.start()
    }

    private fun doAuth() {
        try {
            // Blocks the calling thread until warmUpBrowser has built the custom tab intent. If
            // interrupted, it goes on with whatever authIntent currently holds, which may be null.
            authIntentLatch.await()
        } catch (ex: InterruptedException) {
            Log.w(TAG, "Interrupted while waiting for auth intent")
        }

        // The browser result comes back through onActivityResult under the request code RC_AUTH.
        startActivityForResult(
                authService?.getAuthorizationRequestIntent(
                        authRequest.get(), authIntent.get()
                ), RC_AUTH
        )
    }

    private fun exchangeAuthorizationCode(authorizationResponse: AuthorizationResponse) {
        // AppAuth builds the token request from the code in the response and the request that
        // produced it.
        performTokenRequest(
                authorizationResponse.createTokenExchangeRequest(),
                object :
                        AuthorizationService.TokenResponseCallback {
                    override fun onTokenRequestCompleted(
                            tokenResponse: TokenResponse?,
                            authException: AuthorizationException?
                    ) {
                        handleCodeExchangeResponse(tokenResponse, authException)
                    }
                }
        )
    }

    private fun performTokenRequest(
            request: TokenRequest,
            callback: AuthorizationService.TokenResponseCallback
    ) {
        val clientAuthentication: ClientAuthentication
        try {
            // A configured client secret takes priority and is sent as client_secret_basic.
            // Otherwise the AuthState's own client authentication is used. If no state exists, a
            // NullPointerException is thrown, which this catch does not handle.
            clientAuthentication = if (configurationNetId?.clientSecret != null) ClientSecretBasic(configurationNetId?.clientSecret!!)
            else authStateManager?.current?.clientAuthentication ?: throw  NullPointerException()
        } catch (ex: ClientAuthentication.UnsupportedAuthenticationMethod) {
            Log.d(
                    TAG,
                    "Token request cannot be made, client authentication for the token endpoint could not be constructed (%s)",
                    ex
            )
            return
        }

        authService?.performTokenRequest(
                request,
                clientAuthentication,
                callback
        )
    }

    private fun handleCodeExchangeResponse(
            tokenResponse: TokenResponse?,
            authException: AuthorizationException?
    ) {
        // The state is updated first, so isAuthorized below reflects the new tokens. A null
        // manager throws instead of returning false.
        authStateManager?.updateAfterTokenResponse(tokenResponse, authException)
        if (!(authStateManager?.current?.isAuthorized ?: throw NullPointerException())) {
            Log.e(TAG, "Authorization Code exchange failed" + (authException?.error ?: ""))
        } else {
            // * Here authorization completes
            if (tokenResponse != null) {
                Log.i("NetId_Handle_Auth", "Token Response received")
                fetchUserInfo()
            }
        }
    }

    // * Here starts the user info part.
    private fun fetchUserInfo() {
        // performActionWithFreshTokens refreshes the tokens if they have expired before calling
        // back. The user info request runs only when both tokens arrive, so a call without them
        // ends here without a log.
        authService?.let { service ->
            authStateManager?.current?.let { it ->
                it.performActionWithFreshTokens(service) { accessToken, idToken, ex ->
                    if (accessToken != null && idToken != null) {
                        fetchUserInfo(accessToken, idToken, ex)
                    }
                }
            }
        }
    }

    private fun fetchUserInfo(accessToken: String, idToken: String, ex: AuthorizationException?) {
        if (ex != null) {
            Log.e(TAG, "Token refresh failed when fetching user info")
            userInfoJson.set(null)
            return
        }
        val discoveryDoc = authStateManager?.current?.authorizationServiceConfiguration?.discoveryDoc

        val userInfoEndpoint: URL
        try {
            // The configured endpoint is preferred over the one in the discovery document. If both
            // are missing, the text "null" cannot be parsed as a URL and ends in the catch below.
            userInfoEndpoint = URL(configurationNetId?.userInfoEndpointUri?.toString() ?:
            discoveryDoc?.userinfoEndpoint.toString())
        } catch (urlEx: MalformedURLException) {
            Log.e(TAG, "Failed to construct user info endpoint URL", urlEx)
            userInfoJson.set(null)
            return
        }

        // * Query the user info endpoint, log the result and log in with the NetId account
        executor.submit {
            try {
                val conn = userInfoEndpoint.openConnection() as HttpURLConnection
                conn.setRequestProperty("Authorization", "Bearer $accessToken")
                // Redirects are not followed, so the bearer token is sent only to the endpoint
                // URL.
                conn.instanceFollowRedirects = false
                val response = try {
                    Okio.buffer(Okio.source(conn.inputStream))
                            .use { it.readString(Charset.forName("UTF-8")) }
                } finally {
                    // The connection is closed whether or not the read succeeds.
                    conn.disconnect()
                }
                userInfoJson.set(JSONObject(response))
                Log.i(TAG, "\nUserInfoEndpoint: $userInfoJson")
                val registerNetid = RegisterNetId()
                registerNetid.netIdAccessToken = accessToken
                // "sub", "email" and "email_verified" are required. A missing key throws
                // JSONException, which is logged below.
                registerNetid.netIdUserId = userInfoJson.get()!!.getString("sub").toString()
                registerNetid.mail = userInfoJson.get()!!.getString("email").toString()
                // A verified email logs in through the presenter. An unverified one goes to the
                // verification path.
                if (userInfoJson.get()!!.getBoolean("email_verified")) {
                    loginActivityPresenter.loginWithNetId(registerNetid)
                } else {
                    showNotVerifiedDialog()
                }

            } catch (ioEx: IOException) {
                Log.e(TAG, "Network error when querying userinfo endpoint", ioEx)
            } catch (jsonEx: JSONException) {
                Log.e(TAG, "Failed to parse userinfo response")
            }
        }
    }

    private fun showNotVerifiedDialog() {
        // Records the unverified email in analytics. Showing the prompt is left to whatever
        // subscribes to VerifyNetIDEvent.
        AnalyticsReportingUtil.reportNetIDRegisterEmailNotVerified(this)
        EventBus.getDefault().post(VerifyNetIDEvent())
    }

    /**
     * #################################################
     * MVP-View-Interface
     */

    override fun showProgressbar(show: Boolean) {
        // Whatever subscribes to LoadIndicatorEvent shows or hides the indicator.
        EventBus.getDefault().post(LoadIndicatorEvent(show))
    }

    override fun setIVWReportLoginFacebook() {
        IVWReportingUtil.reportLoginFacebook(this)
    }

    override fun setIVWReportLoginNetId() {
        IVWReportingUtil.reportLoginNetid(this)
    }

    override fun setFirebaseLoginStatus(status: String) {
        FirebaseAnalyticsHelper.getInstance(this).loginStatus(status)
    }

    override fun setAnalyticsReportLoginFacebook() {
        AnalyticsReportingUtil.reportLoginFacebook(this)
    }

    override fun showLoginSuccessMessage() {
        val returnMessage = getString(R.string.login_success_message)
        Toast.makeText(this, returnMessage, Toast.LENGTH_SHORT).show()
    }

    override fun finishActivity() {
        finish()
    }

    override fun startRegisterFacebookFragment(registerFacebook: RegisterFacebook) {
        showRegisterFacebookFragment(registerFacebook)
    }

    override fun startRegisterNetIdFragment(registerNetId: RegisterNetId) {
        showRegisterNetidFragment(registerNetId)
    }

    override fun showLoginErrorMessage(message: String) {
        // The server message is mapped to text through getErrorMessage before it is shown.
        Toast.makeText(this, getErrorMessage(message), Toast.LENGTH_SHORT).show()
    }

    override fun reportLoginNetID() {
        AnalyticsReportingUtil.reportNetIDLoginCompleted(this)
    }

    /**
     * #################################################
     * END MVP-View-Interface
     */

    companion object {
        private const val TAG = "LoginActivity"
        /**
         * The request code used to launch the NetId browser flow.
         */
        private const val RC_AUTH = 100
    }
}
