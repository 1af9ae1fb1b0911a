/*
 * Card list entry holding an ad unit ID and a position; unlike the fixed-type items, its Type is
 * supplied by the caller.
 */
package de.seltato.kochbar.model.carditem;

public class EmsAdItem extends CardRecyclerItem {

    private String adUnitID;
    private int adPosition;

    public EmsAdItem(Type type, String adUnitID, int adPosition) {
        super(type);
        this.adUnitID = adUnitID;
        this.adPosition =  adPosition;
    }

    public String getAdUnitID() {
        return adUnitID;
    }

    public int getAdPosition() {
        return adPosition;
    }
}
