/*
 * Holds the parameters of one tracking request, and getMap flattens them into the key-value pairs
 * that callReport encodes into a query string. A non-null heartbeat switches the output from event
 * and value to beat. Video id, tag and stream path are read from the attached VideoState. Each
 * call builds a new map with a fresh rnd value.
 */
package de.seltato.videoplayer.plugins.reporting;

import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.enums.HeartbeatDisplayEnum;
import de.seltato.videoplayer.enums.HeartbeatStatusEnum;
import de.seltato.videoplayer.utils.Utils;
import de.seltato.videoplayer.videos.AbstractVideo;
import de.seltato.videoplayer.videos.WidevineContent;

import java.util.HashMap;
import java.util.Map;

public class TrackingEvent {

    /**
     * Values for the videoservice parameter. The default applies unless callReport sets one from
     * the config.
     */
    public static final String VIDEOSERVICE_DEFAULT         = "vl09";
    public static final String VIDEOSERVICE_NOW             = "now";
    public static final String VIDEOSERVICE_CLIPFISH        = "clipfish";

    /**
     * Event codes. The reporting plugins pick from these, and DwellReportingPlugin maps dwell
     * counts onto them.
     */
    public static final int    EVENT_CLIPQUAL               = 2;
    public static final int    EVENT_NOWQUAL                = 3;
    public static final int    EVENT_END                    = 4;
    public static final int    EVENT_QUAL                   = 5;

    /**
     * Pay status and start type codes. FREE_TRAILER and FREE_TRAILER_NOADS share the value 8.
     */
    public static final int    EVENT_PAYSTATUS_DEFAULT       = 0;
    public static final int    EVENT_PAYSTATUS_FREE_PREVIEW  = 1;
    public static final int    EVENT_PAYSTATUS_FREE_JUSTMISSED = 2;
    public static final int    EVENT_PAYSTATUS_FREE_ARCHIVE  = 3;
    public static final int    EVENT_PAYSTATUS_PAY_PREVIEW   = 4;
    public static final int    EVENT_PAYSTATUS_PAY_JUSTMISSED = 5;
    public static final int    EVENT_PAYSTATUS_PAY_ARCHIVE   = 6;
    public static final int    EVENT_PAYSTATUS_FREE_TRAILER  = 8;
    public static final int    EVENT_PAYSTATUS_FREE_TRAILER_ADS = 7;
    public static final int    EVENT_PAYSTATUS_FREE_TRAILER_NOADS = 8;

    private String             videoService               = VIDEOSERVICE_DEFAULT;
    private String             clientId;

    private String             heartbeat;
    private int                startType                  = EVENT_PAYSTATUS_DEFAULT;
    private String             offer;
    private VideoState         videoState;

    private int                event;
    /**
     * Sent as value whenever no heartbeat is set and no value was given.
     */
    private String             eventValue                 = "0";
    private HeartbeatDisplayEnum  display;
    private HeartbeatStatusEnum   status;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(String heartbeat) {
        this.heartbeat = heartbeat;
    }

    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public VideoState getVideoState() {
        return videoState;
    }

    public void setVideoState(VideoState videoState) {
        this.videoState = videoState;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    /**
     * With no state or no video this falls back to EVENT_PAYSTATUS_DEFAULT; otherwise the video
     * supplies it.
     */
    public int getPayStatus() {

        if(videoState==null||videoState.getVideo()==null) {
            return EVENT_PAYSTATUS_DEFAULT;
        }else {
            return videoState.getVideo().getPayStatus();
        }
    }

    public String getVideoService() {
        return videoService;
    }

    public void setVideoService(String videoService) {
        this.videoService = videoService;
    }

    public Map<String, String> getMap() {
        // A new map per call lets subclasses such as DrmVideoError add keys to the result.
        Map<String, String> eventMap = new HashMap<String, String>();

        // clientid HashParamEventWert
        if (getClientId() != null) {
            eventMap.put("clientid", getClientId());
        }

        // The two groups exclude each other: a heartbeat request carries only beat, and any other
        // request carries event and value.
        if (getHeartbeat() != null) {
            // beat HashParamEventWert
            eventMap.put("beat", getHeartbeat());
        } else {
            // event HashParamEventWert
            eventMap.put("event", String.valueOf(getEvent()));

            // value HashParamEventWert
            eventMap.put("value", getEventValue());
        }

        // angebot HashParamEventWert
        if (getOffer() != null) {
            eventMap.put("angebot", getOffer());
        }

        // display
        if (getDisplay() != null) {
            eventMap.put("display", String.valueOf(getDisplay().getValue()));
        }

        // status
        if (getStatus() != null) {
            eventMap.put("status", String.valueOf(getStatus().getValue()));
        }

        // videoservice HashParamEventWert
        eventMap.put("videoservice", getVideoService());


        if(getVideoState()!=null) {
            AbstractVideo v = getVideoState().getVideo();
            AbstractVideo.VideoQuality videoQuality = getVideoState().getQuality();

            // videoid HashParamEventWert
            if(v!=null) {
                // videoid and ivw are put only when the state has a video.
                eventMap.put("videoid", v.getId());
                eventMap.put("ivw", v.getIvwTag());

                if(videoQuality!=null) {
                    // For WidevineContent the initial source for the quality is used, otherwise
                    // the video's source for that quality.
                    String url = (v instanceof WidevineContent) ? ((WidevineContent)v).getInitialSource(videoQuality) : v.getSource(videoQuality);
                    // Dropping the first '//' and then cutting from the first '/' removes scheme
                    // and host. For a source with some host and path /a/b.mp4?t=1 the result is
                    // /a/b.mp4. A source with no '/' after its host makes substring throw.
                    url = url.replaceFirst("//","");
                    String urlNoProtocoll = url.substring(url.indexOf('/'));
                    if (urlNoProtocoll != null) {
                        int startOfParams = (urlNoProtocoll.indexOf("?"));
                        // Without a '?' the whole path is kept.
                        startOfParams = startOfParams == -1 ? urlNoProtocoll.length() : startOfParams;
                        eventMap.put("videourl", urlNoProtocoll.substring(0, startOfParams));
                    }
                }
            }
        }

        // starttype HashParamEventWert
        eventMap.put("starttype", String.valueOf(getStartType()));

        // paystatus HashParamEventWert
        eventMap.put("paystatus", String.valueOf(getPayStatus()));

        if (getOffer() != null) {
            eventMap.put("angebot", getOffer());
        }

        // rnd
        String cacheBuster = Utils.generateCacheBuster(20);
        // A new cache-buster value is put on every call, so repeated requests never share a query
        // string.
        eventMap.put("rnd", cacheBuster);

        return eventMap;
    }

    public HeartbeatDisplayEnum getDisplay() {
        return display;
    }

    public void setDisplay(HeartbeatDisplayEnum display) {
        this.display = display;
    }

    public HeartbeatStatusEnum getStatus() {
        return status;
    }

    public void setStatus(HeartbeatStatusEnum status) {
        this.status = status;
    }
}
