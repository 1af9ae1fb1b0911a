// Stand-in for the INFOnline measurement SDK (de.infonline.lib, not served): IOLEvent.
package de.infonline.lib;

/**
 * An event with its identifier, state, category and comment.
 */
public abstract class IOLEvent {

    private final String identifier;
    private final String state;
    private final String category;
    private final String comment;

    protected IOLEvent(String identifier, String state, String category, String comment) {
        this.identifier = identifier;
        this.state = state;
        this.category = category;
        this.comment = comment;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getState() {
        return state;
    }

    public String getCategory() {
        return category;
    }

    public String getComment() {
        return comment;
    }

    @Override
    public String toString() {
        return identifier + "." + state;
    }
}
