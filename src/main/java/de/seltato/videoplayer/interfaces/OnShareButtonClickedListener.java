package de.seltato.videoplayer.interfaces;

/**
 * Interface definition for a callback to be invoked when the share button is clicked.
 */
public interface OnShareButtonClickedListener {
    /**
     * Triggered when the user pressed the share button.
     */
    void onShareButtonClicked();
}
