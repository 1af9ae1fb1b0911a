package de.seltato.videoplayer.interfaces;

/**
 * Interface definition for a callback to be invoked when the videoplayer is terminated.
 */
public interface OnTerminatePlayerListener {
    /**
     * Will be invoked when the performing activity gets finished.
     */
    void onTerminate();
}
