/*
 * Adds a comment, which the event and screen writers set as the tracker's screen name.
 */
package de.seltato.reporting.interfaces;

public interface AnalyticsReportable extends Reportable {

    String getComment();

}
