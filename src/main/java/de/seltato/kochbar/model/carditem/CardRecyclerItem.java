/*
 * Base model for entries in a mixed card list; each entry carries a Type tag that is set once at
 * construction and never changes.
 */
package de.seltato.kochbar.model.carditem;

public class CardRecyclerItem {

    private final Type type;

    public CardRecyclerItem(Type type) {
        this.type = type;
    }

    public CardRecyclerItem.Type getType() {
        return type;
    }

    public enum Type {
        ITEM_COVER,
        ITEM_RECIPE,
        ITEM_TIP,
        ITEM_MORE_CONTENT,
        EMS_AD
    }
}
