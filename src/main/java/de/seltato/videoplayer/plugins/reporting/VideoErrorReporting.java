/*
 * Sends a VideoError to the error-reporting endpoint from the config as a GET query string.
 * reportError turns the error into form-encoded parameters through prepareUrl and hands the full
 * URL to an AsyncHttpRequest. When a VideoTypeCountPlugin has been registered, its action for the
 * current video replaces the "state" value that VideoError.getMap produced.
 */
package de.seltato.videoplayer.plugins.reporting;

import android.content.Context;

import de.seltato.utils.RTLiLog;
import de.seltato.videoplayer.VideoPlayerConfig;
import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.plugins.VideoTypeCountPlugin;
import de.seltato.videoplayer.utils.AsyncHttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class VideoErrorReporting {
	/**
	 * Static, so a plugin set through any instance is used by all instances until it is replaced.
	 */
	protected static VideoTypeCountPlugin mVideoTypeCountPlugin;
	public static final String TAG = "VideoErrorReporting";
	
	
	
	public void setVideoTypeCountPlugin(
			VideoTypeCountPlugin videoTypeCountPlugin) {
		VideoErrorReporting.mVideoTypeCountPlugin = videoTypeCountPlugin;
	}

	public void reportError(Context context, VideoError videoError, VideoPlayerConfig videoPlayerConfig) {
		String parameterUrl = prepareUrl(videoError);
		AsyncHttpRequest request = new AsyncHttpRequest(videoPlayerConfig);
		RTLiLog.d(TAG, videoPlayerConfig.getErrorReportingUrl() + "?" + parameterUrl);
		request.execute(new String[]{videoPlayerConfig.getErrorReportingUrl() + "?" + parameterUrl});
	}
	
	protected String prepareUrl(VideoError videoError) {
		Map<String, String> map = videoError.getMap();
		
		VideoState videoState = videoError.getVideoState();
		
		if (mVideoTypeCountPlugin != null && videoState != null && videoState.getVideo() != null)
			map.put("state", mVideoTypeCountPlugin.getAction(videoState.getVideo()));
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Parameter order follows the HashMap's iteration order, so it is not fixed.
		for (String key : map.keySet()) {
			String value = map.get(key);
			NameValuePair param = new BasicNameValuePair(key, value);
			params.add(param);
		}
		// Encodes keys and values as UTF-8 form data and joins the pairs with &.
		String paramString = URLEncodedUtils.format(params, "utf-8");
		
		return paramString;
	}
	
}
