/*
 * Builds and sends one Google Analytics screen view hit per reportable, after setting the
 * reportable's comment as the tracker's screen name. Durable custom dimensions from
 * AnalyticsConfig are applied first and their positions recorded; a dimension-carrying reportable
 * then adds its own. Reusing a durable position throws CustomDimensionException before anything is
 * sent. The refresh flag is dropped, and a null reportable sends nothing.
 */
package de.seltato.reporting.writer;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.seltato.reporting.config.AnalyticsConfig;
import de.seltato.reporting.config.analytics.CustomDimension;
import de.seltato.reporting.exception.CustomDimensionException;
import de.seltato.reporting.interfaces.AnalyticsScreenDimensionsReportable;
import de.seltato.reporting.interfaces.AnalyticsScreenReportable;
import de.seltato.reporting.interfaces.Reportable;
import de.seltato.utils.RTLiLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AnalyticsScreenWriter extends Writer {

    private static final String TAG = "AnalyticsScreenWriter";
    private final Tracker tracker;
    private final AnalyticsConfig analyticsConfig;

    public AnalyticsScreenWriter(Tracker tracker, AnalyticsConfig analyticsConfig) {
        this.tracker = tracker;
        this.analyticsConfig = analyticsConfig;
    }

    @Override
    public void send(Reportable reportable) {
        send(reportable, false);
    }

    @Override
    public void send(Reportable reportable, boolean isRefresh) {
        // isRefresh is discarded, so refreshed and first screen views produce identical hits.
        send(((AnalyticsScreenReportable) reportable), false);
    }

    private void send(AnalyticsScreenReportable analyticsScreenReportable, boolean doOnce) {
        if (analyticsScreenReportable != null) {
            // Unlike the event writer, this sets the comment as the screen name even when it is
            // null.
            tracker.setScreenName(analyticsScreenReportable.getComment());
            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

            //Set durable dimensions
            Set<Integer> definedDimensions = new HashSet<>();

            Map<Integer, CustomDimension> durableCustomDimensions = analyticsConfig.getDurableCustomDimensions();
            StringBuffer durableCustomDimensionsForLog = new StringBuffer();
            // Each dimension's value is fetched on every send; HashMap iteration order only
            // changes the order of the log text.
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
            // Plain screen reportables carry only the durable dimensions.
            if (analyticsScreenReportable instanceof AnalyticsScreenDimensionsReportable) {
                Map<Integer, String> analyticsEventDimensionsReportableMap = ((AnalyticsScreenDimensionsReportable) analyticsScreenReportable).getCustomDimensions();
                for (Integer position : analyticsEventDimensionsReportableMap.keySet()) {
                    // With durable dimensions at 1 and 3, a reportable map {3: "x"} throws here,
                    // and the builder is discarded unsent.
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

            RTLiLog.i(TAG,  "GAV: " +
                            "[SCREENNAME= " + analyticsScreenReportable.getComment() + " " +
                            "CUSTOM-DIMENSION[D]= " + durableCustomDimensionsForLog.toString() + " " +
                            "CUSTOM-DIMENSION[S]= " + overwrittenCustomDimensionsForLog.toString() + "]");

            // The screen view is attributed to the screen name set on the shared tracker above.
            tracker.send(builder.build());
        }
    }
}
