/*
 * Sets up the application process at start: dependency injection, screen type and API client
 * settings, cookies, crash reporting, analytics, event bus subscription, a repeating network
 * check, activity lifecycle tracking and consent switches for each tracking SDK. Static fields
 * hold the online state, device type, test flag and resumed activity, so other code reads them
 * without an instance. Inside the Accengage process each lifecycle override returns early and none
 * of this setup runs.
 */
package de.seltato.kochbar;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.CookieManager;

import androidx.multidex.MultiDexApplication;

import com.ad4screen.sdk.A4S;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.bugsnag.android.Bugsnag;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import de.qualatra.ems.mobile.sdk.consent.ConsentManager;
import de.qualatra.ems.mobile.sdk.util.SdkUtil;
import de.seltato.kochbar.domain.store.PreferenceHelper;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.eventbus.ConnectionEstablishedEvent;
import de.seltato.kochbar.eventbus.ConnectionLostEvent;
import de.seltato.kochbar.injection.component.AppComponent;
import de.seltato.kochbar.injection.component.DaggerAppComponent;
import de.seltato.kochbar.injection.module.AppModule;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;
import de.seltato.kochbar.util.IVWReportingUtil;
import de.seltato.kochbar.util.SourcePointHelper;
import de.seltato.kochbar.util.Util;
import de.seltato.kochbar.widget.RecipeDayWidget;
import de.seltato.reporting.AgofHelper;
import de.seltato.reporting.AnalyticsHelper;
import de.seltato.reporting.ReportingManager;
import de.seltato.reporting.config.AgofConfig;
import de.seltato.reporting.config.AnalyticsConfig;

