/*
 * Counts playing ticks of content video and sends a report whenever the count is in secondsList.
 * The event code comes from eventMapping for known counts and falls back to EVENT_QUAL otherwise.
 */
package de.seltato.videoplayer.plugins.reporting;

import de.seltato.videoplayer.VideoPlayerConfig;
import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.videos.ContentVideo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DwellReportingPlugin extends AbstractReportingPlugin {

    protected VideoState           videoState;
    protected int                     startType        = TrackingEvent.EVENT_PAYSTATUS_DEFAULT;
    /**
     * Number of playing content ticks seen so far. It is read by both tick and getTrackingEvent.
     */
    protected int                     dwellTime        = 0;
    protected List<Integer>           secondsList;
    protected final Map<Integer, Integer> eventMapping;

    public DwellReportingPlugin(List<Integer> secondsList, VideoPlayerConfig videoPlayerConfig) {
        super(videoPlayerConfig);
        this.secondsList = secondsList;

        // Keys are dwell counts and values match TrackingEvent codes. 15 maps to EVENT_CLIPQUAL,
        // 30 to EVENT_QUAL and 180 to EVENT_NOWQUAL.
        eventMapping = new HashMap<Integer, Integer>();
        eventMapping.put(15, 2); // clipqual
        eventMapping.put(30, 5); // qual
        eventMapping.put(3 * 60, 3); // nowqual
    }

    @Override
    public void tick(VideoState videoState) {

        if (!(videoState.getVideo() instanceof ContentVideo)) {
            return;
        }

        if (videoState.isPlaying()) {
            // The state is stored before reporting, so getTrackingEvent describes the tick that
            // fired the report.
            this.videoState = videoState;

            // The check runs before the increment, so the first playing tick has count 0. With a
            // list holding 15, the report goes out on the sixteenth playing tick.
            if (secondsList.contains(dwellTime)) {
                callReport();
            }
            dwellTime++;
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
        // A count that is in secondsList but not in the mapping, such as 60, reports EVENT_QUAL
        // (5).
        int event = eventMapping.containsKey(dwellTime) ? eventMapping.get(dwellTime) : TrackingEvent.EVENT_QUAL;
        trackingEvent.setStartType(startType);
        trackingEvent.setEvent(event);
        trackingEvent.setVideoState(videoState);
        trackingEvent.setDisplay(videoPlayerConfig.getDisplay());
        trackingEvent.setStatus(videoPlayerConfig.getStatus());
        return trackingEvent;
    }

}
