/*
 * Shows a Sourcepoint GDPR consent message inside a host view and applies the user's choices to
 * several analytics, tracking and advertising SDKs. buildGDPRConsentLib wires the library
 * callbacks: the message view is attached to parentView when it is ready and detached when it is
 * finished, and the optional onUIReady and onUIFinished hooks are invoked at those points. When
 * consent arrives, the vendor grants and consent string are saved through PreferencesHelper, and
 * handleConsent turns each vendor's grant into enable or disable calls. On error, the saved
 * consent is cleared instead. The companion's isVendorAccepted lets other code query the saved
 * grants later, with a per-vendor default.
 */
package de.seltato.kochbar.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ad4screen.sdk.A4S
import com.adjust.sdk.Adjust
import com.facebook.FacebookSdk
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.firebase.analytics.FirebaseAnalytics
import com.sourcepoint.gdpr_cmplibrary.GDPRConsentLib
import com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent
import de.qualatra.ems.mobile.sdk.consent.ConsentManager
import de.qualatra.ems.mobile.sdk.consent.Purpose
import de.infonline.lib.IOLSession
import de.infonline.lib.IOLSessionType
import de.seltato.kochbar.KochbarApplication
import de.seltato.kochbar.R
import de.seltato.kochbar.sharedpreferences.PreferencesHelper
import de.seltato.reporting.AgofHelper
import de.seltato.reporting.AnalyticsHelper
import de.seltato.reporting.ReportingManager
import java.io.IOException
import timber.log.Timber

/**
 * The activity is the context for every SDK call. If parentView is null, the consent view is never
 * attached. onReadyCallback runs on both the consent path and the error path.
 */
