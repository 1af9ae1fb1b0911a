/*
 * Category and comment, both of which AgofWriter requires to be non-null before it builds an IOL
 * event.
 */
package de.seltato.reporting.interfaces;

public interface AgofReportable extends Reportable {

    String getComment();

    String getCategory();
}
