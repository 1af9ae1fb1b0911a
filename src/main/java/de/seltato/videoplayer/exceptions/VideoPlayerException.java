package de.seltato.videoplayer.exceptions;

/**
 * Base class of the video player's runtime exceptions.
 */
public abstract class VideoPlayerException extends RuntimeException {

    /**
     * Abstract, so only subclasses are thrown; RuntimeException keeps them unchecked.
     */
    public VideoPlayerException(String msg) {
        super(msg);
    }
}
