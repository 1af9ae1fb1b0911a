package de.seltato.videoplayer.exceptions;

/**
 * Exception indicating that a plugin wasn't configured properly.
 */
public class VideoPlayerPluginException extends VideoPlayerException {

    /**
     * Unchecked, so plugin configuration errors need no throws clause.
     */
    public VideoPlayerPluginException(String msg) {
        super(msg);
    }
}
