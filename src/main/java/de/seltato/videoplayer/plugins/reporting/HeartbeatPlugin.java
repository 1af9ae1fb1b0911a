/*
 * Sends a heartbeat report every heartbeatInterval playing ticks of content or livestream,
 * numbering the beats from zero. Because the beat is set, TrackingEvent.getMap sends a beat
 * parameter in place of event and value.
 */
package de.seltato.videoplayer.plugins.reporting;

import de.seltato.videoplayer.VideoPlayerConfig;
import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.videos.ContentVideo;
import de.seltato.videoplayer.videos.Livestream;

public class HeartbeatPlugin extends AbstractReportingPlugin {
    protected VideoState     videoState;
    protected int            currentHeartbeatNumber = 0;
    protected int            dwell                  = 0;
    protected int            startType              = TrackingEvent.EVENT_PAYSTATUS_DEFAULT;

    public HeartbeatPlugin(VideoPlayerConfig videoPlayerConfig) {
        super(videoPlayerConfig);
    }

    @Override
    public void tick(VideoState videoState) {
        // The state is stored on every tick, ads included, before the video type is checked.
        this.videoState = videoState;

        if (videoState.getVideo() instanceof ContentVideo || videoState.getVideo() instanceof Livestream) {
            if (videoState.isPlaying()) {
                // The counter starts at 0, so the first playing tick reports. With interval 30,
                // reports go out at dwell 0, 30 and 60 as beats 0, 1 and 2. The interval must not
                // be zero, since modulo by zero throws.
                if (dwell % videoPlayerConfig.getHeartbeatInterval() == 0) {
                    callReport();
                    // The beat number is incremented after the report, so each report carries the
                    // count of earlier beats.
                    currentHeartbeatNumber++;
                }
                dwell++;
            }
        }
    }

    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    @Override
    protected TrackingEvent getTrackingEvent() {
        TrackingEvent trackingEvent = new TrackingEvent();
        // callReport sets client id and offer again from the same config, so these two lines only
        // matter when getTrackingEvent is used on its own.
        trackingEvent.setClientId(videoPlayerConfig.getClientId());
        trackingEvent.setOffer(videoPlayerConfig.getAppName());
        trackingEvent.setDisplay(videoPlayerConfig.getDisplay());
        trackingEvent.setStatus(videoPlayerConfig.getStatus());
        trackingEvent.setStartType(startType);
        trackingEvent.setHeartbeat(String.valueOf(currentHeartbeatNumber));
        trackingEvent.setVideoState(videoState);
        // no event and value needed because beat is set!
        trackingEvent.setEvent(TrackingEvent.EVENT_QUAL);
        return trackingEvent;
    }
}
