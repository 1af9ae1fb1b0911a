/*
 * Card list entry whose Type is always ITEM_MORE_CONTENT and which carries no data.
 */
package de.seltato.kochbar.model.carditem;

public class MoreContentItem extends CardRecyclerItem {

    public MoreContentItem() {
        super(Type.ITEM_MORE_CONTENT);
    }

}
