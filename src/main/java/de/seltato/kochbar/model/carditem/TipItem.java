/*
 * Card list entry tagged ITEM_TIP whose mutable position stays 0 until setPosition is called.
 */
package de.seltato.kochbar.model.carditem;

public class TipItem extends CardRecyclerItem {

    private int position;

    public TipItem() {
        super(Type.ITEM_TIP);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
