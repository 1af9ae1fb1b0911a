package de.seltato.kochbar.model;

/**
 * One include/exclude chip of the search filter dialog and whether it is chosen.
 */
public class FilterItem {

    private final String filterName;
    private boolean selected;

    public FilterItem(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterName() {
        return filterName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
