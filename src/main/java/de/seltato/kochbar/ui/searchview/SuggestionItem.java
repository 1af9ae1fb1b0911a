/*
 * Suggestion row of the list, holding only its name and reporting type ITEM_SUGGESTION.
 */
package de.seltato.kochbar.ui.searchview;

public class SuggestionItem extends SuggestionRecyclerItem {

    private final String name;

    public SuggestionItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public Type getType() {
        return Type.ITEM_SUGGESTION;
    }
}
