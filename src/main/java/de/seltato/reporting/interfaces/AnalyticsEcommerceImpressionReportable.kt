package de.seltato.reporting.interfaces

import com.google.android.gms.analytics.ecommerce.Product

/**
 * Interface that lets custom data classes/POJOs implement Ecommerce
 * impression tracking for Google Analytics reporting. This interface extends most of AnalyticsEcommerceReportable,
 * including the following fields:
 *
 * .actionList
 * .event
 * .comment
 */
interface AnalyticsEcommerceImpressionReportable : AnalyticsEcommerceReportable {
  /**
   * Get the Google Ecommerce Product for impression analytics.
   *
   * @return Google Ecommerce Product
   */
  public override fun getProduct(): Product
}
