package de.seltato.videoplayer.plugins.rootcheck;

import android.content.Context;

import de.seltato.utils.RTLiLog;
import de.seltato.videoplayer.IVideoSurface;
import de.seltato.videoplayer.plugins.AbstractPlugin;
import de.seltato.videoplayer.utils.Utils;

/**
 * This plugins provides a way to check if a device is rooted.
 */
public class RootCheckPlugin extends AbstractPlugin {

    // The listener object which gets called, when the device is rooted.
    private OnDeviceRootedListener onDeviceRootedListener;

    /**
     * Default constructor.
     */
    public RootCheckPlugin(OnDeviceRootedListener onDeviceRootedListener) {
        this.onDeviceRootedListener = onDeviceRootedListener;
    }

    /**
     * The root check runs only once, here, after the base setup. A listener that is attached later
     * through setOnDeviceRootedListener is not told about a root state found earlier.
     */
    @Override
    public void setup(IVideoSurface videoSurface, Context context) {
        super.setup(videoSurface, context);

        // Check for device root state:
        if (Utils.isRooted()) {
            // A null listener is allowed. A rooted device then goes unreported and nothing is
            // logged.
            if (onDeviceRootedListener != null) {
                // Notify observer about the rooted device.
                onDeviceRootedListener.onDeviceRooted();
            }
        } else {
            RTLiLog.i("VideoPlayerPlugin", "Device doesn't seem to be rooted!");
        }
    }

    /**
     * Sets the listener which can react on a rooted device.
     * @param onDeviceRootedListener the listener implementation.
     */
    public void setOnDeviceRootedListener(OnDeviceRootedListener onDeviceRootedListener) {
        this.onDeviceRootedListener = onDeviceRootedListener;
    }
}
