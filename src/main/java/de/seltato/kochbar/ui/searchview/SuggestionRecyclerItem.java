package de.seltato.kochbar.ui.searchview;

/**
 * One row of the search suggestion list; its type selects the row layout.
 */
public abstract class SuggestionRecyclerItem {

    public enum Type {
        ITEM_HEADLINE,
        ITEM_SUGGESTION
    }

    public abstract Type getType();
}
