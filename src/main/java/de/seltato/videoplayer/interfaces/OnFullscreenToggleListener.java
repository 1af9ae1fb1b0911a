package de.seltato.videoplayer.interfaces;

/**
 * Interface definition for a callback to be invoked when fullscreen is enabled / disabled manually.
 */
public interface OnFullscreenToggleListener {
    /**
     * Triggered when the fullscreen mode is enabled.
     */
    void onFullscreenEnabled();

    /**
     * Triggered when the fullscreen mode is disabled.
     */
    void onFullscreenDisabled();
}
