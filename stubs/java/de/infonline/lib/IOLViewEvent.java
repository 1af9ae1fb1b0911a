// Stand-in for the INFOnline measurement SDK (de.infonline.lib, not served): IOLViewEvent.
package de.infonline.lib;

/**
 * Builds a "view" event whose state is the type's string.
 */
public class IOLViewEvent extends IOLEvent {

    public enum IOLViewEventType {
        Appeared("appeared"),
        Refreshed("refreshed");

        private final String state;

        IOLViewEventType(String state) {
            this.state = state;
        }

        public String getState() {
            return state;
        }
    }

    public IOLViewEvent(IOLViewEventType type, String category, String comment) {
        super("view", type.getState(), category, comment);
    }
}
