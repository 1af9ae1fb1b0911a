package de.seltato.reporting.interfaces

/**
 * Interface that lets custom data classes/POJOs implement Ecommerce click
 * tracking for Google Analytics reporting. This interface extends most of AnalyticsEcommerceClickReportable,
 * including the following fields:
 *
 * .product
 * .actionList
 * .event
 * .comment
 *
 * But adds a Map<Int,String> to be able to access the CustomDimension index from
 * a variable <Int>.
 */
interface AnalyticsEcommerceClickDimensionReportable : AnalyticsEcommerceClickReportable {
  /**
   * Get a Map with every CustomDimension variable for one Google Analytics instance.
   * The AnalyticsConfig has the corresponding indeces for CustomDimension,
   * "int" is the index for which the "String" will be put in.
   *
   * @return Map<Int,String> with one entry per CustomDimension index-value pair
   */
  public fun getCustomDimensions(): Map<Int, String>
}
