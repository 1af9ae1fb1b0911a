/*
 * Hides the system bars at the start of a video. tick acts only while elapsed seconds are zero or
 * less, and only for ad, livestream or content videos.
 */
package de.seltato.videoplayer.plugins;

import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.utils.Utils;
import de.seltato.videoplayer.videos.AbstractVideo;
import de.seltato.videoplayer.videos.AdVideo;
import de.seltato.videoplayer.videos.ContentVideo;
import de.seltato.videoplayer.videos.Livestream;

/**
 * A plugin that hides the android status and menu bar
 */
public class HideUIPlugin extends AbstractPlugin {

    @Override
    public void tick(VideoState videoState) {

        // Once playback passes its first second, every tick returns here without touching the
        // bars.
        if(videoState.getElapsedSeconds() > 0) {
            return;
        }

        final AbstractVideo video = videoState.getVideo();
        if(video instanceof AdVideo) {
            Utils.hideSystemIcons(context);
        } else if (video instanceof Livestream) {
            Utils.hideSystemIcons(context);
        } else if (video instanceof ContentVideo) {
            Utils.hideSystemIcons(context);
        }
    }
}
