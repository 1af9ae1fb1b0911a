package de.seltato.videoplayer.videos;

/**
 * Base class for ad videos.
 */
public class AdVideo extends AbstractVideo {

    // ########## instance attributes ##########

    /**
     * The Next ad video.
     */
    protected AdVideo nextAdVideo;

    /**
     * The Previous ad video.
     */
    protected AdVideo previousAdVideo;

    /**
     * The Destination.
     */
    protected String destination;

    /**
     * Instantiates a new Ad video.
     */
    public AdVideo() {
        // Together with the null check in setDestination, this keeps destination non-null.
        this.destination = "";
    }

    /**
     * Gets next ad video.
     *
     * @return the next ad video
     */
    // #################### getters / setters #################### //
    public AdVideo getNextAdVideo() {
        return nextAdVideo;
    }

    /**
     * Sets next ad video.
     *
     * @param nextAdVideo the next ad video
     */
    public void setNextAdVideo(AdVideo nextAdVideo) {
        this.nextAdVideo = nextAdVideo;
    }

    /**
     * Gets destination.
     *
     * @return the destination
     */
    public String getDestination() {
        return destination;
    }

    /**
     * Sets destination.
     *
     * @param destination the destination
     */
    public void setDestination(String destination) {
        // A null destination is ignored, and the previous value is kept.
        if (null != destination) {
            this.destination = destination;
        }
    }

    /**
     * Has next ad video boolean.
     *
     * @return the boolean
     */
    // #################### methods #################### //
    public boolean hasNextAdVideo() {
        return null != this.nextAdVideo;
    }

    /**
     * Gets previous ad video.
     *
     * @return the previous ad video
     */
    // #################### getters / setters #################### //
    public AdVideo getPreviousAdVideo() {
        return previousAdVideo;
    }

    /**
     * Sets previous ad video.
     *
     * @param previousAdVideo the previous ad video
     */
    public void setPreviousAdVideo(AdVideo previousAdVideo) {
        this.previousAdVideo = previousAdVideo;
    }

    /**
     * Has previous midroll boolean.
     *
     * @return the boolean
     */
    // #################### methods #################### //
    public boolean hasPreviousMidroll() {
        return null != this.previousAdVideo;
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

        AdVideo adVideo = (AdVideo) o;

        if (destination != null ? !destination.equals(adVideo.destination) : adVideo.destination != null) {
            return false;
        }
        // Only the forward link is compared, so equality walks the chain to its end. Comparing
        // previousAdVideo as well would make the two links recurse into each other.
        if (nextAdVideo != null ? !nextAdVideo.equals(adVideo.nextAdVideo) : adVideo.nextAdVideo != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // This follows the chain forward like equals, so the hash changes whenever any later ad in
        // the chain changes.
        result = 31 * result + (nextAdVideo != null ? nextAdVideo.hashCode() : 0);
        result = 31 * result + (destination != null ? destination.hashCode() : 0);
        return result;
    }
}
