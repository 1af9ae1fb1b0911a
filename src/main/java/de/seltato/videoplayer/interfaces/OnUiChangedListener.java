package de.seltato.videoplayer.interfaces;

/**
 * Interface definition for a callback to be invoked when UI elements are shown or hidden
 */
public interface OnUiChangedListener {
    /**
     * Triggered when UI elements were hidden.
     */
    void onHide();

    /**
     * Triggered when UI elemets were shown.
     */
    void onShow();
}
