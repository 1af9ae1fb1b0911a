/*
 * An AGOF reportable with its own IOLEvent, which AgofWriter sends instead of a view event.
 */
package de.seltato.reporting.interfaces;

import de.infonline.lib.IOLEvent;

public interface AgofEventReportable extends AgofReportable {

    IOLEvent getEvent();
}
