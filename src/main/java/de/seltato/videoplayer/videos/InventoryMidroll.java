/*
 * Builds a midroll whose two sources are both the inventory placeholder and which counts as
 * already prepared, so the lazy preparation flow treats it as ready. A random UUID per instance
 * makes each new instance unequal to any other, even when all other fields match.
 */
package de.seltato.videoplayer.videos;

import de.seltato.videoplayer.utils.Utils;

import java.util.UUID;

/**
 * Midroll of InstantInventory.
 */
public class InventoryMidroll extends LazyMidroll {

    /**
     * Preserved for equals and hashCode.
     */
    private UUID uniqueId;

    public InventoryMidroll() {
        super();
        this.setSource(Utils.INVENTORY_AD_URL, VideoQuality.HIGH);
        this.setSource(Utils.INVENTORY_AD_URL, VideoQuality.LOW);
        // Leaves inPreparation false and isPrepared true from construction on.
        this.setPrepared();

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

        if (!super.equals(o)) {
            return false;
        }

        InventoryMidroll that = (InventoryMidroll) o;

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