class SourcePointHelper(
    private val activity: Activity,
    private val parentView: ViewGroup?,
    private val onReadyCallback: (() -> Unit)? = null
) {

    /**
     * These hooks are read when the library callbacks fire, so they can be assigned at any time
     * before the message is shown.
     */
    var onUIReady: (() -> Unit)? = null
    var onUIFinished: (() -> Unit)? = null
    val preferencesHelper = PreferencesHelper(activity)
    private val timeOutDuration: Long = 10000L

    /**
     * The auth id is read from preferences once, on first access. Later changes to
     * sourcepointAuthId are not picked up unless a different config is passed to
     * buildGDPRConsentLib.
     */
    val sourcePointConfig: SourcePointConfig by lazy {
        val userId = preferencesHelper.sourcepointAuthId
        SourcePointConfig(0, "KOCHBAR-APP-ANDROID", 0, "SOURCEPOINT_PM_ID", userId)
    }

    private fun showView(view: View) {
        // The view is only attached while it has no parent, so a repeated ready callback cannot
        // add it twice. Android throws if a child that already has a parent is added again.
        if (view.parent == null) {
            view.layoutParams = ViewGroup.LayoutParams(0, 0)
            view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            view.bringToFront()
            view.requestLayout()
            // The layout params are set first so the message fills parentView when it is added.
            parentView?.addView(view)
        }
    }

    private fun removeView(view: View) {
        // Views that were never attached, because parentView was null or the view already had a
        // parent, are left alone.
        if (view.parent != null) {
            parentView?.removeView(view)
        }
    }

    /**
     * Each call builds a new GDPRConsentLib. The overloads let Java callers omit the config and
     * get the lazily built default.
     */
    @JvmOverloads
    fun buildGDPRConsentLib(config: SourcePointConfig = sourcePointConfig): GDPRConsentLib =
        GDPRConsentLib
            .newBuilder(config.accountId, config.property, config.propertyId, config.pmId, activity)
            .setAuthId(config.authId)
            .setMessageTimeOut(timeOutDuration)
            .setOnConsentUIReady { view ->
                showView(view)

                // The consent screen is only reported while no consent string is stored, so repeat
                // displays are not counted again.
                if (preferencesHelper.sourcePointConsentString.isBlank())
                    IVWReportingUtil.reportUserConsentScreen()

                onUIReady?.invoke()
            }
            .setOnConsentUIFinished { view ->
                removeView(view)
                onUIFinished?.invoke()
            }
            .setOnConsentReady { consent ->
                val config = ReportingManager.getAnalyticsConfig()
                config.durableCustomDimensions.remove(111)
                // The ready callback runs before the new grants and consent string are saved and
                // before the SDKs are updated. Code that it triggers and that reads these
                // preferences still sees the previous values.
                onReadyCallback?.invoke()
                preferencesHelper.vendorGrants = consent.vendorGrants
                preferencesHelper.sourcePointConsentString = consent.consentString
                handleConsent(consent)
            }
            .setOnError { error ->
                onReadyCallback?.invoke()
                // On error, ConsentManager is told there is no consent string, vendor list or
                // category list.
                Timber.e(error)
                ConsentManager
                    .getInstance()
                    .interpretAndReactBy("", null, null)
                // With the grants map emptied, isVendorAccepted falls back to getVendorDefault for
                // every vendor until a consent is received again.
                preferencesHelper.sourcePointConsentString = ""
                preferencesHelper.vendorGrants = HashMap()
            }
            .build()

    // A vendor without a grant entry is treated as not granted
    private fun handleConsent(consent: GDPRUserConsent) {
        handleInfonline(consent.vendorGrants[SourcePointVendors.INFONLINE_ID]?.vendorGrant ?: false)

        val isCollectionEnabled = consent.vendorGrants[SourcePointVendors.FIREBASE_ID]?.vendorGrant ?: false
        FirebaseAnalytics.getInstance(activity).setAnalyticsCollectionEnabled(isCollectionEnabled)

        Adjust.setEnabled(consent.vendorGrants[SourcePointVendors.ADJUST_ID]?.vendorGrant ?: false)

        // EMS is decided by membership in acceptedVendors, not by a vendorGrants entry like the
        // other vendors.
        handleEMS(consent.acceptedVendors.contains(SourcePointVendors.GUJ_EMS_ID))

        // Publisher cmd per category
        ConsentManager
            .getInstance()
            .interpretAndReactBy(consent.consentString, consent.acceptedVendors, consent.acceptedCategories)

        // Google Analytics
        handleGoogleAnalytics(consent.vendorGrants[SourcePointVendors.GOOGLE_ANALYTICS_ID]?.vendorGrant ?: false)

        // handleInfonline and handleAgof both call initIRL or terminateIRL, and this call runs
        // later. For example, if the Infonline vendor is granted but AGOF is not, IRL is
        // initialised and then terminated.
        handleAgof(consent.vendorGrants[SourcePointVendors.AGOF_ID]?.vendorGrant ?: false)

        handleFacebook(consent.vendorGrants[SourcePointVendors.FACEBOOK_ID]?.vendorGrant ?: false)

        handleAccengage(consent.vendorGrants[SourcePointVendors.ACCENGAGE_ID]?.vendorGrant ?: false)

        // Set Advertising identifiers collection enabled or disabled
        val isAdvertisingEnabled = consent.vendorGrants[SourcePointVendors.GOOGLE_ADVERTISING]?.vendorGrant ?: false
        // This is separate from the Google Analytics opt-out handled above and has its own vendor
        // grant.
        GoogleAnalytics.getInstance(activity).enableAdvertisingIdCollection(isAdvertisingEnabled)
    }

    /**
     * Tracking is only switched when its current state differs from the requested one.
     */
    private fun handleAccengage(enable: Boolean) {
        if (enable) {
            if (!A4S.isTrackingEnabled(activity)) {
                A4S.enableTracking(activity)
            }
        } else {
            if (A4S.isTrackingEnabled(activity)) {
                A4S.disableTracking(activity, true)
            }
        }
    }


    /**
     * Limiting event and data usage is the inverse of enable, while the other two flags follow it
     * directly.
     */
    private fun handleFacebook(enable: Boolean) {
        if (enable) {
            FacebookSdk.setLimitEventAndDataUsage(activity, false)
            FacebookSdk.setAutoLogAppEventsEnabled(true)
            FacebookSdk.setAdvertiserIDCollectionEnabled(true)
        } else {
            FacebookSdk.setLimitEventAndDataUsage(activity, true)
            FacebookSdk.setAutoLogAppEventsEnabled(false)
            FacebookSdk.setAdvertiserIDCollectionEnabled(false)
        }
    }

    private fun handleAgof(enable: Boolean) {
        if (enable) {
            // A failure to clear the opt-out is only logged, and IRL is still initialised.
            try {
                AgofHelper.disableOptOut(activity)
            } catch (e: Exception) {
                Timber.e(e)
            }

            ReportingManager.initIRL(
                activity,
                activity.getString(R.string.agof)
                )
        } else {
            // Opt-out is enabled only if it is not already on. IRL is terminated in both cases.
            if (!AgofHelper.isOptOutEnabled(activity))
                AgofHelper.enableOptOut(activity)
            ReportingManager.terminateIRL()
        }
    }

    private fun handleGoogleAnalytics(enable: Boolean) {
        if (enable) {
            // The opt-out flag is the inverse of the grant and is only written when it disagrees
            // with it.
            if (AnalyticsHelper.isOptOutEnabled(activity))
                AnalyticsHelper.disableOptOut(activity)
        } else {
            if (!AnalyticsHelper.isOptOutEnabled(activity))
                AnalyticsHelper.enableOptOut(activity)
        }
    }

    private fun handleInfonline(enable: Boolean) {
        if (enable) {
            IOLSession.init(activity.applicationContext)
            // IRL is started with the app's currently active activity, if there is one, rather
            // than the activity held by this helper.
            KochbarApplication.activeActivity?.let {
                ReportingManager.initIRL(it, activity.getString(R.string.agof))
            }
        } else {
            // Logged events of both session types are sent before those sessions are terminated.
            IOLSession.getSessionForType(IOLSessionType.OEWA).sendLoggedEvents()
            IOLSession.getSessionForType(IOLSessionType.SZM).sendLoggedEvents()
            IOLSession.getSessionForType(IOLSessionType.OEWA).terminateSession()
            IOLSession.getSessionForType(IOLSessionType.SZM).terminateSession()
            ReportingManager.terminateIRL()
        }
    }

    private fun handleEMS(enable: Boolean) {
        // The stored id is cleared first, so no earlier id remains while the background fetch
        // below is running.
        preferencesHelper.advertisingId = ""
        // The EMS choice is reported to analytics before the id is fetched or cleared.
        AnalyticsReportingUtil.reportPrivacyCenterAd(activity, if (enable) "ein" else "aus")
        if (enable) {
            // ads allowed - set advertising-id
            fetchAdvertisingId()
        } else {
            preferencesHelper.advertisingId = ""
        }
    }

    private fun fetchAdvertisingId() {
        // getAdvertisingIdInfo blocks and must not run on the main thread, so the lookup runs on
        // its own thread.
        Thread(Runnable {
            var adId = ""
            val info: AdvertisingIdClient.Info
            try {
                info = AdvertisingIdClient.getAdvertisingIdInfo(activity)
                Timber.v("fetchAdvertisingId: ${info.isLimitAdTrackingEnabled}")
                // The stored flag is the inverse of the platform's limit-ad-tracking setting.
                preferencesHelper.isGlobalLimitAdTrackingDisabled = !info.isLimitAdTrackingEnabled
                adId = info.id
            }
            catch (e: IOException) {
                Timber.e("fetchAdvertisingId: $e")
            }
            catch (e: GooglePlayServicesNotAvailableException) {
                Timber.e("fetchAdvertisingId: $e")
            }
            catch (e: IllegalStateException) {
                Timber.e("fetchAdvertisingId: $e")
            }
            catch (e: GooglePlayServicesRepairableException) {
                Timber.e("fetchAdvertisingId: $e")
            }
            // This is reached after each caught exception as well, so a failed lookup stores the
            // empty default.
            preferencesHelper.advertisingId = adId
        }).start()
    }

    /**
     * The values are passed to GDPRConsentLib.newBuilder in this order, and authId is passed to
     * setAuthId.
     */
    class SourcePointConfig(
        val accountId: Int,
        val property: String,
        val propertyId: Int,
        val pmId: String,
        val authId: String
    )

    /**
     * These ids are keys into GDPRUserConsent.vendorGrants and acceptedVendors, and into the
     * stored grants checked by isVendorAccepted.
     */
    object SourcePointVendors {
        const val INFONLINE_ID = "5efefe25b8e05c065164a2e2"
        const val FIREBASE_ID = "5ee9e9b4182da52f42468bb8"
        const val ADJUST_ID = "5f3f97a7b8e05c0e5e4354c8"
        const val GUJ_EMS_ID = "5f520ca8b8e05c0d666e544e"
        const val GOOGLE_ANALYTICS_ID = "5e542b3a4cd8884eb41b5a72"
        const val AGOF_ID = "5e37fc3e56a5e60dff4e1996"
        const val FACEBOOK_ID = "5f1b2fbdb8e05c3057240f56"
        const val ACCENGAGE_ID = "5e8aaeb4adef282cca3cc4e2"
        const val GOOGLE_ADVERTISING = "5f1aada6b8e05c306c0597d7"
        const val NIELSEND_ID = "5f9be0a9a228636148510755"
        const val ZENVOTOR_EUROPE_ID = "5e7ced57b8e05c47e418b73e"
    }

    companion object {
        /**
         * Maps string ids to ConsentManager Purpose values. Each id appears once, so every key has
         * a single Purpose.
         */
        val emsPurposeMap = hashMapOf(
            "5eead93f9414f529f665a293" to Purpose.BASIC_ADS,
            "5eead93f9414f529f665a2e6" to Purpose.MEASURE_AD_PERFORMANCE,
            "5eead93f9414f529f665a3d0" to Purpose.CREATE_A_PERSONALISED_ADS_PROFILE,
            "5eead93f9414f529f665a39c" to Purpose.SELECT_PERSONALISED_ADS,
            "5eead93f9414f529f665a27e" to Purpose.SELECT_PERSONALISED_CONTENT,
            "5eead93f9414f529f665a2ca" to Purpose.CREATE_A_PERSONALISED_CONTENT_PROFILE,
            "5eead93f9414f529f665a324" to Purpose.MEASURE_CONTENT_PERFORMANCE,
            "5eead93f9414f529f665a340" to Purpose.APPLY_MARKET_RESEARCH_TO_GENERATE_AUDIENCE_INSIGHTS,
            "5eead93f9414f529f665a367" to Purpose.DEVELOP_AND_IMPROVE_PRODUCTS
        )

        @JvmStatic
        fun isVendorAccepted(preferencesHelper: PreferencesHelper, vendorId: String): Boolean {
            // A stored entry whose vendorGrant is null falls back to the default, just like a
            // missing entry. For example, with no grants stored, the Google Analytics id returns
            // true and the Facebook id returns false.
            if (preferencesHelper.vendorGrants.containsKey(vendorId))
                return preferencesHelper.vendorGrants[vendorId]?.vendorGrant ?: getVendorDefault(vendorId)
            return getVendorDefault(vendorId)
        }

        /**
         * Only the Google Analytics vendor defaults to accepted. handleConsent, by contrast,
         * treats every missing grant as false.
         */
        private fun getVendorDefault(vendorId: String): Boolean {
            return when (vendorId) {
                SourcePointVendors.GOOGLE_ANALYTICS_ID -> true
                else -> false
            }
        }
    }
}
