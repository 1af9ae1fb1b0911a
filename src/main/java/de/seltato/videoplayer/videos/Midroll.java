package de.seltato.videoplayer.videos;

/**
 * Class representing the {@link AdVideo} subclass for a midroll,
 * optionally framed by an {@link Opener} and a {@link Closer}.
 *
 */

public class Midroll extends AdVideo{

    protected Closer closer;
    protected Opener opener;
    
    protected boolean isFinished = false;
    
    /**
     * @return The {@link Opener} for this {@link Midroll}
     */
    public Opener getOpener() {
        return opener;
    }
    /**
     * @param opener
     *              sets the {@link Opener} for this {@link Midroll}
     */
    public void setOpener(Opener opener) {
        this.opener = opener;
    }
    
    /**
     *
     * @return The {@link Closer} for this {@link Midroll}
     */
    public Closer getCloser() {
        return closer;
    }
    /**
     * @param closer
     *              sets the {@link Closer} for this {@link Midroll}
     */
    public void setCloser(Closer closer) {
        this.closer = closer;
    }

    public boolean hasOpener(){ return opener != null; }
    public boolean hasCloser(){ return closer != null; }
    
    public boolean isFinished() { return isFinished; }
    public void setFinished(boolean finished) { isFinished = finished; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Midroll)) return false;
        if (!super.equals(o)) return false;

        Midroll midroll = (Midroll) o;

        if (isFinished != midroll.isFinished) return false;
        // Null-safe: two midrolls both without a closer count as equal here, and the same holds
        // for openers below.
        if (closer != null ? !closer.equals(midroll.closer) : midroll.closer != null) return false;
        if (opener != null ? !opener.equals(midroll.opener) : midroll.opener != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Opener and closer are left out of the hash. That is still consistent with equals,
        // because objects that are equal always have equal super hashes and the same isFinished.
        result = 31 * result + (isFinished ? 1 : 0);
        return result;
    }
}
