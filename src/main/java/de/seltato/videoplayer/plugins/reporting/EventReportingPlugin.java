/*
 * Sends one end-of-video report per instance once content or livestream playback reaches 97
 * percent of the video's duration. The last state seen is kept so the event describes the tick
 * that triggered it.
 */
package de.seltato.videoplayer.plugins.reporting;

import de.seltato.videoplayer.VideoPlayerConfig;
import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.videos.ContentVideo;
import de.seltato.videoplayer.videos.Livestream;

public class EventReportingPlugin extends AbstractReportingPlugin {

    protected int        startType      = TrackingEvent.EVENT_PAYSTATUS_DEFAULT;
    protected VideoState lastVideoState = null;
    /**
     * Stays 0 until the end report sets it to EVENT_END.
     */
    protected int        event          = 0;
    protected int        dwelltime;

    protected boolean    nearEndReported;

    public EventReportingPlugin(VideoPlayerConfig videoPlayerConfig) {
        super(videoPlayerConfig);
    }

    @Override
    public void tick(VideoState videoState) {
        if (!(videoState.getVideo() instanceof ContentVideo) && !(videoState.getVideo() instanceof Livestream)) {
            return;
        }
        // Stored for every content or livestream tick, whether playing or not.
        lastVideoState = videoState;

        if (videoState.isPlaying()) {
            dwelltime++;
        }

        int elapsedSeconds = videoState.getElapsedSeconds();
        // A duration of zero or less skips the percentage check entirely.
        if (videoState.getVideo().getDuration() <= 0 && !nearEndReported) {
            return;
        }

        // For a 600-second video the threshold is 600/100*97 = 582, so the report fires at the
        // first tick with elapsed 582 or more.
        if (elapsedSeconds >= (int) (videoState.getVideo().getDuration() / 100f * 97f) && !nearEndReported) {
            // This class never clears the flag, so later ticks, including seeks back, send no
            // further end report.
            nearEndReported = true;
            event = TrackingEvent.EVENT_END;
            callReport();
        }
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    @Override
    protected TrackingEvent getTrackingEvent() {
        TrackingEvent trackingEvent = new TrackingEvent();
        trackingEvent.setVideoState(lastVideoState);
        trackingEvent.setEvent(event);
        trackingEvent.setStartType(startType);
        trackingEvent.setDisplay(videoPlayerConfig.getDisplay());
        trackingEvent.setStatus(videoPlayerConfig.getStatus());
        return trackingEvent;
    }

}
