package de.seltato.videoplayer.plugins.postrolls;

import de.seltato.utils.RTLiLog;
import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.plugins.AbstractPlugin;
import de.seltato.videoplayer.videos.AbstractVideo;
import de.seltato.videoplayer.videos.ContentVideo;

public abstract class AbstractPostrollPlugin extends AbstractPlugin {

    private boolean         hasBeenTriggered = false;

    @Override
    public void tick(VideoState videoState) {
        // we want to trigger postrolls only once!
        if (!hasBeenTriggered) {
            AbstractVideo video = videoState.getVideo();
            // Nothing fires in the first 5 seconds. For a 600 s video it fires at 597. If the
            // duration is 8 or less, it fires at second 6.
            if (video instanceof ContentVideo && videoState.getElapsedSeconds() > 5) {
                // trigger the postroll a few seconds before the end of the video
                int posToTrigger = video.getDuration() - 3;
                if (videoState.getElapsedSeconds() >= posToTrigger) {
                    // The flag is set before preparePostroll, so this plugin instance never
                    // triggers a second time, even for a later video.
                    hasBeenTriggered = true;
                    RTLiLog.d("VideoPlayerPlugin", "Preparing Postroll triggered");
                    preparePostroll(videoState);
                }
            }
        }
    }

    /**
     * This method gets called when we start to prepare the postroll
     *
     * @param videoState
     */
    protected abstract void preparePostroll(VideoState videoState);

}
