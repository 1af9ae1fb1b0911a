package de.seltato.videoplayer.interfaces;

import de.seltato.videoplayer.VideoState;

/**
 * Interface definition for a callback to be invoked when the video quality changed.
 */
public interface OnQualityChangedListener {
    /**
     * Will be invoked whenever the video quality set by the user changes to HIGH or LOW.
     * @param state current videos' state.
     */
    void onQualityChanged(VideoState state);
}
