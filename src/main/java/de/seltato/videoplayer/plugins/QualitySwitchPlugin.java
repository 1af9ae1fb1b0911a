/*
 * Picks the video quality once, when the plugin is set up: HIGH on a connection Utils reports as
 * high speed, LOW otherwise, and logs the choice.
 */
package de.seltato.videoplayer.plugins;

import android.content.Context;

import de.seltato.utils.RTLiLog;
import de.seltato.videoplayer.IVideoSurface;
import de.seltato.videoplayer.utils.Utils;
import de.seltato.videoplayer.videos.AbstractVideo;

/**
 * A plugin that swichtes video quality based on a wifi connection status
 */
public class QualitySwitchPlugin extends AbstractPlugin {

    @Override
    public void setup(IVideoSurface mediaPlayerControl, Context context) {
        // Stores surface and context first, so the base fields are set even when the surface is
        // null.
        super.setup(mediaPlayerControl, context);
        if(mediaPlayerControl != null) {
            if (Utils.isHighSpeedConnection(context)) {
                mediaPlayerControl.setQuality(AbstractVideo.VideoQuality.HIGH);
                RTLiLog.i(TAG, "WIFI is connected - Switching to high quality");
            } else {
                mediaPlayerControl.setQuality(AbstractVideo.VideoQuality.LOW);
                RTLiLog.i(TAG, "WIFI is NOT connected - Switching to low quality");
            }
        }
    }
}
