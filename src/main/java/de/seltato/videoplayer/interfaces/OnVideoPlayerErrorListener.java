package de.seltato.videoplayer.interfaces;

import de.seltato.videoplayer.plugins.reporting.VideoError;

/**
 * Interface definition for a callback to be invoked when an internal videoplayer error occurs.
 */
public interface OnVideoPlayerErrorListener {

    /**
     * Triggered whenever an internal videoplayer error occurs.
     * @param videoError    the videoplayer error log
     */
    void onVideoPlayerError(VideoError videoError);
}
