package de.cyletra.vp2gen.model.meta

import com.google.android.exoplayer2.C
import de.cyletra.vp2gen.model.ContentVideo
import de.cyletra.vp2gen.plugin.TrackingEvent
import de.cyletra.vp2gen.zenvotor.ZenvotorConfig
import java.util.UUID

/**
 * Only contentVideo and analyticsConfig lack defaults, so every caller must pass them.
 */
data class PlayerConfig(
    val contentVideo: ContentVideo,
    val videoService: String = "",
    val appName: String = "",
    val isShowProgressDialog: Boolean = false,
    val station: String? = null,
    // If true, the seek buttons will be available on the video controls
    val withSeekButtons: Boolean = false,
    // If true, the video quality button will be shown on the video controls
    val withVideoSettings: Boolean = false,
    // If true, the audio selection button will be shown on the video controls
    val withAudioLanguages: Boolean = false,
    val isPremium: Boolean = false,
    val isSmartTV: Boolean = false,
    val withAds: Boolean = false,
    val withContinuousPlay: Boolean = false,
    val withBitmovinAnalytics: Boolean = false,
    val zenvotorConfig: ZenvotorConfig? = null,
    val drmConfig: DrmConfig? = null,
    val withDisabledAudioLanguage: Boolean = false,
    val personalisationId: String? = null,
    val analyticsConfig: AnalyticsConfig,
    val isFireTV: Boolean = false,
    val pipConfig: PiPConfig = PiPConfig(),
    val jwt: String? = null,
    val expertSettings: ExpertSettings = ExpertSettings(),
    val moduleId: String = "",
    val axel8SpaceId: String = "",
    val cbcForVideo: Boolean = false,
    val configGroup: String = "",
    val keepScreenOn: Boolean = false,
    val disablePlayerControls: Boolean = false,
    val reconnectDialog: Boolean = false,
    val autoPlayNext: Boolean = false
) {
    /**
     * A null drmConfig counts as unprotected content.
     */
    val isDrmProtected: Boolean
        get() = drmConfig?.isDrmProtected ?: false

    /**
     * Also reads false whenever drmConfig is null.
     */
    val isStrictDrm1080p: Boolean
        get() = drmConfig?.isStrictDrm1080p ?: false

    // Falls back to Widevine when no scheme is configured
    val drmProtectionScheme: UUID
        get() = drmConfig?.drmProtectionSchema ?: C.WIDEVINE_UUID

    /**
     * The defaults give a live presentation delay of 30000, three retries on http errors and a
     * five second ad call timeout. bugsnagCallback stays null unless set.
     */
    data class ExpertSettings(
        val livePresentationDelay: Long = 30_000L,
        // The Number of retries for http request errors.
        val retryHttpErrorCounter: Int = 3,
        // ad call timeout in millis, 5000 -> 5 sec
        val adCallTimeout: Long = 5_000L,
        val bugsnagCallback: BugsnagCallback? = null
    )

    /**
     * Every field has a default; commentMap may stay null.
     */
    data class AnalyticsConfig(
        val deviceType: TrackingEvent.DeviceType = TrackingEvent.DeviceType.DEFAULT,
        val userStatus: String = "",
        val loginStatus: String = "",
        val buildVersion: String = "",
        val videoQuality: String = "",
        val userPayStatus: String = "",
        val userProfileId: String = "",
        val commentMap: Map<Int, String>? = null,
        val appName: String = "",
        val appSite: String = "",
        val appVersion: String = "",
        val siteGroup: String = "",
        val commonYmsId: String = "",
        val spaceId: String = ""
    )
}
