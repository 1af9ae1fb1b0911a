package de.seltato.videoplayer.exceptions;

/**
 * Exception indicating that the playlist is invalid.
 */
public class InvalidPlaylistException extends VideoPlayerException {

    /**
     * Exception indicating that the playlist is invalid.
     * @param msg
     */
    public InvalidPlaylistException(String msg) {
        // Unchecked through VideoPlayerException, so callers need not declare it.
        super(msg);
    }
}
