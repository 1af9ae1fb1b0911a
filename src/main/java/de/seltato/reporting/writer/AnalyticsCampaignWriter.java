/*
 * Sends a Google Analytics event hit whose campaign parameters are parsed from the reportable's
 * campaign data URL, after optionally setting the tracker's screen name. The refresh flag has no
 * effect, and a null reportable sends nothing.
 */
package de.seltato.reporting.writer;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.seltato.reporting.interfaces.AnalyticsCampaignReportable;
import de.seltato.reporting.interfaces.Reportable;
import de.seltato.utils.RTLiLog;

public class AnalyticsCampaignWriter extends Writer {

    private static final String TAG = "AnalyticsCampaignWriter";
    private final Tracker tracker;

    public AnalyticsCampaignWriter(Tracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void send(Reportable reportable) {
        send(reportable, false);
    }

    @Override
    public void send(Reportable reportable, boolean isRefresh) {
        // isRefresh is dropped, and any reportable that is not a campaign reportable fails this
        // cast.
        send(((AnalyticsCampaignReportable) reportable));
    }

    private void send(AnalyticsCampaignReportable analyticsCampaignReportable) {
        if (analyticsCampaignReportable != null) {
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

            //Override set screenname
            if (analyticsCampaignReportable.getScreenName() != null) {
                // The name is set on the shared tracker, so it also applies to later hits sent
                // through it, not only to this one.
                tracker.setScreenName(analyticsCampaignReportable.getScreenName());
            }

            // The campaign fields come only from this URL string; the hit carries no category or
            // action.
            builder.setCampaignParamsFromUrl(analyticsCampaignReportable.getCampaignData());

            RTLiLog.i(TAG,  "GAV: [CAMPAIGN_DATA= " + analyticsCampaignReportable.getCampaignData() + " / "+
                            "SCREEN_NAME= " + analyticsCampaignReportable.getScreenName() + "]");

            tracker.send(builder.build());
        }
    }
}
