/*
 * Drives an ad player that runs inside a WebView by turning Kotlin calls into JavaScript snippets
 * for evaluateJavaScript, and by parsing the string results back into DTOs with Moshi. Web view
 * handling comes from an IWebViewHolder fetched from Koin and delegated to. The JS interface, main
 * coroutine scope, context and configuration are injected. Player events set through eventType are
 * filtered and dispatched one at a time under a mutex, while eventTypeUnfiltered dispatches
 * without that filtering. loadAd marks the ad tag as loading, and a startAdSlot call made before
 * onAdTagLoaded is held back until that callback runs.
 */
package tv.zenvotor.smartclientandroid.lib.smartcorefacade

import android.content.Context

import com.squareup.moshi.Types

import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.coroutines.scope.MainCoroutineScope
import dev.ixbelio.utils.log.ExternalFilter
import dev.ixbelio.utils.log.log
import dev.ixbelio.utils.observable.IObservable
import dev.ixbelio.utils.observable.Observable

import java.util.Date

import kotlinx.coroutines.sync.Mutex

import org.koin.core.inject

import tv.zenvotor.smartclientandroid.lib.di.IKoinDi
import tv.zenvotor.smartclientandroid.lib.dto.IAdSlot
import tv.zenvotor.smartclientandroid.lib.dto.SxAdSlot
import tv.zenvotor.smartclientandroid.lib.dto.SxAdUseCase
import tv.zenvotor.smartclientandroid.lib.dto.SxConfiguration
import tv.zenvotor.smartclientandroid.lib.dto.SxEventType
import tv.zenvotor.smartclientandroid.lib.dto.core.SxAdInfo
import tv.zenvotor.smartclientandroid.lib.dto.core.SxAdVerification
import tv.zenvotor.smartclientandroid.lib.dto.core.SxPluginError
import tv.zenvotor.smartclientandroid.lib.dto.core.SxPublicAd
import tv.zenvotor.smartclientandroid.lib.dto.core.SxPublicAdSlot
import tv.zenvotor.smartclientandroid.lib.dto.sequencer.SxSequencerAdSlot
import tv.zenvotor.smartclientandroid.lib.utils.IDebugSettings
import tv.zenvotor.smartclientandroid.lib.utils.JsonConverter
import tv.zenvotor.smartclientandroid.lib.utils.asUnit
import tv.zenvotor.smartclientandroid.lib.utils.nullIfBlank