import java.util.Calendar;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class KochbarApplication extends MultiDexApplication {

    private static final String TAG = "KochbarApplication";

    public static final int DEFAULT_GLIDE_WIDTH = 600;
    public static final int DEFAULT_GLIDE_HEIGHT = 340;
    public static final int DEFAULT_PREVIEW_SIZE = 1024;

    private static final long NETWORK_HANDLER_INTERVAL = 10 * 1000; /* 10 seconds */

    /**
     * Written by AdjustLifecycleCallbacks: set on resume and back to null on pause, so it is
     * non-null only while an activity is resumed.
     */
    public static Activity activeActivity;
    private static KochbarApplication appContext;
    /**
     * Starts from a direct check in checkForNetworkConnection, then follows each change seen by
     * the polling runnable.
     */
    private static boolean isOnline;
    private static boolean isPhone;
    private static boolean isTest;
    /**
     * Null until checkForNetworkConnection runs, hence the check in onTerminate.
     */
    private Handler networkHandler;

    /**
     * Filled by mAppComponent.inject in onCreate; package access lets
     * KochbarApplication_MembersInjector assign it directly.
     */
    @Inject
    PreferencesHelper preferencesHelper;

    AppComponent mAppComponent;

    public static boolean isOnline() {
        return isOnline;
    }

    public static KochbarApplication getApp() {
        return appContext;
    }

    /**
     * All four conditions must hold. For example, 3 favorites, 3 starts, no rating shown and no
     * recorded errors give true, while the same with 2 starts fails on starts > 2.
     */
    public static boolean isAbleToShowRatingDialog() {
        int favs = PreferenceHelper.getFavoritesInApp(getApp());
        boolean showedRating = PreferenceHelper.wasRatingShown(getApp());
        int starts = PreferenceHelper.getAppStarts(getApp());
        boolean noErrors = hadNoErrorsLastTwoWeeks();
        return noErrors && favs >= 3 && !showedRating && starts > 2;
    }

    /**
     * Events are then flushed only on explicit request, data usage is limited and automatic app
     * event logging is off; onCreate calls this before any consent is read.
     */
    private void disableFacebookTracking() {
        AppEventsLogger.setFlushBehavior(AppEventsLogger.FlushBehavior.EXPLICIT_ONLY);
        FacebookSdk.setLimitEventAndDataUsage(this, true);
        FacebookSdk.setAutoLogAppEventsEnabled(false);
    }

    /**
     * The error map is keyed by week-of-year number only. Calendar.add crosses the year boundary,
     * so in week 1 the second key is the previous year's last week number. Only a missing key
     * counts as error-free.
     */
    private static boolean hadNoErrorsLastTwoWeeks() {
        Map<Integer, Integer> errors = PreferenceHelper.getErrors(getApp());
        Calendar cal = Calendar.getInstance();
        int week = cal.get(Calendar.WEEK_OF_YEAR);
        boolean currentWeek = errors.get(week) == null;
        cal.add(Calendar.WEEK_OF_YEAR, -1);
        boolean lastWeek = errors.get(cal.get(Calendar.WEEK_OF_YEAR)) == null;
        return currentWeek && lastWeek;
    }

    public AppComponent getAppComponent(){
        return  mAppComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        /* Nothing to set up inside the Accengage process */
        if (A4S.isInAccengageProcess(this)) {
            return;
        }

        // Must come before initScreenType, which reads this instance back through getApp.
        appContext = this;
        boolean allowCookies;
        CookieManager cookieManager;
        cookieManager = CookieManager.getInstance();
        // initReporting later reads preferencesHelper, so inject has to run first.
        mAppComponent = DaggerAppComponent.builder()
                    .appModule(new AppModule(this))
                    .build();
        mAppComponent.inject(this);
        disableFacebookTracking();

        initScreenType();
        // Runs after initScreenType because it copies the isPhone value that method computes.
        initNetworkClientHeader();

        // Cookies are accepted for every WebView through the shared CookieManager instance.
        allowCookies = true;

        cookieManager.setAcceptCookie(allowCookies);

        initBugsnag();
        // Reporting setup is skipped entirely while the static test flag is set.
        if (!isTest) {
            initReporting();
        }

        // Needed for the two @Subscribe handlers below; onTerminate unregisters.
        EventBus.getDefault().register(this);

        // Polling starts after registration, so the first connectivity event it posts already
        // reaches this class's handlers.
        checkForNetworkConnection();

        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        initEmsConsentManager();
        // This also creates Adjust, so Adjust starts only after the vendor check.
        handleSourcePointConsent();
    }

    public A4S getA4s() {
        return A4S.get(getApplicationContext());
    }

    /**
     * For each error report, saveError records the error first. The returned flag then decides
     * whether Bugsnag sends it, so reports go out only while analytics tracking is enabled, but
     * the error is recorded either way.
     */
    private void initBugsnag() {
        Bugsnag.init(this);
        Bugsnag.setEndpoint(getString(R.string.bugsnag_endpoint));
        Bugsnag.beforeNotify(error -> {
            PreferenceHelper.saveError(getApplicationContext());
            return PreferenceHelper.isAnalyticsTrackingEnabled(this);
        });
    }

    @Override
    public void onTerminate() {
        // In the Accengage process both the superclass call and the cleanup below are skipped.
        if (A4S.isInAccengageProcess(this)) {
            return;
        }

        super.onTerminate();

        if (networkHandler != null) {
            // A null token removes all pending posts, which stops the self-rescheduling network
            // runnable.
            networkHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void handleConnectionEstablishedEvent(ConnectionEstablishedEvent event) {
        isOnline = true;
    }

    @Subscribe
    public void handleConnectionLostEvent(ConnectionLostEvent event) {
        isOnline = false;
    }

    /**
     * isTest and isPhone are copied once here; calling this class's setters afterwards does not
     * update KochbarService.
     */
    private void initNetworkClientHeader() {
        KochbarService.setEndPoint("https://api.cookbook.example/");
        KochbarService.setIsDebug(false);
        KochbarService.setAppVersion("3.5.3");
        KochbarService.setIsTest(isTest);
        KochbarService.setIsPhone(isPhone);
    }

    /**
     * Reads the screen_type string resource and lets Util decide whether it means a phone.
     */
    private void initScreenType(){
        String flavorType = getApp().getString(R.string.screen_type);
        isPhone = Util.INSTANCE.isPhone(flavorType);
    }

    public static boolean isPhone(){
        return isPhone;
    }

    public static void setIsPhone(boolean isPhone){
        KochbarApplication.isPhone = isPhone;
    }

    public static boolean isTest(){
        return isTest;
    }

    public static void setIsTest(boolean isTest){
        KochbarApplication.isTest = isTest;
    }

    /*
    * Called by the system when the device configuration changes while your component is running.
    * Note that, unlike activities, other components are never restarted when the configuration changes
    * */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (A4S.isInAccengageProcess(this)) {
            return;
        }

        super.onConfigurationChanged(newConfig);
    }

    /*
     * This is called when the overall system is running low on memory
     * */
    @Override
    public void onLowMemory() {
        if (A4S.isInAccengageProcess(this)) {
            return;
        }

        super.onLowMemory();
    }

    /**
     * Adjust.onCreate runs whatever the consent; setEnabled then switches it on or off according
     * to the vendor flag passed in.
     */
    private void initAdjustSDK(boolean isVendorAccepted) {
        //init Adjust
        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this, appToken, environment);

        config.setLogLevel(LogLevel.VERBOSE);

        config.setOnDeeplinkResponseListener(deeplink -> true);

        config.setOnAttributionChangedListener(attribution -> {
            Bundle bundle = new Bundle();
            if (attribution.campaign != null) {
                bundle.putString("source", attribution.campaign);
            } else if (attribution.network != null) {
                bundle.putString("source", attribution.network);
            } else {
                bundle.putString("source", "unknown");
            }
        });

        Adjust.onCreate(config);
        Adjust.setEnabled(isVendorAccepted);
        // Only exceptions thrown while requesting the ID are caught and logged; the token reaches
        // Adjust later, in the success listener.
        try {
            //retrieve Firebase token
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(result -> Adjust.setPushToken(result.getToken(), getApplicationContext()));
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Forwards resume and pause to Adjust for session tracking and keeps activeActivity on the
     * resumed activity; all other lifecycle events are ignored.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
            KochbarApplication.activeActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
            // When one activity opens another, the old one pauses before the new one resumes, so
            // this null is overwritten right after.
            KochbarApplication.activeActivity = null;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // do nothing
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // do nothing
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // do nothing
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            // do nothing
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // do nothing
        }
    }

    /**
     * Dimension 1 is fixed here once from isPhone. Dimensions 2 to 7 read IVWReportingUtil levels
     * and 8 the login state, each through a lambda, so the value is taken when the library asks
     * for it rather than at setup. Dimension 111 is added only while the stored consent string is
     * empty.
     */
    private void initReporting() {
        AgofConfig agofConfig = new AgofConfig();
        agofConfig.setOffer(getString(R.string.agof));

        AnalyticsConfig analyticsConfig = new AnalyticsConfig(R.xml.analytics);
        if (KochbarApplication.isPhone()) {
            analyticsConfig.addDurableCustomDimension(1, () -> "Smartphone");
        } else {
            analyticsConfig.addDurableCustomDimension(1, () -> "Tablet");
        }

        analyticsConfig.setUnderTest(KochbarApplication.isTest());
        analyticsConfig.addDurableCustomDimension(2, () -> IVWReportingUtil.getLevel(2));
        analyticsConfig.addDurableCustomDimension(3, () -> IVWReportingUtil.getLevel(3));
        analyticsConfig.addDurableCustomDimension(4, () -> IVWReportingUtil.getLevel(4));
        analyticsConfig.addDurableCustomDimension(5, () -> IVWReportingUtil.getLevel(5));
        analyticsConfig.addDurableCustomDimension(6, () -> IVWReportingUtil.getLevel(6));
        analyticsConfig.addDurableCustomDimension(7, () -> IVWReportingUtil.getLevel(7));
        analyticsConfig.addDurableCustomDimension(8, () -> {
            if (UserHelper.isLoggedIn(getApplicationContext())) {
                return "eingeloggter User";
            } else {
                return "nicht eingeloggter User";
            }
        });

        String consentString = preferencesHelper.getSourcePointConsentString();
        if (consentString.isEmpty()) {
            analyticsConfig.addDurableCustomDimension(111, () -> "consent");
        }

        ReportingManager
            .initialize(this)
            .isDebuggable(false)
            .withAgof(agofConfig)
            .withAnalytics(analyticsConfig);
    }

    /**
     * Reads connectivity once so isOnline is valid at once. The Handler is bound to the calling
     * thread's looper, the main thread when called from onCreate. For example, offline at start
     * and online on the first run: isOnline becomes true, the widget gets a broadcast and
     * ConnectionEstablishedEvent is posted. Later runs in the same state only log.
     */
    private void checkForNetworkConnection() {
        isOnline = Util.INSTANCE.hasNetworkConnection(getApplicationContext());

        networkHandler = new Handler();
        Runnable networkRunnable = new Runnable() {
            @Override
            public void run() {
                boolean hasConnection = Util.INSTANCE.hasNetworkConnection(getApplicationContext());

                if (isOnline != hasConnection) {
                    isOnline = hasConnection;
                    if (hasConnection) {
                        widgetInfoIntent();
                        EventBus.getDefault().post(new ConnectionEstablishedEvent());
                    } else {
                        EventBus.getDefault().post(new ConnectionLostEvent());
                    }
                }

                Log.d(TAG, "Checking network connectivity (online " + hasConnection + ")");
                // Reschedules itself every 10000 ms until onTerminate removes all callbacks.
                networkHandler.postDelayed(this, NETWORK_HANDLER_INTERVAL);
            }
        };
        // The first check runs as soon as the looper handles it, not after the interval.
        networkHandler.post(networkRunnable);
    }

    private void widgetInfoIntent() {
        // Explicit broadcast to RecipeDayWidget, so its receiver learns that the connection came
        // back.
        Intent intent = new Intent(this, RecipeDayWidget.class);
        intent.setAction("network_connection");
        sendBroadcast(intent);
    }

    /**
     * Each vendor ID controls one SDK: two set the opt-out of AgofHelper and AnalyticsHelper, one
     * sets Firebase collection, one goes to initAdjustSDK, and one switches A4S tracking. The
     * current state is checked before each toggle, so enable or disable runs only on a change.
     */
    private void handleSourcePointConsent() {
        PreferencesHelper helper = new PreferencesHelper(this);

        if (SourcePointHelper.Companion.isVendorAccepted(helper, "5e37fc3e56a5e60dff4e1996")) {
            if (AgofHelper.isOptOutEnabled(this)) {
                AgofHelper.disableOptOut(this);
            }
        } else {
            if (!AgofHelper.isOptOutEnabled(this)) {
                AgofHelper.enableOptOut(this);
            }
        }

        if (SourcePointHelper.Companion.isVendorAccepted(helper, "5e542b3a4cd8884eb41b5a72")) {
            if (AnalyticsHelper.isOptOutEnabled(this)) {
                AnalyticsHelper.disableOptOut(this);
            }
        } else {
            if (!AnalyticsHelper.isOptOutEnabled(this)) {
                AnalyticsHelper.enableOptOut(this);
            }
        }

        boolean isFirebaseVendorAccepted = SourcePointHelper.Companion.isVendorAccepted(helper, "5ee9e9b4182da52f42468bb8");
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(isFirebaseVendorAccepted);

        boolean isAdjustVendorAccepted = SourcePointHelper.Companion.isVendorAccepted(helper, "5f3f97a7b8e05c0e5e4354c8");
        initAdjustSDK(isAdjustVendorAccepted);

        if (SourcePointHelper.Companion.isVendorAccepted(helper, "5e8aaeb4adef282cca3cc4e2")) {
            if (!A4S.isTrackingEnabled(this)) {
                A4S.enableTracking(this);
            }
        } else {
            if (A4S.isTrackingEnabled(this)) {
                A4S.disableTracking(this, true);
            }
        }
    }

    private void initEmsConsentManager() {
        // The context is handed to SdkUtil before ConsentManager is initialized with the purpose
        // map from SourcePointHelper.
        SdkUtil.setContext(this);
        ConsentManager.getInstance().initializeWith(SourcePointHelper.Companion.getEmsPurposeMap());
    }
}
