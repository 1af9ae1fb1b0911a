package de.seltato.videoplayer.plugins.rootcheck;

/**
 * Interface used to notify the observer about a rooted device.
 */
public interface OnDeviceRootedListener {

    /**
     * Fired when the {@link RootCheckPlugin} detected a rooted
     * device.
     */
    public void onDeviceRooted();
}
