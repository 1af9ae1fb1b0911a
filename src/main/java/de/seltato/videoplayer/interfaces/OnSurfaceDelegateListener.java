package de.seltato.videoplayer.interfaces;

import android.view.SurfaceHolder;

/**
 * Interface definition for a callback to be invoked when the surfaceview created, changed or destroyed.
 */
public interface OnSurfaceDelegateListener {
    /**
     * Triggered when the surface view is created.
     *
     * @param holder the SurfaceHolder
     */
    void onSurfaceCreated(SurfaceHolder holder);

    /**
     * Triggered when the surface view is changed.
     *
     * @param holder the SurfaceHolder
     * @param format changed pixel format of the surface
     * @param width changed width of the surface
     * @param height changed height of the surface
     */
    void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

    /**
     * Triggered when the surface view is destroyed.
     *
     * @param holder the SurfaceHolder
     */
    void onSurfaceDestroyed(SurfaceHolder holder);
}
