/*
 * Category, action, label and value that AnalyticsEventWriter copies into an event hit.
 */
package de.seltato.reporting.interfaces;

public interface AnalyticsEventReportable extends AnalyticsReportable {

    String getCategory();

    String getAction();

    String getLabel();

    long getValue();
}
