/*
 * Common base for the reporting writers; each sends a reportable, optionally flagged as a refresh.
 */
package de.seltato.reporting.writer;

import de.seltato.reporting.interfaces.Reportable;

public abstract class Writer {

    public abstract void send(Reportable reportable);
    public abstract void send(Reportable reportable, boolean isRefresh);
}
