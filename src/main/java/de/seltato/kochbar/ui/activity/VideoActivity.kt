/*
 * Plays one video passed in through intent extras and reports on its playback. onCreate reads the
 * extras, then registers plugins on a single PluginBroker: a heartbeat, three one-shot tracking
 * events, a media-session plugin, a tap-driven controller, a view swap on each video change, and
 * Google Analytics when consent allows. Last it attaches the visible PlayerViewFragment and a
 * headless PlayerFragment built from the same broker, ContentVideo and PlayerConfig. Once that
 * fragment attaches, playback starts as soon as it reaches CREATED. Later, lifecycle and player
 * callbacks pause and resume playback, show buffering, ask about ad clicks and close the screen
 * when the content ends.
 */
package de.seltato.kochbar.ui.activity

import android.content.Context
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.whenCreated

import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import de.cyletra.vp2gen.PluginBroker
import de.cyletra.vp2gen.analytics.PlayerAnalytics
import de.cyletra.vp2gen.broker.condition.Bumper
import de.cyletra.vp2gen.broker.condition.CallCountDividableBy
import de.cyletra.vp2gen.broker.condition.Content
import de.cyletra.vp2gen.broker.condition.Not
import de.cyletra.vp2gen.broker.condition.Playing
import de.cyletra.vp2gen.broker.trigger.DwellSecond
import de.cyletra.vp2gen.broker.trigger.EverySecond
import de.cyletra.vp2gen.broker.trigger.Percent
import de.cyletra.vp2gen.broker.trigger.SurfaceClicked
import de.cyletra.vp2gen.broker.trigger.VideoChanged
import de.cyletra.vp2gen.controller.BaseMediaController
import de.cyletra.vp2gen.core.VideoPlayer
import de.cyletra.vp2gen.interfaces.AdDialogDecisionListener
import de.cyletra.vp2gen.interfaces.ContentFinishedListener
import de.cyletra.vp2gen.interfaces.OnAdClickListener
import de.cyletra.vp2gen.interfaces.OnBufferingListener
import de.cyletra.vp2gen.model.ContentVideo
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.model.meta.State
import de.cyletra.vp2gen.model.meta.TrackingInfo
import de.cyletra.vp2gen.plugin.AbstractPlugin
import de.cyletra.vp2gen.plugin.EventReporting
import de.cyletra.vp2gen.plugin.GATracking
import de.cyletra.vp2gen.plugin.Heartbeat
import de.cyletra.vp2gen.plugin.MediaSessionPlugin
import de.cyletra.vp2gen.plugin.TrackingEvent
import de.cyletra.vp2gen.zenvotor.AdCallConfig
import de.cyletra.vp2gen.zenvotor.ZenvotorConfig
import de.cyletra.vp2gen.ui.PlayerFragment
import de.cyletra.vp2gen.ui.PlayerViewFragment
import de.cyletra.vp2gen.util.VideoPlayerUtils
import de.seltato.kochbar.KochbarApplication
import de.seltato.kochbar.R
import de.seltato.kochbar.sharedpreferences.PreferencesHelper
import de.seltato.kochbar.util.SourcePointHelper
import de.seltato.reporting.AnalyticsHelper

import java.net.URI
import java.util.Random

import kotlin.math.pow

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient

import timber.log.Timber

/**
 * This Class is responsible for initializing VideoPlayer (SDK)
 */
