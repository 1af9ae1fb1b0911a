package de.seltato.videoplayer.interfaces;

/**
 * Interface definition for a callback to be invoked when some long-running operation has started or finished.
 */
public interface OnLoadListener {
    /**
     * Triggered when some long-running operation has started.
     */
    void onLoadStarted();

    /**
     * Triggered when some long-running operation has finished.
     */
    void onLoadFinished();
}