@Suppress("NAME_SHADOWING")
class WebViewController(
    di: IKoinDi
) : JavaScriptProxy, IWebViewHolder by di.koin.get(), IKoinDi by di {

    override val jsInterface: SmartCoreJsInterface by inject()

    private val mainScope: MainCoroutineScope by inject()

    override val context: Context by inject()

    override val config: SxConfiguration by inject()

    init {
        // Kotlin runs init blocks and property initializers in declaration order, so only the
        // injected properties declared above are set when initialize() runs.
        initialize()
    }

    private var adTagIsLoading: Boolean = false

    // set when startAdSlot() is requested while the ad tag is still loading
    private var startAdSlotPostponed: Boolean = false

    private val eventTypeMutex = Mutex()

    private var prevDispatchedEvent: SxEventType? = null

    private var prevDispatchedEventAt: Long? = null

    private var firstPlayReceived: Boolean = false

    /**
     * Null values are ignored, and PLAYER_PAUSE is dropped until a PLAYER_PLAY has been seen. For
     * example, after ENDED clears the flag, a following PAUSE is not dispatched until the next
     * PLAY.
     */
    private val eventTypeObservable = Observable<SxEventType?>(null, false) { newValue ->
        if (newValue != null && (newValue != SxEventType.PLAYER_PAUSE || firstPlayReceived)) {

            // Holding eventTypeMutex makes the dispatches and the prevDispatched* bookkeeping run
            // one at a time.
            mainScope.launchEx(lock = eventTypeMutex) {
                log.d("dispatchEventForType() $newValue", filter = ExternalFilter {
                    // the same event within one second is only logged once; volume changes are always logged
                    if (newValue != SxEventType.VOLUME_CHANGED
                        && (prevDispatchedEvent == null || prevDispatchedEvent == newValue)
                        && prevDispatchedEventAt != null
                        && Date().time - prevDispatchedEventAt!! < 1000) {
                        // Returning false suppresses only the log line; the JavaScript dispatch
                        // below still runs. For example, PLAYER_PLAY logged at t=0 and sent again
                        // at t=400 ms is not logged, but at t=1200 ms it is.
                        return@ExternalFilter false
                    }

                    // These fields change only when a line is actually logged, so the one-second
                    // window counts from the last logged event.
                    prevDispatchedEvent = newValue
                    prevDispatchedEventAt = Date().time
                    true
                })
                evaluateJavaScript("dispatchEventForType('${newValue?.jsType}');")
            }

            when {
                // The flag changes synchronously in the callback, before the launched dispatch
                // coroutine has necessarily run.
                !firstPlayReceived && newValue == SxEventType.PLAYER_PLAY -> {
                    firstPlayReceived = true
                }
                firstPlayReceived && newValue == SxEventType.ENDED -> {
                    firstPlayReceived = false
                }
            }
        }
    }

    private val eventTypeUnfilteredObservable = Observable<SxEventType?>(null, false) { _ ->
        mainScope.launchEx {
            evaluateJavaScript("dispatchEventForType('${value?.jsType}');")
        }
    }

    override var eventTypeUnfiltered: SxEventType? by eventTypeUnfilteredObservable

    override var eventType: SxEventType? by eventTypeObservable

    internal fun getEventTypeObservable(): IObservable<SxEventType?> = eventTypeObservable

    internal fun getEventTypeUnfilteredObservable(): IObservable<SxEventType?> = eventTypeUnfilteredObservable

    override suspend fun loadAd(adSlot: IAdSlot) {
        // The flag stays set until onAdTagLoaded clears it, which makes startAdSlot postpone
        // itself.
        adTagIsLoading = true
        val debugSettings = IDebugSettings.getDebugSettings()
        // Debug settings are applied only to SxAdSlot and SxSequencerAdSlot. Any other slot type,
        // or a null result from applyDebugSettings, falls back to the slot as passed.
        val applyAdSlot = if (debugSettings != null) {
            when (adSlot) {
                is SxAdSlot -> {
                    val adUseCase = koin.get<SxAdUseCase>()
                    adSlot.applyDebugSettings(debugSettings, adUseCase)
                }
                is SxSequencerAdSlot -> {
                    val adUseCase = koin.get<SxAdUseCase>()
                    adSlot.applyDebugSettings(debugSettings, adUseCase)
                }
                else -> null
            } ?: adSlot
        } else {
            adSlot
        }

        // String arguments are escaped and wrapped in single quotes, while the force/autoPlay
        // flags are inlined unquoted. envVars is first serialized to JSON and then passed as an
        // escaped string.
        evaluateJavaScript(
            "playAdWithURL('${jsEscape(applyAdSlot.adTag)}', " +
                    "${applyAdSlot.autoPlay}, " +
                    "'${jsEscape(applyAdSlot.opener)}', " +
                    "${applyAdSlot.forceOpener}, " +
                    "'${jsEscape(applyAdSlot.closer)}', " +
                    "${applyAdSlot.forceCloser}, " +
                    "'${jsEscape(applyAdSlot.bumper)}', " +
                    "${applyAdSlot.forceBumper}, " +
                    "'${jsEscape(applyAdSlot.envVars.toJson())}', " +
                    "'${jsEscape(applyAdSlot.skipAdDuration)}');"
        )
    }

    /**
     * Backslashes are escaped first so that the backslashes added by later replacements are not
     * doubled; for example, it's becomes it\'s. A null value becomes the text "null". U+2028 and
     * U+2029 are escaped because older JavaScript engines treat them as line terminators inside
     * string literals.
     */
    private fun jsEscape(value: Any?): String = value.toString()
        .replace("\\", "\\\\")
        .replace("'", "\\'")
        .replace("\n", "\\n")
        .replace("\r", "\\r")
        .replace("\u2028", "\\u2028")
        .replace("\u2029", "\\u2029")

    /**
     * Clearing adTagIsLoading before calling startAdSlot lets the postponed call reach the
     * JavaScript side instead of postponing itself again.
     */
    override fun onAdTagLoaded(usesAutoPlay: Boolean) {
        log.i("autoPlay=$usesAutoPlay")
        adTagIsLoading = false
        if (startAdSlotPostponed) {
            startAdSlotPostponed = false
            mainScope.launchEx {
                startAdSlot()
            }
        }
    }

    override suspend fun hasClickThrough(): Boolean {
        val jsString = evaluateJavaScript("hasClickThrough();")
        // A null result from the web view counts as false.
        return jsString != null && WebViewHolder.parseJsBoolean(jsString)
    }

    override suspend fun clickThrough(): String? {
        val jsString = evaluateJavaScript("clickThrough();")
        return jsString?.let { WebViewHolder.parseJsString(it) }.nullIfBlank()
    }

    override suspend fun getAdInfo(): SxAdInfo? {
        val s = evaluateJavaScript("getAdInfo();")
        // The result is a JSON document wrapped as a JavaScript string literal. Unescaping \" and
        // stripping the outer quotes turns "{\"a\":1}" into {"a":1}. A blank result yields null.
        return s?.replace("\\\"", "\"")?.removeSurrounding("\"").nullIfBlank()?.let {
            JsonConverter.moshi.adapter(SxAdInfo::class.java).fromJson(it)
        }
    }

    override suspend fun getPublicAd(): SxPublicAd? {
        val s = evaluateJavaScript("getPublicAd();")
        return s?.replace("\\\"", "\"")?.removeSurrounding("\"").nullIfBlank()?.let {
            JsonConverter.moshi.adapter(SxPublicAd::class.java).fromJson(it)
        }
    }

    override suspend fun getPublicAdSlot(): SxPublicAdSlot? {
        val s = evaluateJavaScript("getPublicAdSlot();")
        return s?.replace("\\\"", "\"")?.removeSurrounding("\"").nullIfBlank()?.let {
            JsonConverter.moshi.adapter(SxPublicAdSlot::class.java).fromJson(it)
        }
    }

    override suspend fun getAdVerification(): List<SxAdVerification>? {
        val s = evaluateJavaScript("getAdVerification();")
        // Unlike the other getters, the raw result is parsed directly as a JSON list, without
        // unescaping or stripping quotes.
        return s.nullIfBlank()?.let {
            JsonConverter.moshi.adapter<List<SxAdVerification>>(
                Types.newParameterizedType(List::class.java, SxAdVerification::class.java)
            ).fromJson(it)
        }
    }

    override suspend fun skipCurrentAd() {
        evaluateJavaScript("skipAd();")
                .asUnit()
    }

    /**
     * Starts the ad slot, or postpones the start until the ad tag has been loaded.
     */
    override suspend fun startAdSlot() {
        log.i()
        // The start is only recorded here; onAdTagLoaded later calls startAdSlot again once
        // loading finishes.
        if (adTagIsLoading) {
            startAdSlotPostponed = true
        } else {
            evaluateJavaScript("startAdSlot();")
        }
    }

    override suspend fun getPluginError(): SxPluginError? {
        log.i()
        // A null result returns early, so only a non-null raw string is logged before it is
        // unwrapped and parsed like the other getters.
        val s = evaluateJavaScript("getError();") ?: return null

        log.logI { s }

        return s.replace("\\\"", "\"").removeSurrounding("\"").nullIfBlank()?.let {
            JsonConverter.moshi.adapter(SxPluginError::class.java).fromJson(it)
        }
    }

}
