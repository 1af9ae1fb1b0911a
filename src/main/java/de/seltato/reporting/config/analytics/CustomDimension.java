/*
 * Supplies the string value of a durable dimension, read again whenever a hit is built.
 */
package de.seltato.reporting.config.analytics;

public interface CustomDimension {
    String getValue();
}
