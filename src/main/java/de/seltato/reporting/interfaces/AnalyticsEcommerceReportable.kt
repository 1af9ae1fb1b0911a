package de.seltato.reporting.interfaces

import com.google.android.gms.analytics.ecommerce.Product

/**
 * Interface that lets custom data classes/POJOs implement Ecommerce
 * tracking for Google Analytics reporting. This interface extends AnalyticsEventReportable,
 *
 * .event
 * .comment
 */
interface AnalyticsEcommerceReportable : AnalyticsEventReportable {
  /**
   * Get the Google Ecommerce Product for ecommerce analytics.
   *
   * @return Google Ecommerce Product
   */
  public fun getProduct(): Product

  /**
   * List for Product Action for click analytics or ecommerce.
   *
   * @return Analytics ActionList String
   */
  public fun getActionList(): String
}
