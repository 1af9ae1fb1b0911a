/*
 * Card list entry tagged ITEM_RECIPE whose mutable position stays 0 until setPosition is called.
 */
package de.seltato.kochbar.model.carditem;

public class RecipeItem extends CardRecyclerItem {

    private int position;

    public RecipeItem() {
        super(Type.ITEM_RECIPE);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
