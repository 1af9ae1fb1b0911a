package de.seltato.reporting.interfaces;

/**
 * Marker for everything ReportingManager.report accepts; the sub-interfaces decide where it goes.
 */
public interface Reportable {
}
