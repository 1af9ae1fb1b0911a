/*
 * Campaign data that the campaign writer parses as a URL, plus an optional replacement for the
 * screen name.
 */
package de.seltato.reporting.interfaces;

public interface AnalyticsCampaignReportable extends AnalyticsReportable {

    String getScreenName();

    String getCampaignData();
}
