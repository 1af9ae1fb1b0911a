/*
 * Sends INFOnline measurements for the reporting module through one shared writer, gated by a
 * stored opt-out flag. initialize keeps the application context and starts the SZM session with
 * the configured offer; send then checks for that context and for the flag before passing the
 * reportable on. The flag lives in the preferences file shared with AnalyticsHelper, under its own
 * key, and defaults to false.
 */
package de.seltato.reporting;

import android.content.Context;

import de.infonline.lib.IOLSession;
import de.infonline.lib.IOLSessionType;
import de.seltato.reporting.config.AgofConfig;
import de.seltato.reporting.interfaces.AgofReportable;
import de.seltato.reporting.writer.AgofWriter;
import de.seltato.utils.RTLiLog;
import de.seltato.utils.RTLiUtils;

/**
 * Connects the reporting module to the INFOnline (AGOF/IVW) session. The opt-out is stored in the
 * preferences, so it can be read and changed before and without initialize.
 */
public class AgofHelper {

    private static final String TAG = "AgofHelper";
    private static final String PREFS = "de.seltato.reporting";
    private static final String KEY_OPT_OUT = "agof_opt_out";

    private static Context context;
    private static final AgofWriter agofWriter = new AgofWriter();

    public static void initialize(Context context, AgofConfig agofConfig) {
        // The application context is kept, not the one passed in, since it is held in a static
        // field for the life of the process.
        AgofHelper.context = context.getApplicationContext();
        getCurrentSessionType().initIOLSession(AgofHelper.context, agofConfig.getOffer(), ReportingManager.isDebuggable);
    }

    public static IOLSession getCurrentSessionType() {
        return IOLSession.getSessionForType(IOLSessionType.SZM);
    }

    /**
     * Nothing is measured while the user has opted out.
     */
    public static void send(AgofReportable reportable, boolean refresh) {
        if (context == null) {
            RTLiLog.w(TAG, "not initialized, nothing reported");
            return;
        }
        // The flag is read from the preferences on each send, so a change takes effect with the
        // next report.
        if (isOptOutEnabled(context)) {
            return;
        }
        agofWriter.send(reportable, refresh);
    }

    public static boolean isOptOutEnabled(Context context) {
        return RTLiUtils.getPreferences(context, PREFS).getBoolean(KEY_OPT_OUT, false);
    }

    public static void enableOptOut(Context context) {
        RTLiUtils.getPreferences(context, PREFS).edit().putBoolean(KEY_OPT_OUT, true).apply();
    }

    public static void disableOptOut(Context context) {
        RTLiUtils.getPreferences(context, PREFS).edit().putBoolean(KEY_OPT_OUT, false).apply();
    }
}
