/*
 * Turns an event name into an INFOnline view event, or throws for any name it cannot map.
 */
package de.seltato.reporting;

import de.infonline.lib.IOLEvent;
import de.infonline.lib.IOLViewEvent;

/**
 * Builds INFOnline events from names of the form "&lt;event&gt;.&lt;state&gt;", e.g. "view.appeared".
 */
public class EventHelper {

    private static final String VIEW_EVENT = "view";

    public static IOLEvent getIOLEventFromString(String eventName, String category, String comment) {
        int dot = eventName.indexOf('.');
        // dot > 0 rejects names without a dot or starting with one. For "view.appeared" dot is 4,
        // the prefix is "view", and "appeared" is compared with each view event type's state.
        if (dot > 0 && VIEW_EVENT.equals(eventName.substring(0, dot))) {
            String state = eventName.substring(dot + 1);
            for (IOLViewEvent.IOLViewEventType type : IOLViewEvent.IOLViewEventType.values()) {
                if (type.getState().equals(state)) {
                    return new IOLViewEvent(type, category, comment);
                }
            }
        }
        throw new IllegalArgumentException("unknown IOL event: " + eventName);
    }
}
