/*
 * Shows a privacy settings screen with three switches, for analytics, notification tracking and ad
 * tracking, plus explanatory texts whose key phrases are tappable links or set in black. onCreate
 * injects dependencies, attaches a listener to each switch, then restores the stored switch
 * states, and finally builds the spans. Each switch listener calls the tracking SDKs directly and
 * persists the choice, through either the static PreferenceHelper or the injected
 * preferencesHelper. The ad-tracking state is split into a global flag, taken from the device's
 * limit-ad-tracking setting, and a local flag, taken from the switch. fetchAdvertisingId and
 * toggleActivateInDeviceSettingsText combine these two flags.
 */
package de.seltato.kochbar.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.Toolbar
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Switch
import android.widget.TextView

import com.ad4screen.sdk.A4S
import com.adjust.sdk.Adjust
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics

import de.infonline.lib.IOLSession
import de.seltato.kochbar.KochbarApplication
import de.seltato.kochbar.R
import de.seltato.kochbar.domain.store.PreferenceHelper
import de.seltato.kochbar.netid.ConfigurationNetId
import de.seltato.kochbar.sharedpreferences.PreferencesHelper
import de.seltato.kochbar.util.AnalyticsReportingUtil
import de.seltato.kochbar.util.IVWReportingUtil
import de.seltato.reporting.AgofHelper
import de.seltato.reporting.AnalyticsHelper
import de.seltato.reporting.ReportingManager

import javax.inject.Inject

