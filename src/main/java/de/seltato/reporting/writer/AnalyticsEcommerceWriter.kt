package de.seltato.reporting.writer

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.analytics.ecommerce.ProductAction

import de.seltato.reporting.config.AnalyticsConfig
import de.seltato.reporting.config.analytics.CustomDimension
import de.seltato.reporting.exception.CustomDimensionException
import de.seltato.reporting.interfaces.AnalyticsEcommerceClickDimensionReportable
import de.seltato.reporting.interfaces.AnalyticsEcommerceClickReportable
import de.seltato.reporting.interfaces.AnalyticsEcommerceImpressionDimensionReportable
import de.seltato.reporting.interfaces.AnalyticsEcommerceImpressionReportable

/**
 * Writes clicks or product impressions to Google Analytics
 */
class AnalyticsEcommerceWriter(analyticsTracker: Tracker, private val config: AnalyticsConfig) {
  /** Current Google Analytics Tracker */
  private var tracker: Tracker = analyticsTracker
  private var impressionCounter = 0
  /**
   * Shared across calls: products, impressions and dimensions pile up here until the queue is
   * sent.
   */
  private var impressionBuilder = HitBuilders.EventBuilder()

  /**
   * Sends a click to Google Analytics.
   *
   * @param  reportable  Custom Analytics-Clickable object that stores all data
   */
  fun sendEcommerceClickEvent(reportable: AnalyticsEcommerceClickReportable) {

    val product = reportable.getProduct()
    val comment = reportable.getComment()
    val action = ProductAction("click").setProductActionList(reportable.getActionList())

    // Prepare a dimension-builder with all our metrics included.
    val dimensionBuilder = HitBuilders.EventBuilder().addProduct(product).setProductAction(action)
        .setAction("Product Click")
        .setCategory("Enhanced Ecommerce")

    /*
     * This HashSet is more or less for sanity checks, making sure that
     * the entered entries of AnalyticsEcommerceClickDimensionReportable
     * do not accidentally use the same CustomDimension position as our
     * static/durable CustomDimension-config.
     */
    val currentIndeces: HashSet<Int> = HashSet()

    var message: StringBuffer = StringBuffer()
    // First of all: static/durables, they are available from "config.durableCustomDimensions"
    val durableCustomDimensions: Map<Int, CustomDimension?> = config.durableCustomDimensions
    for (index in durableCustomDimensions.keys) {
      // A null CustomDimension entry gives a null value for that index.
      val value = durableCustomDimensions[index]?.value
      // Put in a sanity-checking parameter to catch duplicated CustomDimension
      // positions
      dimensionBuilder.setCustomDimension(index, value)
      currentIndeces.add(index)
      message.append("cd$index=" + value + ", ")
    }

    // Now, in case we also have dynamic dimensions to work with, change them
    if (reportable is AnalyticsEcommerceClickDimensionReportable) {
      val customDimensions: Map<Int, String> = reportable.getCustomDimensions()
      val builder = StringBuilder()
      for (index in customDimensions.keys) {
        // Map keys are unique, so the only possible collision is with a durable index; it throws
        // before that index is set, and the hit is never sent.
        if (currentIndeces.contains(index)) {
          // This should never happen!
          throw CustomDimensionException("Positions of durable dimensions and AnalyticsEcommerceClickDimensionReportable " +
              "collide - (see: http://i.imgur.com/xgz9nkR.gif)")
        }
        dimensionBuilder.setCustomDimension(index, customDimensions[index])
        builder.append("cd$index=" + customDimensions[index] + ", ")
        currentIndeces.add(index)
      }
    }

    // The screen name stays on the tracker for later hits as well.
    tracker.setScreenName(comment)
    tracker.send(dimensionBuilder.build())
  }

  /**
   * Adds an impression to the ECommerce.EventBuilder-object.
   * After 10 impressions this function will send all events at once
   * via the Analytics tracker.
   *
   * @param impressionReportable Product-list with name, price, brand, category, etc
   */
  fun addToImpressionQueue(impressionReportable: AnalyticsEcommerceImpressionReportable) {

    val product = impressionReportable.getProduct()
    val comment = impressionReportable.getComment()

    // Action and category are set again on every call with the same values, so the last call wins
    // without changing them.
    impressionBuilder.addProduct(product)
        .addImpression(product, impressionReportable.getActionList())
        .setAction("Product Impressions")
        .setCategory("Enhanced Ecommerce")

    /*
     * This HashSet is more or less for sanity checks, making sure that
     * the entered entries of AnalyticsEcommerceImpressionDimensionReportable
     * do not accidentally use the same CustomDimension position as our
     * static/durable CustomDimension-config.
     */
    val currentIndeces: HashSet<Int> = HashSet()

    var message: StringBuffer = StringBuffer()
    // First of all: static/durables, they are available from "config.durableCustomDimensions"
    val durableCustomDimensions: Map<Int, CustomDimension?> = config.durableCustomDimensions
    // Durable dimensions are reapplied on every call; setting an index again overwrites the
    // earlier value.
    for (index in durableCustomDimensions.keys) {
      val value = durableCustomDimensions[index]?.value
      // Put in a sanity-checking parameter to catch duplicated CustomDimension
      // positions
      impressionBuilder.setCustomDimension(index, value)
      currentIndeces.add(index)
      message.append("cd$index=" + value + ", ")
    }

    // Now, in case we also have dynamic dimensions to work with, change them
    if (impressionReportable is AnalyticsEcommerceImpressionDimensionReportable) {
      val customDimensions: Map<Int, String> = impressionReportable.getCustomDimensions()
      val builder = StringBuilder()
      for (index in customDimensions.keys) {
        // If this throws, the product added above stays in the queued builder but the counter is
        // not incremented for it.
        if (currentIndeces.contains(index)) {
          throw CustomDimensionException("Positions of durable dimensions and AnalyticsEcommerceImpressionDimensionReportable " +
              "collide - (see: http://i.imgur.com/xgz9nkR.gif)")
        }
        impressionBuilder.setCustomDimension(index, customDimensions[index])
        builder.append("cd$index=" + customDimensions[index] + ", ")
        currentIndeces.add(index)
      }
    }

    // The tracker keeps the screen name, so a queued batch is sent under the comment of whichever
    // call came last.
    tracker.setScreenName(comment)

    // Send the queue once 10 impressions are collected
    impressionCounter++
    if (impressionCounter >= 10) {
      sendImpressionQueue()
    }
  }

  /**
   * Sends collected impressions via Analytics tracker
   * to Google and starts building a new queue to collect
   * impressions and events for
   */
  fun sendImpressionQueue() {
    tracker.send(impressionBuilder.build())
    // A fresh builder is needed because the old one still holds every sent product and would send
    // them again.
    impressionBuilder = HitBuilders.EventBuilder()
    // Reset counter
    impressionCounter = 0
  }
}
