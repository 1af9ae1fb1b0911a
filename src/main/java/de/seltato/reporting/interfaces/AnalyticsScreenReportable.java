/*
 * Screen view whose comment AnalyticsScreenWriter always sets as the screen name before sending.
 */
package de.seltato.reporting.interfaces;

public interface AnalyticsScreenReportable extends AnalyticsReportable {

    @Override
    String getComment();
}
