/*
 * Shows a web page in a WebView, with the address and the toolbar title taken from the launching
 * intent's extras. Every load, whether the first one in onCreate or one from the reload button,
 * goes through preLoadingWebViewActions. That method sets up the shared CookieManager, writes an
 * auth id from preferences as a cookie, and loads the URL with an extra app-name header. The
 * toolbar's up arrow acts as back.
 */
package de.seltato.kochbar.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import butterknife.ButterKnife
import de.seltato.kochbar.KochbarApplication
import de.seltato.kochbar.R
import de.seltato.kochbar.sharedpreferences.PreferencesHelper
import de.seltato.kochbar.util.Util
import java.util.HashMap

class BasicWebViewActivity : KochbarAppActivity() {
    private val SOURCEPOINT_AUTH_ID_KEY = "authId"
    private val COOKIE_MANAGER_DEFAULT_DOMAIN = ".recipes.example"
    /**
     * Kept after onCreate so that reloads fetch the same address. It is null when the "webViewUrl"
     * extra is absent.
     */
    private var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.basic_webview)
        ButterKnife.bind(this)

        val intent = intent
        url = intent.getStringExtra("webViewUrl")
        title = intent.getStringExtra("toolbarName")

        setSupportActionBar(findViewById<View>(R.id.webview_toolbar) as Toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        val webview = findViewById<View>(R.id.webview) as WebView?
        webview?.webChromeClient = WebChromeClient()

        ((findViewById<View>(R.id.webview) as WebView).getSettings()).javaScriptEnabled = true

        // The first load runs only after the chrome client is attached and JavaScript is enabled,
        // so those settings apply to the first page.
        preLoadingWebViewActions(url)
        (findViewById<View>(R.id.button_reload) as AppCompatButton).setOnClickListener {
            preLoadingWebViewActions(url)
        }
    }

    fun onReloadButtonClicked() = preLoadingWebViewActions(url)

    private fun preLoadingWebViewActions(urlToLoad: String?) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        // setAcceptThirdPartyCookies exists only from Lollipop (API 21), so older devices skip it
        // and keep the platform default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // enable third party cookies for the web view
            cookieManager.setAcceptThirdPartyCookies(findViewById<View>(R.id.webview) as WebView, true)
        }
        // The cookie is rewritten before every load, so a reload picks up an auth id that changed
        // in preferences since the last load.
        val authId = PreferencesHelper(this).sourcepointAuthId
        // Produces a cookie string such as "authId=abc" for the fixed domain constant. It is set
        // before loadUrl so that the request can carry it.
        cookieManager.setCookie(COOKIE_MANAGER_DEFAULT_DOMAIN, SOURCEPOINT_AUTH_ID_KEY + "=" + authId)

        (findViewById<View>(R.id.webview) as WebView?)?.loadUrl(urlToLoad, additionalHeaders)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return when (id) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Built afresh on each access and holds a single header, X-Native-App, whose value comes from
     * Util for the application instance.
     */
    protected val additionalHeaders: Map<String, String>
        get() {
            val headers = HashMap<String, String>()
            val app = KochbarApplication.getApp()
            val appNameHeaderValue = Util.getAppNameHeaderValue(app)
            headers["X-Native-App"] = appNameHeaderValue
            return headers
        }
}
