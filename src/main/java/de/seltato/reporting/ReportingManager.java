package de.seltato.reporting;

import android.app.Activity;
import android.app.Application;

import de.peltezo.lib.IRLSession;
import de.seltato.reporting.config.AgofConfig;
import de.seltato.reporting.config.AnalyticsConfig;
import de.seltato.reporting.interfaces.AgofReportable;
import de.seltato.reporting.interfaces.AnalyticsEcommerceClickDimensionReportable;
import de.seltato.reporting.interfaces.AnalyticsEcommerceClickReportable;
import de.seltato.reporting.interfaces.AnalyticsEcommerceImpressionReportable;
import de.seltato.reporting.interfaces.AnalyticsReportable;
import de.seltato.reporting.interfaces.Reportable;
import de.seltato.utils.RTLiLog;

/**
 * This is the central class to use the reporting module
 */
public class ReportingManager {

    public static final String TAG = "ReportingManager";
    private static final String ERR_NOT_INITIALIZED = "nothing was reported because the ReportingManager is NOT initialized";
    private static final String WARN_NO_REPORTING = "nothing can be reported, you can safely remove the ReportingManager.report() call";
    private static final String WARN_AGOF_NOT_INITIALIZED = "agof is not initialized. provide a AgofConfig object to {ReportingManager.withAgof()} to initialize";
    private static final String WARN_ANALYTICS_NOT_INITIALIZED = "analytics is not initialized. provide a AnalyticsConfig object to {ReportingManager.withAnalytics()} to initialize";
    private static final String WARN_ENGAGEMENT_NOT_INITIALIZED = "Microsoft Azure Engagement is not initialized. provide a EnagagementConfiguration object to {ReportingManager.withEngagement()} to initialize";
    private static ReportingManager instance;
    public static boolean isDebuggable = false;
    private Application application;
    private AgofConfig agofConfig;
    private AnalyticsConfig analyticsConfig;

    private ReportingManager(Application application) {
        this.application = application;
    }

    /**
     * initializes the reporting manager without reporters
     *
     * @param application {@link Application} instance
     */
    public static ReportingManager initialize(Application application) {

        // Only the first call creates the instance. Later calls return it unchanged and keep the
        // first application and any applied configs.
        if (instance == null) {
            instance = new ReportingManager(application);
        }

        return instance;
    }

    /**
     * reports the {@link Reportable} data immediately
     *
     * <p>
     *     <b>WARNING: {ReportingManager} must be initialized</b>
     * </p>
     *
     * @param reportable {@link Reportable}
     * @see #initialize(Application)
     * @see #withAgof(AgofConfig)
     * @see #report(Reportable)
     */
    public static void refresh(Reportable reportable) {
        // refresh = true asks the helpers to send immediately rather than in the normal flow.
        report(reportable, true);
    }

    /**
     * reports {@link #reportAnalytics(AnalyticsReportable)} immediately
     *
     * <p>
     *     <b>WARNING: {ReportingManager} must be initialized</b>
     * </p>
     *
     * @param reportable {@link AnalyticsReportable}
     * @see #initialize(Application)
     */
    public static void refreshAnalytics(AnalyticsReportable reportable) {
        reportAnalytics(reportable, true);
    }

    /**
     * reports {@link #reportAgof(AgofReportable)} immediately
     *
     * <p>
     *     <b>WARNING: {ReportingManager} must be initialized</b>
     * </p>
     *
     * @param reportable {@link AgofReportable}
     * @see #initialize(Application)
     * @see #withAgof(AgofConfig)
     */
    public static void refreshAgof(AgofReportable reportable) {
        reportAgof(reportable, true);
    }

    /**
     * reports the {@link Reportable} data
     *
     * <p>
     *     <b>WARNING: {ReportingManager} must be initialized in order to function properly</b>
     * </p>
     * <p>
     *     <b>NOTE: if the {Reportable} object is not instance of either {AnalyticsReportable} or {@link AgofReportable}, nothing is reported</b>
     * </p>
     *
     * @param reportable {@link Reportable}
     * @see #initialize(Application)
     * @see #withAgof(AgofConfig)
     * @see #refresh(Reportable)
     */
    public static void report(Reportable reportable) {
        // refresh = false uses the helpers' normal sending.
        report(reportable, false);
    }

    /**
     * reports the data for Agof with given {@link AgofReportable}
     *
     * <p>
     *     <b>WARNING: the <strong>{ReportingManager} must be initialized</strong> in order to function properly</b>
     * </p>
     *
     * @param reportable {@link AgofReportable}
     * @see #initialize(Application)
     * @see #withAgof(AgofConfig)
     * @see #refreshAgof(AgofReportable)
     */
    public static void reportAgof(AgofReportable reportable) {
        reportAgof(reportable, false);
    }

