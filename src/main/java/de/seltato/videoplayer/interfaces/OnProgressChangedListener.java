package de.seltato.videoplayer.interfaces;

import de.seltato.videoplayer.VideoState;

/**
 * Interface definition for a callback to be invoked when the videoplayer's progress has changed.
 */
public interface OnProgressChangedListener {

    /**
     * Triggered when the video progress changed.
     *
     * @param state the video's state
     */
    void onProgressChanged(VideoState state);

    /**
     * Triggered when the current video is finished.
     *
     * @param state the video's state
     */
    void onVideoFinished(VideoState state);

    /**
     * Triggered when loading was aborted.
     */
    void onAbortLoading();
}
