package de.seltato.videoplayer.exceptions;

/**
 * Exception indicating that the configuration passed to the video player is invalid.
 */
public class InvalidVideoPlayerConfigException extends VideoPlayerException {

    /**
     * Exception indicating that the configuration passed to the video player is invalid.
     * @param msg
     */
    public InvalidVideoPlayerConfigException(String msg) {
        // Unchecked like its base class; msg becomes getMessage() for callers.
        super(msg);
    }
}
