/*
 * Base for reporting plugins. Subclasses decide in tick when to call callReport and build the
 * event in getTrackingEvent. callReport stamps the event with service, client id and app name from
 * the config, turns its map into a UTF-8 URL-encoded query string and sends it to the reporting
 * URL with AsyncHttpRequest.
 */
package de.seltato.videoplayer.plugins.reporting;

import de.seltato.utils.RTLiLog;
import de.seltato.videoplayer.VideoPlayerConfig;
import de.seltato.videoplayer.plugins.AbstractPlugin;
import de.seltato.videoplayer.utils.AsyncHttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public abstract class AbstractReportingPlugin extends AbstractPlugin {

    protected VideoPlayerConfig videoPlayerConfig;
    private String              offer;

    public AbstractReportingPlugin(VideoPlayerConfig videoPlayerConfig) {
        super();
        this.videoPlayerConfig = videoPlayerConfig;
    }

    /**
     * @return the TrackingEvent which will be used for the report call
     */
    protected abstract TrackingEvent getTrackingEvent();

    /**
     * calls the report
     */
    public void callReport() {

        TrackingEvent trackingEvent = getTrackingEvent();
        // These values from the config overwrite whatever the subclass set. The app name becomes
        // the event's offer.
        trackingEvent.setVideoService(videoPlayerConfig.getVideoService());
        trackingEvent.setClientId(videoPlayerConfig.getClientId());
        trackingEvent.setOffer(videoPlayerConfig.getAppName());

        Map<String, String> eventMap = trackingEvent.getMap();

        List<NameValuePair> eventParams = new ArrayList<NameValuePair>();
        // Each map entry becomes one pair. Entry order follows the map's iteration, so the order
        // of query parameters is not fixed. A map {event=5, value=0} becomes event=5&value=0 in
        // some order.
        for (String key : eventMap.keySet()) {
            eventParams.add(new BasicNameValuePair(key, eventMap.get(key)));
        }
        String paramString = URLEncodedUtils.format(eventParams, "utf-8");

        // The query string is appended directly, so the configured reporting URL must already end
        // with the separator it needs.
        String[] urls = { videoPlayerConfig.getReportingUrl() + paramString };
        RTLiLog.d("VideoPlayerPlugin", "HEARTBEAT " + videoPlayerConfig.getReportingUrl() + paramString);
        new AsyncHttpRequest(videoPlayerConfig).execute(urls);

    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }
}
