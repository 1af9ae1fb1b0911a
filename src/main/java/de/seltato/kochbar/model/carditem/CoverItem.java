/*
 * Card list entry whose Type is always ITEM_COVER and which carries no data.
 */
package de.seltato.kochbar.model.carditem;

public class CoverItem extends CardRecyclerItem {

    public CoverItem() {
        super(Type.ITEM_COVER);
    }

}
