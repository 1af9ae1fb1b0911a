/*
 * Builds and sends one Google Analytics event hit per reportable, combining its category, action,
 * label and value with the durable custom dimensions from AnalyticsConfig and, for
 * dimension-carrying reportables, their own per-report dimensions. Durable dimensions go on the
 * builder first and their positions are recorded. A per-report dimension at one of those positions
 * aborts the send with CustomDimensionException. Nothing is sent when the reportable or the
 * tracker is null, and the refresh flag is ignored.
 */
package de.seltato.reporting.writer;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.seltato.reporting.config.AnalyticsConfig;
import de.seltato.reporting.config.analytics.CustomDimension;
import de.seltato.reporting.exception.CustomDimensionException;
import de.seltato.reporting.interfaces.AnalyticsEventDimensionsReportable;
import de.seltato.reporting.interfaces.AnalyticsEventReportable;
import de.seltato.reporting.interfaces.Reportable;
import de.seltato.utils.RTLiLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AnalyticsEventWriter extends Writer {

    private static final String TAG = "AnalyticsEventWriter";
    private final Tracker tracker;
    /**
     * Shared config, read on every send, so dimensions added or cleared after construction take
     * effect on the next hit.
     */
    private final AnalyticsConfig analyticsConfig;

    public AnalyticsEventWriter(Tracker tracker, AnalyticsConfig analyticsConfig) {
        this.tracker = tracker;
        this.analyticsConfig = analyticsConfig;
    }

    @Override
    public void send(Reportable reportable) {
        send(reportable, false);
    }

    @Override
    public void send(Reportable reportable, boolean isRefresh) {
        // isRefresh is not used for events, and any reportable that is not an event reportable
        // fails this cast.
        send(((AnalyticsEventReportable) reportable));
    }

    private void send(AnalyticsEventReportable analyticsEventReportable) {
        if (analyticsEventReportable != null) {
            // With no tracker, the reportable is silently dropped; nothing is logged.
            if (tracker != null) {
                // A null comment leaves whatever screen name the tracker already had, so the hit
                // is attributed to the previous screen.
                if (analyticsEventReportable.getComment() != null) {
                    tracker.setScreenName(analyticsEventReportable.getComment());
                }

                HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
                builder.setCategory(analyticsEventReportable.getCategory())
                        .setAction(analyticsEventReportable.getAction())
                        .setLabel(analyticsEventReportable.getLabel())
                        .setValue(analyticsEventReportable.getValue());

                // Collects the positions already set on the builder, so that per-report dimensions
                // can be checked against the durable ones.
                Set<Integer> definedDimensions = new HashSet<>();

                //Set durable dimensions
                Map<Integer, CustomDimension> durableCustomDimensions = analyticsConfig.getDurableCustomDimensions();
                StringBuffer durableCustomDimensionsForLog = new StringBuffer();
                // getValue is called on every send, so each dimension reports its current value;
                // HashMap iteration order only affects the order in the log text.
                for (Integer position : durableCustomDimensions.keySet()) {
                    String value = durableCustomDimensions.get(position).getValue();
                    builder.setCustomDimension(position, value);
                    definedDimensions.add(position);
                    durableCustomDimensionsForLog
                            .append("cd")
                            .append(position)
                            .append("=")
                            .append(value)
                            .append(", ");
                }

                //Set custom report dimensions
                StringBuilder overwrittenCustomDimensionsForLog = new StringBuilder();
                // Only dimension-carrying reportables add per-report dimensions; plain event
                // reportables send just the durable ones.
                if (analyticsEventReportable instanceof AnalyticsEventDimensionsReportable) {
                    Map<Integer, String> analyticsEventDimensionsReportableMap = ((AnalyticsEventDimensionsReportable) analyticsEventReportable).getCustomDimensions();
                    for (Integer position : analyticsEventDimensionsReportableMap.keySet()) {
                        // With durable dimensions at 1 and 2, a reportable map {2: "x"} throws
                        // here; the partly filled builder is discarded and no hit is sent.
                        if (definedDimensions.contains(position)) {
                            throw new CustomDimensionException("Positions of durable dimensions and AnalyticsScreenDimensionsReportable collide " +
                                    "- (see: http://i.imgur.com/xgz9nkR.gif)");
                        }

                        builder.setCustomDimension(position, analyticsEventDimensionsReportableMap.get(position));
                        overwrittenCustomDimensionsForLog
                                .append("cd")
                                .append(position)
                                .append("=")
                                .append(analyticsEventDimensionsReportableMap.get(position))
                                .append(", ");
                        definedDimensions.add(position);
                    }
                }

                // The log is written before the hit is sent, so it appears even if sending fails.
                RTLiLog.i(TAG,  "GAV: [" +
                                "CATEGORY= " + analyticsEventReportable.getCategory() + " / " +
                                "ACTION= " + analyticsEventReportable.getAction() + " / " +
                                "LABEL= " + analyticsEventReportable.getLabel() + " / " +
                                "VALUE= " + analyticsEventReportable.getValue() + " " +
                                "CUSTOM-DIMENSION[D]= " + durableCustomDimensionsForLog.toString() + " " +
                                "CUSTOM-DIMENSION[OTS]= " + overwrittenCustomDimensionsForLog.toString() +
                                "]");

                tracker.send(builder.build());
            }
        }
    }
}
