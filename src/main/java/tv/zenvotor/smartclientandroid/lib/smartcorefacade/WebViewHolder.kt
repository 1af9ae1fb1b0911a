/*
 * Runs a bundled JavaScript stack inside a hidden, zero-sized WebView and lets Kotlin code
 * evaluate scripts against it and read back string results. initialize and evaluateJavaScript both
 * hand the same Mutex to the coroutine builders on the main scope. The first evaluation waits
 * briefly for the page-finished signal. Each script result then comes back through a one-slot
 * channel and is parsed from its JSON form. release tears down the interfaces and the view only
 * once creation has completed.
 */
package tv.zenvotor.smartclientandroid.lib.smartcorefacade

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import dev.ixbelio.utils.coroutines.builder.asyncEx
import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.coroutines.scope.MainCoroutineScope
import dev.ixbelio.utils.log.log
import dev.ixbelio.utils.misc.asUnit

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex

import org.koin.core.inject

import tv.zenvotor.smartclientandroid.lib.di.IKoinDi
import tv.zenvotor.smartclientandroid.lib.utils.JsConsole
import tv.zenvotor.smartclientandroid.lib.utils.blockApplyOverrideConfiguration
import tv.zenvotor.smartclientandroid.lib.utils.fixContextForLollipopWebViewBug
import tv.zenvotor.smartclientandroid.lib.utils.readAsset
import tv.zenvotor.smartclientandroid.lib.utils.toGone

class WebViewHolder(koinDi: IKoinDi) : IWebViewHolder, IKoinDi by koinDi {

    companion object {
        const val JS_INTERFACE_NAME = "Android"
        const val JS_CONSOLE_INTERFACE_NAME = "console"

        const val JS_EVENT_DISPATCHER_FILE = "EventDispatcher.js"
        const val JS_FACADE_FILE = "FacadeBase.js"
        const val JS_URL_HANDLER = "UrlHandler.js"
        const val JS_MAIN_FILE = "SmartclipdemoMain.js"
        const val JS_START_AD_TAG_FILE = "StartAdTag.js"
        const val JS_INDEX_HTML = "index.html"
        const val JS_SMARTCLIENTCORE_FILE = "smartclientcore.min.js"
        const val OMID_SDK_FILE = "omsdk-v1.js"

        /**
         * Turns the JSON-encoded result of evaluateJavascript into a plain string. The literal
         * null becomes Kotlin null, and "\"abc\"" becomes abc. Quotes are stripped only when both
         * ends have one.
         */
        fun String.parseJsString(): String? =
            if (this == "null") null else
                trim().removeSurrounding("\"").trim()

        /**
         * Only the exact text true counts as true; "null", "false" or a quoted "\"true\"" all give
         * false.
         */
        fun String.parseJsBoolean(): Boolean =
            this == "true"
    }

    private lateinit var webView: WebView

    /**
     * Guards release, because the lateinit webView is assigned inside a coroutine and reading it
     * before then would throw.
     */
    private var webViewCreated: Boolean = false

    private val context by inject<Context>()
    private val jsInterface by inject<SmartCoreJsInterface>()

    internal val scope by inject<MainCoroutineScope>()
    private val mutex = Mutex()
    /**
     * Nullable so that, once the first wait is over, it is set to null and later evaluations skip
     * waiting entirely.
     */
    internal var onPageFinishedCalled: Channel<Boolean>? = Channel()

