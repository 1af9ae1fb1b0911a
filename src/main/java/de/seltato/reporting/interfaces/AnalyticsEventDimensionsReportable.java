/*
 * Event with per-report dimensions by position; the writer throws if one reuses a durable
 * position.
 */
package de.seltato.reporting.interfaces;

import java.util.Map;

public interface AnalyticsEventDimensionsReportable extends AnalyticsEventReportable {

    Map<Integer, String> getCustomDimensions();
}
