package de.seltato.videoplayer.interfaces;

import de.seltato.videoplayer.videos.Midroll;

/**
 * Interface definition for a callback to be invoked when the playlist has finished or was aborted.
 */
public interface OnPlaylistFinishedListener {
    /**
     * Triggered when the complete playlist finished playing
     */
    void onPlaylistFinished();

    /**
     * Triggered when the playlist was aborted at a certain progress.
     */
    void onPlaylistAborted();

    /**
     * Triggered when at least one midroll is in the list which should interrupt the short form video for a live stream
     * @param midroll The midroll which interrupts the video
     * @param plugProgress Progress (in seconds) where to interrupt and play the midroll
     */
    void interruptVideoForMidrolls(Midroll midroll, int plugProgress);

}
