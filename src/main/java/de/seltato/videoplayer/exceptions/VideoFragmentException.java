package de.seltato.videoplayer.exceptions;

/**
 * Exception indicating that a video could not be played automatically by our video player.
 */
public class VideoFragmentException extends Exception {

    /**
     * Exception indicating that a video could not be played automatically by our video player.
     *
     * @param msg
     */
    public VideoFragmentException(String msg) {
        // A checked exception, unlike VideoPlayerException subclasses, so callers must catch or
        // declare it.
        super(msg);
    }
}