    override fun initialize() {
        scope.launchEx(mutex = mutex) {
            webView = initializeWebView(WebView(context.fixContextForLollipopWebViewBug))
        }.asUnit()
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initializeWebView(webView: WebView): WebView {
        // Zero size plus toGone keeps the view out of sight; it exists only to run scripts.
        webView.layoutParams =
            ViewGroup.LayoutParams(
                0,
                0,
            )
        webView.toGone()

        with(webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowUniversalAccessFromFileURLs = false
            allowFileAccessFromFileURLs = false
            blockNetworkLoads = false
            cacheMode = WebSettings.LOAD_NO_CACHE
            // The suffix is appended with no separator to the existing user agent.
            userAgentString += "SxSmartClient2.2.2"
        }

        // This flag is static, so it affects every WebView in the process; it is on only for
        // debuggable builds.
        WebView.setWebContentsDebuggingEnabled(
            webView.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        )
        webView.addJavascriptInterface(JsConsole(), JS_CONSOLE_INTERFACE_NAME)
        webView.addJavascriptInterface(jsInterface, JS_INTERFACE_NAME)

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // onPageFinished may fire on every load; after the first wait the channel is null
                // and the send is skipped.
                scope.launchEx {
                    onPageFinishedCalled?.send(true)
                }
            }
        }

        // The assets are concatenated, newline-separated, in this fixed order into one script.
        val assetScript = webView.context.readAsset(JS_SMARTCLIENTCORE_FILE) + "\n" +
                webView.context.readAsset(JS_EVENT_DISPATCHER_FILE) + "\n" +
                webView.context.readAsset(JS_FACADE_FILE) + "\n" +
                webView.context.readAsset(JS_URL_HANDLER) + "\n" +
                webView.context.readAsset(JS_MAIN_FILE) + "\n" +
                webView.context.readAsset(OMID_SDK_FILE) + "\n" +
                webView.context.readAsset(JS_START_AD_TAG_FILE)

        // index.html is used as a format template whose placeholder receives the whole script, so
        // any literal percent sign in it must be escaped.
        val html = String.format(webView.context.readAsset(JS_INDEX_HTML), assetScript)


        // Loading with an https base URL gives the page a real origin instead of an opaque data
        // URL.
        webView.loadDataWithBaseURL(
            "https://localhost", html, "text/html; charset=utf-8", "UTF-8", null
        )

        if (blockApplyOverrideConfiguration) {
            webView.isFocusable = true
            webView.isFocusableInTouchMode = true
        }

        webViewCreated = true
        return webView
    }

    override suspend fun evaluateJavaScript(script: String): String? =
        scope.asyncEx("", mutex = mutex) {
            suspendUntilOnPageFinishedGetsCalled()
            evaluateJavaScriptInternal(script)
        }.await()

    // Waits up to one second for the first page load; afterwards the channel is dropped.
    internal suspend fun suspendUntilOnPageFinishedGetsCalled() {
        onPageFinishedCalled?.let { channel ->
            try {
                // A timeout after one second is swallowed, so evaluation proceeds even if the page
                // never reported finishing.
                withTimeout(1_000) {
                    channel.receive()
                }
            } catch (e: TimeoutCancellationException) {
            } finally {
                // Closing and clearing in finally ensures that only the first caller ever waits,
                // whether it received or timed out.
                channel.close()
                onPageFinishedCalled = null
            }
        }
    }

    internal suspend fun evaluateJavaScriptInternal(script: String): String? {
        // Capacity 1 lets the callback's send complete without a waiting receiver.
        val resultChannel = Channel<String>(1)
        webView.evaluateJavascript(
            script
        ) { result ->
            scope.launchEx {
                resultChannel.send(result)
            }
        }

        return waitForResult(resultChannel)
    }

    internal suspend fun waitForResult(resultChannel: Channel<String>): String? =
        try {
            // On timeout this returns "" rather than null, so a caller can tell a timeout apart
            // from a JavaScript null. For example, "null" gives null, while five seconds of
            // silence gives "".
            withTimeout(5_000) {
                resultChannel.receive().parseJsString()
            }
        } catch (e: TimeoutCancellationException) {
            log.e("throwable=$e @ resultChannel.receive")
            ""
        }

    /**
     * Calling this twice is harmless, because webViewCreated is reset after destroy.
     */
    override fun release() {
        if (webViewCreated) {
            webView.removeJavascriptInterface(JS_INTERFACE_NAME)
            webView.removeJavascriptInterface(JS_CONSOLE_INTERFACE_NAME)
            webView.destroy()
            webViewCreated = false
        }
    }
}
