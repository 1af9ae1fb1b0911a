/*
 * Turns an AGOF reportable into an IOL event and submits it through the current AgofHelper session
 * type, unless the reporting config is flagged as under test. By default it builds a view-appeared
 * event from the category and comment, a view-refreshed one when isRefresh is set, and a
 * reportable that carries its own event sends that event instead. When category or comment is
 * null, it only logs a message.
 */
package de.seltato.reporting.writer;

import de.infonline.lib.IOLEvent;
import de.infonline.lib.IOLViewEvent;
import de.seltato.reporting.AgofHelper;
import de.seltato.reporting.EventHelper;
import de.seltato.reporting.ReportingManager;
import de.seltato.reporting.interfaces.AgofEventReportable;
import de.seltato.reporting.interfaces.AgofReportable;
import de.seltato.reporting.interfaces.Reportable;
import de.seltato.utils.RTLiLog;

public class AgofWriter extends Writer {

    private static final String TAG = "AgofWriter";

    @Override
    public void send(Reportable reportable) {
        send(reportable, false);
    }

    @Override
    public void send(Reportable reportable, boolean isRefresh) {
        // Any reportable that is not an AgofReportable fails here with a ClassCastException.
        AgofReportable agofReportable = (AgofReportable) reportable;

        if (agofReportable.getCategory() != null && agofReportable.getComment() != null) {
            IOLViewEvent.IOLViewEventType.Appeared.getState();

            IOLEvent event = EventHelper.getIOLEventFromString("view.appeared", agofReportable.getCategory(), agofReportable.getComment());

            // A refresh replaces the appeared event built just above.
            if (isRefresh) {
                event = EventHelper.getIOLEventFromString("view.refreshed", agofReportable.getCategory(), agofReportable.getComment());
            }

            // A reportable's own event takes precedence over both the appeared and the refreshed
            // event.
            if (agofReportable instanceof AgofEventReportable) {
                event = ((AgofEventReportable) reportable).getEvent();
            }

            RTLiLog.i(TAG, "IOL: [EVENT-TYPE= " + event.toString() + " / CATEGORY= " + agofReportable.getCategory() + " / COMMENT= " + agofReportable.getComment() + "]");

            // Under test, the event is still logged above, but the method returns before anything
            // is submitted.
            if (ReportingManager.getAnalyticsConfig().isUnderTest()) {
                return;
            }

            AgofHelper.getCurrentSessionType().logEvent(event);
        } else {
            RTLiLog.i(TAG, "agofReportable.getCategory or agofReportable.getComment() have an empty instance");
        }
    }
}