class PrivacyCenterActivity : KochbarAppActivity() {
    /**
     * Holds the global and local ad-tracking flags and the stored advertising id; it is available
     * only after activityComponent().inject(this) has run in onCreate.
     */
    @Inject lateinit var preferencesHelper: PreferencesHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_center)
        // Injection must come before isAmazonDevice and the switch setup, because both read
        // preferencesHelper.
        activityComponent().inject(this)

        val toolbar = findViewById<Toolbar>(R.id.privacy_center_toolbar)
        setSupportActionBar(toolbar)

        // Sets the global ad-tracking flag on matching devices before the switch state is
        // restored.
        isAmazonDevice()

        // setup toolbar back button
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        // report page view unless the user opted out
        if (!AgofHelper.isOptOutEnabled(this) && !KochbarApplication.isTest()) {
            IOLSession.sendLoggedEvents()
        }

        // Listeners are attached before setInitialSwitchState, so any isChecked change made there
        // fires them and runs the matching SDK calls and reports.
        setAnalyticsOptOutListener()
        setNotificationOptOutListener()
        setAdTrackingOptOutListener()
        setInitialSwitchState()

        val privacyTopTxt = findViewById<TextView>(R.id.privacy_top_txt)
        val topText = resources.getString(R.string.privacy_center_top_txt)
        setClickableText(privacyTopTxt, topText, "Datenschutzerklärung", null)

        val privacyNetIdText = findViewById<TextView>(R.id.privacy_netid_txt)
        val netIdText = resources.getString(R.string.privacy_center_netid_text)
        setClickableText(privacyNetIdText, netIdText, "hier", null)

        val privacyAnalyticsText = findViewById<TextView>(R.id.privacy_analytics_txt)
        val analyticsText = resources.getString(R.string.privacy_center_analytics_txt)
        setClickableText(privacyAnalyticsText, analyticsText, "Mehr Info", "Analyse, Empfehlung und Optimierung")

        val privacyAdsText = findViewById<TextView>(R.id.privacy_ads_txt)
        val adsText = resources.getString(R.string.privacy_center_ads_txt)
        setClickableText(privacyAdsText, adsText, "Mehr Info", "Interessenbezogene Werbung")

        val privacyPushesText = findViewById<TextView>(R.id.privacy_pushes_txt)
        val pushesText = resources.getString(R.string.privacy_center_pushes_txt)
        setClickableText(privacyPushesText, pushesText, "Mehr Info", "Benachrichtigungen")
    }

    /**
     * Runs on every resume, so the advertising id and the device-settings advice are refreshed
     * when the user returns, for example after changing the device's ad settings.
     */
    override fun onResume() {
        super.onResume()
        fetchAdvertisingId()

        IVWReportingUtil.reportPrivacyCenter(this)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(menuItem)
        }
    }

    @VisibleForTesting
    fun isAmazonDevice() {
        if (Build.MANUFACTURER == "Amazon" || Build.MODEL == "Kindle Fire") {
            preferencesHelper.setGlobalLimitAdTrackingDisabled(true)
        }
    }

    /**
     * Makes firstHighlightText a link and, if secondHighlightText is given, colors that phrase
     * black. Each highlight is located by its first occurrence in fullText.
     */
    private fun setClickableText(textView: TextView, fullText: String,
                         firstHighlightText: String, secondHighlightText: String?) {
        val buttonText = SpannableString(fullText)
        val index = fullText.indexOf(firstHighlightText)

        // The phrase "hier" opens the netID privacy page, and any other phrase opens
        // PrivacyActivity.
        if (firstHighlightText == "hier") {
            buttonText.setSpan(createPrivacyCenterNetIdClickable(), index, index + firstHighlightText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            buttonText.setSpan(createLegalPrivacyClickable(), index, index + firstHighlightText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        textView.text = buttonText
        // LinkMovementMethod is what makes a TextView pass taps on to its ClickableSpans.
        textView.movementMethod = LinkMovementMethod.getInstance()

        if (secondHighlightText != null) {
            // Copying the current text into a new SpannableString keeps the clickable span, so
            // both spans end up on the final text.
            val wordToSpan = SpannableString(textView.text)
            val secondIndex = textView.text.indexOf(secondHighlightText)
            wordToSpan.setSpan(ForegroundColorSpan(Color.BLACK), secondIndex, secondIndex + secondHighlightText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = wordToSpan
        }
    }

    private fun createLegalPrivacyClickable(): ClickableSpan {
        return (object : ClickableSpan() {
            override fun onClick(textView: View) {
                goToPrivacyActivity()
            }
        })
    }

    private fun createPrivacyCenterNetIdClickable(): ClickableSpan {
        return (object : ClickableSpan() {
            override fun onClick(textView: View) {
                goToPrivacyCenterNetId()
            }
        })
    }

    @VisibleForTesting
    fun goToPrivacyActivity() {
        startActivity(Intent(this, PrivacyActivity::class.java))
    }

    /**
     * Opens the netID privacy center URI from ConfigurationNetId in whichever app handles
     * ACTION_VIEW for it.
     */
    private fun goToPrivacyCenterNetId() {
        val myLocation = ConfigurationNetId.getInstance(this).privacyCenterUri
        val netIdIntent = Intent(Intent.ACTION_VIEW, myLocation)
        netIdIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(netIdIntent)
    }

    private fun setAnalyticsOptOutListener() {
        val aswitch = findViewById<Switch>(R.id.privacy_analytics_switch)
        // Checked turns analytics, AGOF, Adjust and IRL reporting back on. Unchecked opts out of
        // each of them. The choice is then stored for setInitialSwitchState.
        aswitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                AnalyticsHelper.disableOptOut(this)
                AgofHelper.disableOptOut(this)

                Adjust.setEnabled(true)
                ReportingManager.initIRL(this, getString(R.string.agof))

            } else {
                AnalyticsHelper.enableOptOut(this)
                // Enables the AGOF opt-out only if it is not already set.
                if (!AgofHelper.isOptOutEnabled(this)) {
                    AgofHelper.enableOptOut(this)
                }

                Adjust.setEnabled(false)
                ReportingManager.terminateIRL()
            }

            PreferenceHelper.saveAnalyticsTrackingEnabled(this, isChecked)
        }
    }

    private fun setNotificationOptOutListener() {
        val aswitch = findViewById<Switch>(R.id.privacy_notification_switch)
        // Reports the new state as "ein" or "aus" before switching Firebase Analytics collection
        // and A4S tracking to match, then stores the choice.
        aswitch.setOnCheckedChangeListener { _, isChecked ->
            AnalyticsReportingUtil.reportPrivacyCenterNotification(
                    this, if (isChecked) "ein" else "aus")

            if (isChecked) {
                FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true)
                A4S.enableTracking(this)
            } else {
                FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(false)
                A4S.disableTracking(this, true)
            }

            PreferenceHelper.saveNotificationTrackingEnabled(this, isChecked)
        }
    }

    private fun setAdTrackingOptOutListener() {
        val aswitch = findViewById<Switch>(R.id.privacy_ads_switch)
        aswitch.setOnCheckedChangeListener { _, isChecked ->
            preferencesHelper.setLocalLimitAdTrackingDisabled(isChecked)
            AnalyticsReportingUtil.reportPrivacyCenterAd(this, if (isChecked) "ein" else "aus")

            // show the device settings advice when checked, otherwise hide it and clear the advertising id
            if (isChecked) {
                toggleActivateInDeviceSettingsText()
            } else {
                findViewById<TextView>(R.id.privacy_ads_device_settings).visibility = View.GONE
                preferencesHelper.setAdvertisingId("")
            }
        }
    }

    /**
     * getAdvertisingIdInfo blocks and must not run on the main thread, so it runs on a new thread.
     * The UI update is then posted back with runOnUiThread.
     */
    private fun fetchAdvertisingId() {
        Thread(Runnable {
            var advertisingId = ""
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this)
                // The global flag is the inverse of the device setting: when the device limits ad
                // tracking, the flag is false.
                preferencesHelper.setGlobalLimitAdTrackingDisabled(!adInfo.isLimitAdTrackingEnabled)

                advertisingId = adInfo.id
            } catch (ex: Exception) {
                Log.e(localClassName, "fetchAdvertisingId: $ex")
            }

            // The id is stored only while the local switch is on; otherwise an empty id is stored.
            // If the lookup throws, the id stays empty and the global flag keeps its previous
            // value.
            preferencesHelper.setAdvertisingId(
                    if (preferencesHelper.isLocalLimitAdTrackingDisabled()) advertisingId else "")

            runOnUiThread(Runnable {
                toggleActivateInDeviceSettingsText()
            })
        }).start()
    }

    /**
     * The layout supplies the default switch states. Analytics and notifications are only ever
     * switched off here, while the ad switch always mirrors the local flag.
     */
    private fun setInitialSwitchState() {
        // checks the current user's stored preferences and sets switch values accordingly
        val isSwitchOn = PreferenceHelper.isAnalyticsTrackingEnabled(this)
        if (!isSwitchOn) {
            findViewById<Switch>(R.id.privacy_analytics_switch).isChecked = false
        }

        findViewById<Switch>(R.id.privacy_ads_switch).isChecked = preferencesHelper.isLocalLimitAdTrackingDisabled()

        val isNotificationSwitchOn = PreferenceHelper.isNotificationTrackingEnabled(this)
        if (!isNotificationSwitchOn) {
            findViewById<Switch>(R.id.privacy_notification_switch).isChecked = false
        }
    }

    @VisibleForTesting
    fun toggleActivateInDeviceSettingsText() {
        if (!preferencesHelper.isGlobalLimitAdTrackingDisabled() &&
                preferencesHelper.isLocalLimitAdTrackingDisabled()) {
            findViewById<TextView>(R.id.privacy_ads_device_settings).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.privacy_ads_device_settings).visibility = View.GONE
        }
    }
}
