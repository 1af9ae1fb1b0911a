/*
 * Headline row of the suggestion list, holding only a name and reporting type ITEM_HEADLINE.
 */
package de.seltato.kochbar.ui.searchview;

public class SuggestionHeadline extends SuggestionRecyclerItem {

    private final String name;

    public SuggestionHeadline(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public Type getType() {
        return Type.ITEM_HEADLINE;
    }
}
