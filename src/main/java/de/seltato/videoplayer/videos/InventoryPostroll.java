/*
 * Builds a postroll whose high and low sources are both the inventory placeholder, which
 * hasInventoryFakeUrl detects. Equality and hash also include a random UUID per instance, so two
 * separately built instances differ even when every other field matches.
 */
package de.seltato.videoplayer.videos;

import de.seltato.videoplayer.utils.Utils;

import java.util.UUID;

/**
 * Postroll of InstantInventory.
 */
public class InventoryPostroll extends Postroll {
    /**
     * Preserved for equals and hashCode.
     */
    private UUID uniqueId;

    public InventoryPostroll() {
        super();
        this.setSource(Utils.INVENTORY_AD_URL, VideoQuality.HIGH);
        this.setSource(Utils.INVENTORY_AD_URL, VideoQuality.LOW);

        // The identifier is drawn once here and not changed afterwards.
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

        InventoryPostroll that = (InventoryPostroll) o;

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
