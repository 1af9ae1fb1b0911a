/*
 * Builds a preroll with the inventory placeholder as both its high and its low source, the marker
 * hasInventoryFakeUrl checks for. A random UUID per instance is part of equals and hashCode, so
 * instances built separately are told apart even when all other fields match.
 */
package de.seltato.videoplayer.videos;

import de.seltato.videoplayer.utils.Utils;

import java.util.UUID;

/**
 * Preroll of InstantInventory.
 */
public class InventoryPreroll extends Preroll {
    /**
     * Preserved for equals and hashCode.
     */
    private UUID uniqueId;

    public InventoryPreroll() {
        super();
        this.setSource(Utils.INVENTORY_AD_URL, VideoQuality.HIGH);
        this.setSource(Utils.INVENTORY_AD_URL, VideoQuality.LOW);

        uniqueId = UUID.randomUUID();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // Class and inherited fields must match first; only then is the UUID compared.
        if (!super.equals(o)) {
            return false;
        }

        InventoryPreroll that = (InventoryPreroll) o;

        if (!uniqueId.equals(that.uniqueId)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + uniqueId.hashCode();
        return result;
    }
}