    /**
     * reports {@link AnalyticsReportable} data with given data
     *
     * <p>
     *     <b>WARNING: <strong>{ReportingManager} must be initialized</strong> in order to function properly</b>
     * </p>
     *
     * @param reportable {@link AnalyticsReportable}
     * @see #initialize(Application)
     * @see #withAnalytics(AnalyticsConfig)
     * @see #refreshAnalytics(AnalyticsReportable)
     */
    public static void reportAnalytics(AnalyticsReportable reportable) {
        reportAnalytics(reportable, false);
    }

    /**
     *
     * @return {code AnalyticsConfig} reference of the initialized plugin otherwise {null}
     *
     * @see #initialize(Application)
     * @see #withAnalytics()
     */
    public static AnalyticsConfig getAnalyticsConfig() {
        // Returns null before initialize, and also when withAnalytics was never called.
        return instance != null ? instance.analyticsConfig : null;
    }

    /**
     * reload method initializes given configuration for Agof and/or Analytics
     *
     * @param application {@link Application}
     */
    public static void reload(Application application) {
        // The configs are non-null only when an instance already exists, so initialize here
        // returns that same instance and the passed application is not used. The effect is to
        // re-run each helper's initialization with the stored configs, and nothing happens before
        // the first initialize.
        AnalyticsConfig analyticsConfig = getAnalyticsConfig();
        if (analyticsConfig != null) {
            ReportingManager.initialize(application).withAnalytics(analyticsConfig);
        }

        AgofConfig agofConfig = getAgofConfig();
        if (agofConfig != null) {
            ReportingManager.initialize(application).withAgof(agofConfig);
        }
    }

    /**
     *
     * @return {code AgofConfig} reference of the initialized plugin otherwise {null}
     *
     * @see #initialize(Application)
     * @see #withAgof()
     */
    public static AgofConfig getAgofConfig() {
        // Returns null before initialize, and also when withAgof was never called.
        return instance != null ? instance.agofConfig : null;
    }

    /**
     * initializes and starts the IRL session
     *
     * @param activity {@link Activity}
     * @param irlSiteId {@link String}
     */
    public static void initIRL(Activity activity, String irlSiteId) {
        // The session must be initialized with the activity and site id before it is started.
        IRLSession.initIRLSession(activity, irlSiteId);
        IRLSession.startSession();
    }

    public static void terminateIRL() {
        IRLSession.terminateSession();
    }

    /**
     * applies Agof configuration to the Reporting module
     *
     * @param agofConfig {@link AgofConfig}
     *
     * @return {code ReportingManager}, the reference of the initialized plugin
     */
    public ReportingManager withAgof(AgofConfig agofConfig) {
        // The config is stored before the helper is initialized, so withAgof() and getAgofConfig()
        // reflect it even if that initialization fails.
        this.agofConfig = agofConfig;
        AgofHelper.initialize(application.getApplicationContext(), agofConfig);
        return this;
    }

    /**
     *
     * @return {boolean} true = {AgofConfig} has been initialized
     *
     * @see #initialize(Application)
     * @see #getAgofConfig()  to get reference of the initialized plugin
     * @see #withAgof(AgofConfig) 
     */
    public boolean withAgof() {
        return this.agofConfig != null;
    }

    /**
     *
     * @return {boolean} true = {AnalyticsConfig} has been initialized
     *
     * @see #initialize(Application)
     * @see #getAnalyticsConfig()  to get reference of the initialized plugin
     * @see #withAnalytics(AnalyticsConfig)
     */
    public boolean withAnalytics() {
        return this.analyticsConfig != null;
    }

    /**
     * applies debuggable logging to the Reporting plugin
     *
     * @param isDebuggable {@code boolean} isDebuggable
     *
     * @see #initialize(Application)
     */
    public ReportingManager isDebuggable(boolean isDebuggable) {
        // This sets a static flag, so it affects every caller, not just this instance. Logging is
        // switched on or off to match.
        ReportingManager.isDebuggable = isDebuggable;
        RTLiLog.enableLogging(isDebuggable);
        return this;
    }

    /**
     * applies Analytics configuration to the Reporting module
     *
     * <p>
     *     <b>NOTE: analytics is not initialized while the configuration is under test</b>
     * </p>
     *
     * @param analyticsConfig {@link AnalyticsConfig}
     *
     * @return {code ReportingManager}, the reference of the initialized plugin
     */
    public ReportingManager withAnalytics(AnalyticsConfig analyticsConfig) {
        // The config is stored before the under-test check, so withAnalytics() reports true even
        // when AnalyticsHelper was never initialized. The report methods then stop at their own
        // isUnderTest check instead of warning. The argument must be non-null, because isUnderTest
        // is called on it.
        this.analyticsConfig = analyticsConfig;

        if(analyticsConfig.isUnderTest()) {
            return this;
        }

        AnalyticsHelper.initialize(application.getApplicationContext(), analyticsConfig);
        return this;
    }