@Suppress("TooManyFunctions")
class VideoActivity : AppCompatActivity(), ContentFinishedListener, OnBufferingListener,
    OnAdClickListener {

    private lateinit var videoUrl: String
    /**
     * Filled from DURATION; initContentVideo replaces zero or negative values with 10000, and
     * initAdCallConfig compares the result against 8 * 60 * 1000.
     */
    private var videoDuration: Long = 0
    private lateinit var videoId: String
    private lateinit var videoplazaShare: String
    private lateinit var videoAgofTag: String
    private lateinit var videoIvwTag: String
    private lateinit var agofCode: String
    /**
     * Starts true, but extractMetadataFromBundle sets it from the extras (default false), so it
     * stays true only when the intent has no extras at all.
     */
    private var disableNielsenTracking: Boolean = true
    /**
     * Like disableNielsenTracking, it only stays true without extras; while true, getPlayerConfig
     * passes no ZenvotorConfig.
     */
    private var disableZenvotorTracking: Boolean = true
    private lateinit var contentForm: String
    @Suppress("ConstructorParameterNaming")
    private lateinit var videoModuleId: String

    /**
     * When true, getPlayerConfig leaves zenvotorConfig null, whatever disableZenvotorTracking
     * says.
     */
    @Suppress("ConstructorParameterNaming")
    private var noAd: Boolean = false

    /**
     * One broker is shared by every scheduled plugin and by the PlayerFragment, so that the
     * plugins and the fragment use the same broker.
     */
    private val pluginBroker by lazy { PluginBroker() }
    /**
     * Lazy because it reads lateinit fields that only exist after extractMetadataFromBundle. It is
     * first forced when initMediaSession touches videoFragment.
     */
    private val content by lazy { initContentVideo() }
    /**
     * Lazy, so the same instance is added in attachVideoPlayerFragment and matched by identity in
     * onAttachFragment.
     */
    private val videoFragment by lazy { initVideoFragment(content) }
    private val preferencesHelper by lazy { PreferencesHelper(this) }

    /**
     * Adapter handed to GATracking. Metrics and dimensions are stored as they arrive and are
     * attached to every event sent after that, until they are replaced.
     */
    private val playerAnalytics =
        object : PlayerAnalytics {
            // Stays null until the player first calls setCustomMetrics; while null, events go out
            // without custom metrics.
            var metrics: Map<Int, Float>? = null
            var dimensions: Map<Int, String>? = null

            override fun setCustomMetrics(customMetrics: Map<Int, Float>?) {
                metrics = customMetrics
                Timber.d("setCustomMetrics: %s", customMetrics)
            }

            override fun setCustomDimensions(customDimensions: Map<Int, String>?) {
                dimensions = customDimensions
                Timber.d("setCustomDimensions: %s", customDimensions)
            }

            override fun sendEvent(category: String, action: String, label: String?, value: Int?) {
                Timber.d("sendEvent: CATEGORY[%s] ACTION[%s] LABEL[%s] VALUE[%d]", category, action, label, value)

                // The label may be null because the interface allows it; the value parameter is
                // only logged and never put on the hit.
                val builder = HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                metrics?.forEach { metric ->
                    metric.value?.let {
                        builder.setCustomMetric(metric.key, metric.value!!)
                    }
                }
                dimensions?.forEach { dimension ->
                    builder.setCustomDimension(dimension.key, dimension.value)
                }
                // Each event gets its tracker from getTracker, which calls newTracker on the
                // GoogleAnalytics singleton with the R.xml.analytics configuration.
                getTracker().send(builder.build())
            }

            fun getTracker(): Tracker {
                return GoogleAnalytics.getInstance(this@VideoActivity)
                    .newTracker(R.xml.analytics)
            }

            // Falls back to "na" when AnalyticsHelper has no client id.
            override fun getClientId(): String = AnalyticsHelper.getClientId() ?: "na"
        }

    /**
     * Builds a new PlayerConfig on every call: the heartbeat, the PlayerFragment and GATracking
     * each receive their own instance. When ads are on, each call also builds a new AdCallConfig
     * with a new rnd value. zenvotorConfig is set only when both noAd and disableZenvotorTracking
     * are false.
     */
    private fun getPlayerConfig(): PlayerConfig {
        return PlayerConfig(
            contentVideo = content,
            moduleId = "vms",
            axel8SpaceId = "SPACE_ID_PLACEHOLDER",
            cbcForVideo = true,
            configGroup = "kochbar",
            keepScreenOn = true,
            disablePlayerControls = false,
            reconnectDialog = true,
            zenvotorConfig = if (noAd || disableZenvotorTracking) null else initZenvoTorConfig(),
            autoPlayNext = true,
            analyticsConfig = initAnalyticsConfig()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        // Must run first: content and getPlayerConfig read the lateinit fields it fills.
        extractMetadataFromBundle()
        // initPlugins forces videoFragment through initMediaSession, so the PlayerFragment,
        // ContentVideo and PlayerConfig are all built here.
        initPlugins()
        initHeartbeat()
        initEventReporting()
        initPlayerControls()
        // Runs last, so every plugin is already scheduled on the broker before the PlayerFragment
        // is added.
        attachVideoPlayerFragment()
    }

    private fun initHeartbeat() {
        // The endpoint can be overridden with the system property kochbar.videoEventUrl; otherwise
        // it is EVENT_URL.
        val heartbeat = Heartbeat.Builder(getPlayerConfig())
            .setHttpClient(OkHttpClient())
            .setEndpoint(Uri.parse(System.getProperty("kochbar.videoEventUrl", EVENT_URL)))
            .setDeviceType(
                if (KochbarApplication.isPhone()) {
                    TrackingEvent.DeviceType.SMARTPHONE
                } else {
                    TrackingEvent.DeviceType.TABLET
                }
            )
            .setUserStatus(TrackingEvent.UserStatus.DEFAULT)
            .build()

        // Checked every second, but it fires only during playing content and when the broker's
        // call count divides by HALF_MIN (30).
        pluginBroker
            .schedule(heartbeat)
            .recurring()
            .on(EverySecond())
            .onlyIf(Content(), Playing(), CallCountDividableBy(NumbersReporting.HALF_MIN.value))
    }

    private fun initEventReporting() {
        // One builder serves three plugins: the event type is set right before each build call, so
        // every set/build pair must stay together and in this order.
        val eventReporting = EventReporting.Builder()
            .setEndpoint(Uri.parse(System.getProperty("kochbar.videoEventUrl", EVENT_URL)))
            .setDeviceType(
                if (KochbarApplication.isPhone()) {
                    TrackingEvent.DeviceType.SMARTPHONE
                } else {
                    TrackingEvent.DeviceType.TABLET
                }
            )
            .setUserStatus(TrackingEvent.UserStatus.DEFAULT)
            .setHttpClient(OkHttpClient())

        eventReporting.setEventType(TrackingEvent.EventType.CLIPQUAL)
        pluginBroker
            .schedule(eventReporting.build())
            .once()
            .on(DwellSecond().anyOf(NumbersReporting.CLIPQUAL.value))
            .onlyIf(Content(), Playing())

        eventReporting.setEventType(TrackingEvent.EventType.QUAL)
        pluginBroker
            .schedule(eventReporting.build())
            .once()
            .on(DwellSecond().anyOf(NumbersReporting.QUAL.value))
            .onlyIf(Content(), Playing())

        eventReporting.setEventType(TrackingEvent.EventType.END)
        pluginBroker
            .schedule(eventReporting.build())
            .once()
            .on(Percent().atLeast(NumbersReporting.END.value))
            .onlyIf(Content(), Playing())
    }

    private fun initPlayerControls() {
        // The controller is bound to this activity and to videoFragment, and is run again on every
        // surface tap while content is showing.
        val baseMediaController = BaseMediaController.Builder()
            .setActivity(this)
            .setFragment(videoFragment)
            .build()
        pluginBroker
            .schedule(baseMediaController)
            .recurring()
            .on(SurfaceClicked())
            .onlyIf(Content())
    }

    private fun extractMetadataFromBundle() {
        // Runs only when extras exist. Missing keys become "" for strings, false for flags and 0
        // for the duration. Without extras the lateinit strings stay unset, and the first access
        // of content throws UninitializedPropertyAccessException.
        intent.extras?.let {
            videoModuleId = it.getString(VIDEO_MODULE_ID, "")
            videoUrl = it.getString(VIDEO_URL_EXTRA, "")
            videoId = it.getString(VIDEO_ID, "")
            videoplazaShare = it.getString(VIDEOPLAZA_SHARE, "")
            agofCode = it.getString(AGOF_CODE, "")
            disableNielsenTracking = it.getBoolean(DISABLE_NIELSEN, false)
            disableZenvotorTracking = it.getBoolean(DISABLE_ZENVOTOR, false)
            videoDuration = it.getLong(DURATION, 0)
            videoAgofTag = it.getString(AGOF_TAG, "")
            videoIvwTag = it.getString(IVW_TAG, "")
            contentForm = it.getString(CONTENT_FORM, "short_form")
            noAd = it.getBoolean(NO_AD, false)
        }
    }

    private fun attachVideoPlayerFragment() {
        // The visible PlayerViewFragment replaces whatever is in video_activity_content.
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.video_activity_content, PlayerViewFragment(), "PlayerViewFragment")
            .commitAllowingStateLoss()

        // The PlayerFragment is added without a container. The isAdded check keeps the same
        // instance from being added twice.
        if (!videoFragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .add(videoFragment, "PlayerFragment")
                .commitAllowingStateLoss()
        }
    }

    private fun initVideoFragment(contentVideo: ContentVideo): PlayerFragment {
        // The fragment receives the shared broker, so the plugins scheduled in onCreate act on its
        // player.
        return PlayerFragment.buildPlayerFragment(pluginBroker, contentVideo, getPlayerConfig())
    }

    private fun initZenvoTorConfig(): ZenvotorConfig {
        // adViewEnabled is false.
        return ZenvotorConfig(
            adCallConfig = initAdCallConfig(),
            context = this,
            adViewEnabled = false
        )
    }

    private fun initPlugins() {
        initMediaSession()
        // Runs once per VideoChanged during content that is not a Bumper. It swaps the existing
        // R.id.player view in root for a new PlayerView without a built-in controller, then binds
        // the player to it.
        pluginBroker
            .schedule(object : AbstractPlugin() {
                override fun execute(player: VideoPlayer?, state: State?, reason: Any?) {
                    val v = PlayerView(this@VideoActivity).apply {
                        id = R.id.player
                        useController = false
                    }
                    this@VideoActivity.findViewById<ViewGroup>(R.id.root)?.let { root ->
                        root.findViewById<View>(R.id.player).let {
                            (it.parent as ViewGroup).removeView(it)
                        }
                        // Index 0 makes the new view the first child, so the root draws its other
                        // children over it.
                        root.addView(v, 0)
                        player?.setView(v)
                    }
                }
            })
            .once()
            .on(VideoChanged())
            .onlyIf(Content(), Not(Bumper()))

        // The vendor id is passed exactly as written. Analytics registration depends only on this
        // consent check.
        val googleAnalyticService = SourcePointHelper.isVendorAccepted(
            preferencesHelper,
            "5e542b3a4cd8884eb41b5a72"
        )
        if (googleAnalyticService) {
            GATracking.register(getPlayerConfig(), playerAnalytics, pluginBroker)
        }
    }

    private fun initMediaSession() {
        // TODO: Check if this something was working properly
        applicationContext?.run {
            // Uses the application context and videoFragment, with null as the third argument, and
            // is executed every second with no conditions.
            val mediaSession = MediaSessionPlugin(
                this,
                videoFragment,
                null
            )
            pluginBroker.schedule(mediaSession).recurring().on(EverySecond())
        }
    }

    override fun onResume() {
        super.onResume()
        // Playback is only controlled once the fragment reports isInitialized; videoPlayerControl
        // may still be null, in which case nothing happens.
        if (videoFragment.isInitialized) {
            videoFragment.videoPlayerControl?.start()
        }
    }

    override fun onPause() {
        super.onPause()
        if (videoFragment.isInitialized) {
            videoFragment.videoPlayerControl?.pause()
        }
    }

    private fun initAdCallConfig(): AdCallConfig {
        // True when the stored global flag is not disabled; in that case ang_ifa is removed
        // further down. A missing advertising id is sent as "".
        val isLimitAdTrackingEnabled =
            !PreferencesHelper(this).isGlobalLimitAdTrackingDisabled
        val advertistingId =
            PreferencesHelper(this).advertisingId ?: ""
        // 10.0.pow(7) is 1.0E7, which converts to the Int 10000000.
        val maxRandomCount = 10.0.pow(7).toInt()
        // Builds the query parameters for the ad call. ang_devset is 24 on phones and 25
        // otherwise; ang_plrw and ang_plrh are the display size in pixels. fwd_cf uses the same
        // threshold as the fwd_sispo check: a duration of 600000 is over 480000, so it gives
        // long_form, while the 10000 fallback gives short_form.
        val adCallData = hashMapOf<String, Any>(
            "type" to "vast4",
            "s" to videoplazaShare,
            "ang_conlen" to content.metadata.duration,
            "ang_devset" to if (KochbarApplication.isPhone()) 24 else 25,
            "ang_ifa" to advertistingId,
            "ang_plrw" to getScreenWidth(),
            "ang_plrh" to getScreenHeight(),
            "ang_bundle" to "de.seltato.kochbar2&fwd_j5=2:3:4:5&fwd_n5=3:4&fwd_n1=3:4",
            "fwd_cf" to if (content.metadata.duration > 8 * 60 * 1000) "long_form" else "short_form",
            "fwd_sispo" to 1,
            "fwd_jgs" to 0,
            "rnd" to Random().nextInt(maxRandomCount * 9)
        )

        if (isLimitAdTrackingEnabled) {
            adCallData.remove("ang_ifa")
        }
        val consentString = preferencesHelper.sourcePointConsentString

        // A non-blank consent string is sent under "consent"; otherwise the call carries opt=out
        // instead.
        if (consentString.isNotBlank()) {
            adCallData[ZENVOTOR_CONSENT_KEY] = consentString
        } else {
            adCallData["opt"] = "out"
        }
        // Long-form content (over 480000) drops fwd_sispo, so only short-form requests keep
        // fwd_sispo=1.
        if (content.metadata.duration > 8 * 60 * 1000) {
            adCallData.remove("fwd_sispo")
        }
        // The Play Store link is URL-encoded with Uri.encode before it goes into the map under
        // ang_storeurl.
        adCallData[ZENVOTOR_PLAY_STORE_KEY] = Uri.encode(PLAY_STORE_LINK)
        return AdCallConfig(adCallData)
    }

    private fun initContentVideo(): ContentVideo {
        val videoMeta = ContentVideo.Metadata(
            id = videoId,
            dateCreated = "",
            subtitle = "",
            description = "kochbar",
            duration = if (videoDuration > 0) videoDuration else 10000,
            isLive = false
        )
        // The same URL string fills all three source slots. URI.create throws
        // IllegalArgumentException if the string is not a valid URI.
        val videoSources = ContentVideo.Sources(URI.create(videoUrl), videoUrl, videoUrl)
        // All four timestamps are zero.
        val videoTimestamps = ContentVideo.Timestamps(0, 0, 0, 0)
        val trackingInfo = initTrackingInfo()
        return ContentVideo(videoMeta, videoSources, videoTimestamps, trackingInfo)
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        // Also called for the PlayerViewFragment, which is why the identity check is needed.
        // startVideoPlayerFragment suspends, so it is launched in a coroutine rather than called
        // here.
        if (fragment == videoFragment) {
            GlobalScope.launch {
                startVideoPlayerFragment()
            }
        }
    }

    // Starts the player once the player fragment has reached the CREATED state
    private suspend fun startVideoPlayerFragment() {
        // whenCreated holds the block until the fragment's lifecycle is at least CREATED, so
        // startPlayer never runs on a fragment that has not been created yet.
        videoFragment.whenCreated {
            videoFragment.startPlayer()
        }
    }

    private fun initTrackingInfo(): TrackingInfo {
        val trackingInfo = TrackingInfo()
        trackingInfo.ivwTag = videoIvwTag
        trackingInfo.payStatus = TrackingInfo.PayStatus.FREE_ARCHIVE
        trackingInfo.startType = TrackingInfo.StartType.USER
        // Tracking is allowed exactly when disableNielsenTracking is false.
        trackingInfo.trackingAllowed = !disableNielsenTracking
        return trackingInfo
    }

    private fun initAnalyticsConfig(): PlayerConfig.AnalyticsConfig {
        // Only the device type and the build version differ from the fixed "na" values.
        return PlayerConfig.AnalyticsConfig(
            deviceType = getTrackingDeviceType(),
            appName = "na",
            appSite = "na",
            appVersion = getBuildVersion(),
            siteGroup = "na",
            commonYmsId = "na",
            spaceId = "na"
        )
    }

    private fun getTrackingDeviceType(): TrackingEvent.DeviceType {
        return if (KochbarApplication.isPhone()) {
            TrackingEvent.DeviceType.SMARTPHONE
        } else {
            TrackingEvent.DeviceType.TABLET
        }
    }

    private fun getScreenWidth(): Int {
        // Reads the default display's metrics into a new DisplayMetrics; only widthPixels is used.
        val displayMetrics = DisplayMetrics()
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    private fun getScreenHeight(): Int {
        // Same lookup as getScreenWidth, returning heightPixels instead.
        val displayMetrics = DisplayMetrics()
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    override fun onContentFinished() {
        // The activity closes itself as soon as the player reports that the content has finished.
        finish()
    }

    override fun onBuffering(isBufferingStart: Boolean) {
        // The spinner colour is set again on every buffering callback, before its visibility
        // changes.
        findViewById<ProgressBar>(R.id.progressBar)?.indeterminateDrawable?.setColorFilter(
            ContextCompat.getColor(this, R.color.primaryColorDark),
            PorterDuff.Mode.SRC_IN)

        findViewById<ProgressBar>(R.id.progressBar).apply {
            // INVISIBLE rather than GONE, so the progress bar keeps its place in the layout when
            // hidden.
            visibility = if (isBufferingStart) View.VISIBLE else View.INVISIBLE
        }
        if (isBufferingStart) {
            VideoPlayerUtils.hide(this)
        }
    }

    override fun onAdClick(adDialogDecisionListener: AdDialogDecisionListener) {
        // Dismissing the dialog with back or by tapping outside, and the negative button, both
        // call onCancelVideoClicked. Only the positive button leads to onVisitAdvertiserClicked.
        val materialDialogAlert = MaterialAlertDialogBuilder(this)
        materialDialogAlert.apply {
            setMessage(getString(R.string.ad_dialog_title))
            setOnCancelListener {
                adDialogDecisionListener.onCancelVideoClicked()
            }

            setNegativeButton(getString(R.string.permission_dialog_exit)) { _, _ ->
                adDialogDecisionListener.onCancelVideoClicked()
            }

            setPositiveButton(getString(R.string.ok_button)) { _, _ ->
                adDialogDecisionListener.onVisitAdvertiserClicked()
            }
        }.show()
    }

    private fun getBuildVersion(): String {
        // This fixed string becomes appVersion in the analytics config.
        return "kochbar_v3.5.3_741"
    }

    /**
     * The constructor value is what the schedules read: CLIPQUAL 15 and QUAL 30 dwell seconds, END
     * 97 percent, HALF_MIN 30 heartbeat calls.
     */
    private enum class NumbersReporting(val value: Int) {
        CLIPQUAL(15 * 1),
        NOWQUAL(15 * 12),
        END(97),
        QUAL(30 * 1),
        HALF_MIN(30 * 1),
        FIFTY(5 * 10),
        TREE_QUATER(5 * 15),
        QUATER(5 * 5)
    }

    companion object {
        private const val QUAL_VALUE = 1 * 30
        private const val CLIPQUAL_VALUE = 1 * 15
        private const val NOWQUAL_VALUE = 12 * 15
        private const val HALF_MIN_VALUE = 1 * 30
        private const val END_VALUE = 97
        private const val FIFTY_VALUE = 5 * 10
        private const val TREE_QUATER_VALUE = 5 * 15
        private const val QUATER_VALUE = 5 * 5
        private const val REPORTING_ERROR_URL =
            "https://streamingerror.example/streamingerror.php"
        private const val CSS_FILE_PATH = "file:///android_asset/sc_adview.css"
        private const val PLAY_STORE_LINK =
            "https://play.google.com/store/apps/details?id=de.seltato.kochbar&hl=de"
        /**
         * Key for the encoded store link added to every ad call.
         */
        private const val ZENVOTOR_PLAY_STORE_KEY = "ang_storeurl"
        /**
         * Default endpoint for both the heartbeat and the event reporting, used when
         * kochbar.videoEventUrl is not set.
         */
        private const val EVENT_URL = "https://heartbeat.example/vt/hb.do"
        private const val PLAYER_VERSION = "2.4.1"
        /**
         * Key under which a non-blank consent string is added to the ad call.
         */
        private const val ZENVOTOR_CONSENT_KEY = "consent"
        /**
         * The extra-key names below are read by extractMetadataFromBundle, each with its own
         * default.
         */
        val VIDEO_URL_EXTRA = "VIDEO_URL_EXTRA"
        val VIDEOPLAZA_SHARE = "VIDEOPLAZA_SHARE"
        val VIDEO_ID = "VIDEO_ID"
        val IVW_TAG = "IVW_TAG"
        val AGOF_CODE = "AGOF_CODE"
        val AGOF_TAG = "AGOF_TAG"
        val CONTENT_FORM = "CONTENT_FORM"
        val NO_AD = "NO_AD"
        val DISABLE_NIELSEN = "DISABLE_NIELSEN"
        val DISABLE_ZENVOTOR = "DISABLE_ZENVOTOR"
        val PROFILE = "CURRENT_PROFILE"
        val DURATION = "VIDEO_DURATION"
        val HEADLINE = "VIDEO_HEADLINE"
        @Suppress("MagicNumber", "MagicNumber")
        private const val CONTENT_LENGTH = 1000
        val VIDEO_MODULE_ID = "VIDEO_MODULE_ID"
    }
}
