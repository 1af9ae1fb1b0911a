/*
 * Tracks the preparation state of a midroll with two flags that move from neither set, to in
 * preparation, to prepared; setInPreparation and setPrepared each leave exactly one flag true.
 * Both flags enter equals and hashCode, so changing the state changes the hash, and a key stored
 * in a hash collection would then no longer be found.
 */
package de.seltato.videoplayer.videos;

/**
 * A feeder-driven Midroll with post-add preparation.
 */
public class LazyMidroll extends Midroll {

    /**
     * Is currently in preparation.
     */
    protected boolean inPreparation = false;

    /**
     * Was already prepared.
     */
    protected boolean isPrepared = false;

    public boolean isInPreparation() {
        return inPreparation;
    }

    /**
     * Can be called again after setPrepared, which clears the prepared flag.
     */
    public void setInPreparation() {
        this.inPreparation = true;
        this.isPrepared = false;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public void setPrepared() {
        this.inPreparation = false;
        this.isPrepared = true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LazyMidroll)) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        LazyMidroll that = (LazyMidroll) o;

        if (inPreparation != that.inPreparation) {
            return false;
        }
        if (isPrepared != that.isPrepared) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (inPreparation ? 1 : 0);
        result = 31 * result + (isPrepared ? 1 : 0);
        return result;
    }
}