    /**
     * reports analytics data
     *
     * @param reportable {@link AnalyticsReportable} contract implementation
     * @param refresh {boolean} refresh = {true} reports the object immediately
     *
     * @see #reportAnalytics(AnalyticsReportable)
     * @see #refreshAnalytics(AnalyticsReportable) reports the data immediately
     */
    protected static void reportAnalytics(AnalyticsReportable reportable, boolean refresh) {
        // Precondition: initialize must have run. This method reads instance without a null check,
        // unlike report(Reportable, boolean).
        if (!instance.withAnalytics()) {
            RTLiLog.w(TAG, WARN_ANALYTICS_NOT_INITIALIZED);
            return;
        }

        // Under test, the helper was never initialized by withAnalytics, so sending stops here
        // silently and nothing reaches AnalyticsHelper.
        if(instance.analyticsConfig.isUnderTest()) {
            return;
        }

        AnalyticsHelper.send(reportable, refresh);
    }

    public static void addToEcommerceImpressionQueue(AnalyticsEcommerceImpressionReportable reportable) {
        // Same guards as reportAnalytics. initialize must have run, and an under-test config
        // silently drops the impression.
        if (!instance.withAnalytics()) {
            RTLiLog.w(TAG, WARN_ANALYTICS_NOT_INITIALIZED);
            return;
        }

        if(instance.analyticsConfig.isUnderTest()) {
            return;
        }

        AnalyticsHelper.addToImpressionQueue(reportable);
    }

    public static void sendEcommerceImpressionQeue() {
        // Same guards as reportAnalytics. Under test, the queue is not sent.
        if (!instance.withAnalytics()) {
            RTLiLog.w(TAG, WARN_ANALYTICS_NOT_INITIALIZED);
            return;
        }

        if(instance.analyticsConfig.isUnderTest()) {
            return;
        }

        AnalyticsHelper.sendImpressionQeue();
    }

    public static void sendEcommerceClickEvent(AnalyticsEcommerceClickReportable reportable) {
        // Same guards as reportAnalytics. initialize must have run before this call.
        if (!instance.withAnalytics()) {
            RTLiLog.w(TAG, WARN_ANALYTICS_NOT_INITIALIZED);
            return;
        }

        if(instance.analyticsConfig.isUnderTest()) {
            return;
        }

        AnalyticsHelper.sendEcommerceClickEvent(reportable);
    }

    public static void sendEcommerceClickDimensionEvent(AnalyticsEcommerceClickDimensionReportable reportable) {
        // Same guards as reportAnalytics. initialize must have run before this call.
        if (!instance.withAnalytics()) {
            RTLiLog.w(TAG, WARN_ANALYTICS_NOT_INITIALIZED);
            return;
        }

        if(instance.analyticsConfig.isUnderTest()) {
            return;
        }

        AnalyticsHelper.sendEcommerceClickEvent(reportable);
    }

    /**
     * reports agof data
     *
     * @param reportable {@link AgofReportable} contract implementation
     * @param refresh {boolean} refresh = {true} reports the object immediately
     *
     * @see #reportAgof(AgofReportable)
     * @see #refreshAgof(AgofReportable)
     */
    protected static void reportAgof(AgofReportable reportable, boolean refresh) {
        // Precondition: initialize must have run. There is no under-test check for Agof, so any
        // stored AgofConfig lets reports through.
        if (!instance.withAgof()) {
            RTLiLog.w(TAG, WARN_AGOF_NOT_INITIALIZED);
            return;
        }

        AgofHelper.send(reportable, refresh);
    }

    private static void report(Reportable reportable, boolean refresh) {
        // Only this entry point tolerates a missing instance. It logs instead of failing.
        if (instance == null) {
            RTLiLog.w(TAG, ERR_NOT_INITIALIZED);
            return;
        }

        boolean isReportable = false;

        // These checks are not exclusive. A reportable implementing both interfaces is sent to
        // Agof first and then to Analytics. A null reportable matches neither check and only logs
        // a warning.
        if (reportable instanceof AgofReportable) {
            reportAgof((AgofReportable) reportable, refresh);
            isReportable = true;
        }

        if (reportable instanceof AnalyticsReportable) {
            reportAnalytics((AnalyticsReportable) reportable, refresh);
            isReportable = true;
        }

        if (!isReportable) {
            RTLiLog.w(TAG, WARN_NO_REPORTING);
        }
    }
}
