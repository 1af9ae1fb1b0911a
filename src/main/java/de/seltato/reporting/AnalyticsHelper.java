/*
 * Routes reportables from the reporting module to Google Analytics. Before initialize the three
 * writer fields hold VoidWriters and the ecommerce writer is null, so early reports reach a
 * VoidWriter and ecommerce calls do nothing. initialize applies the stored opt-out, creates one
 * tracker from the config and replaces every writer with one bound to that tracker. The opt-out
 * key shares a preferences file with AgofHelper.
 */
package de.seltato.reporting;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import de.seltato.reporting.config.AnalyticsConfig;
import de.seltato.reporting.interfaces.AnalyticsCampaignReportable;
import de.seltato.reporting.interfaces.AnalyticsEcommerceClickReportable;
import de.seltato.reporting.interfaces.AnalyticsEcommerceImpressionReportable;
import de.seltato.reporting.interfaces.AnalyticsEventReportable;
import de.seltato.reporting.interfaces.AnalyticsReportable;
import de.seltato.reporting.interfaces.AnalyticsScreenReportable;
import de.seltato.reporting.writer.AnalyticsCampaignWriter;
import de.seltato.reporting.writer.AnalyticsEcommerceWriter;
import de.seltato.reporting.writer.AnalyticsEventWriter;
import de.seltato.reporting.writer.AnalyticsScreenWriter;
import de.seltato.reporting.writer.VoidWriter;
import de.seltato.reporting.writer.Writer;
import de.seltato.utils.RTLiUtils;

/**
 * Connects the reporting module to one Google Analytics tracker and picks the writer for each
 * reportable. The opt-out is stored in the preferences and applied to Google Analytics, so it can
 * be read and changed before and without initialize.
 */
public class AnalyticsHelper {

    private static final String PREFS = "de.seltato.reporting";
    private static final String KEY_OPT_OUT = "analytics_opt_out";
    /**
     * Parameter name under which the tracker holds the client id that getClientId reads.
     */
    private static final String CLIENT_ID = "&cid";

    private static Tracker tracker;
    private static Writer screenWriter = new VoidWriter();
    private static Writer eventWriter = new VoidWriter();
    private static Writer campaignWriter = new VoidWriter();
    private static AnalyticsEcommerceWriter ecommerceWriter;

    public static void initialize(Context context, AnalyticsConfig analyticsConfig) {
        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(context);
        // Applies the stored opt-out to Google Analytics as a whole before the tracker is created.
        googleAnalytics.setAppOptOut(isOptOutEnabled(context));
        tracker = googleAnalytics.newTracker(analyticsConfig.getTrackerConfig());
        screenWriter = new AnalyticsScreenWriter(tracker, analyticsConfig);
        eventWriter = new AnalyticsEventWriter(tracker, analyticsConfig);
        campaignWriter = new AnalyticsCampaignWriter(tracker);
        ecommerceWriter = new AnalyticsEcommerceWriter(tracker, analyticsConfig);
    }

    /**
     * Screen views, campaign hits and events go to their writers; anything else is only logged.
     */
    public static void send(AnalyticsReportable reportable, boolean refresh) {
        Writer writer = new VoidWriter();
        // The checks run in this order, so a reportable implementing several of these interfaces
        // goes to the first match; one that is both a screen and an event reportable is sent as a
        // screen view.
        if (reportable instanceof AnalyticsScreenReportable) {
            writer = screenWriter;
        } else if (reportable instanceof AnalyticsCampaignReportable) {
            writer = campaignWriter;
        } else if (reportable instanceof AnalyticsEventReportable) {
            writer = eventWriter;
        }
        writer.send(reportable, refresh);
    }

    public static void addToImpressionQueue(AnalyticsEcommerceImpressionReportable reportable) {
        // ecommerceWriter is null until initialize, so this and the two ecommerce methods below
        // drop their calls silently until then.
        if (ecommerceWriter != null) {
            ecommerceWriter.addToImpressionQueue(reportable);
        }
    }

    public static void sendImpressionQeue() {
        if (ecommerceWriter != null) {
            ecommerceWriter.sendImpressionQueue();
        }
    }

    public static void sendEcommerceClickEvent(AnalyticsEcommerceClickReportable reportable) {
        if (ecommerceWriter != null) {
            ecommerceWriter.sendEcommerceClickEvent(reportable);
        }
    }

    /**
     * The tracker's client id, or null before initialize.
     */
    public static String getClientId() {
        return tracker != null ? tracker.get(CLIENT_ID) : null;
    }

    public static boolean isOptOutEnabled(Context context) {
        return RTLiUtils.getPreferences(context, PREFS).getBoolean(KEY_OPT_OUT, false);
    }

    public static void enableOptOut(Context context) {
        setOptOut(context, true);
    }

    public static void disableOptOut(Context context) {
        setOptOut(context, false);
    }

    /**
     * Writes the flag and applies it to Google Analytics at once, so a change works both before
     * and after initialize; initialize later reads the same flag back from the preferences.
     */
    private static void setOptOut(Context context, boolean optOut) {
        RTLiUtils.getPreferences(context, PREFS).edit().putBoolean(KEY_OPT_OUT, optOut).apply();
        // GoogleAnalytics.getInstance is called again here rather than kept from initialize, so
        // this also works when initialize never ran.
        GoogleAnalytics.getInstance(context).setAppOptOut(optOut);
    }
}
