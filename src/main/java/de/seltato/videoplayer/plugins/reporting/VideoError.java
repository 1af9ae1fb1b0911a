/*
 * Collects device, session, playback and error details for one playback error and flattens them
 * into a string map of report parameters. Callers fill the fields through the setters, optionally
 * attach the current VideoState, and then call getMap, which reads both the plain fields and the
 * video inside that state. Keys whose source string field is null are left out, while the error,
 * bitrate, network, device-type, livestream and player keys are always present. setErrorCode also
 * overwrites originalErrorCode, so a distinct original code has to be set after the error code.
 */
package de.seltato.videoplayer.plugins.reporting;

import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.utils.Utils;
import de.seltato.videoplayer.videos.AbstractVideo;
import de.seltato.videoplayer.videos.ContentVideo;
import de.seltato.videoplayer.videos.Livestream;
import de.seltato.videoplayer.videos.Midroll;
import de.seltato.videoplayer.videos.Postroll;
import de.seltato.videoplayer.videos.Preroll;

import java.util.HashMap;
import java.util.Map;

public class VideoError {
	private String userId;
	private String sessionId;
	private String device;
	private String osVersion;
	private String appVersion;
	private String appName;
	private String model;
	private String libraryVersion;
	private VideoState videoState;
	private ConnectionType connectionType;
	/**
	 * Reported as "errorcode"; originalErrorCode is kept alongside it but getMap does not write
	 * it.
	 */
	private int errorCode;
	private int originalErrorCode;
	private int errorDetails;
	private boolean payStates;
	private String offer;
	private int observedBitrate;
	private int indicatedBitrate;
	private String userAgent;
	private String videoId;
	private boolean mIsLivestream = false;
	
	/**
	 * Values written under the "state" key; getMap starts with STATE_STARTING and replaces it
	 * according to the class of the current video.
	 */
	private static final int STATE_STARTING = 0;
	private static final int STATE_PREROLL = 1;
	private static final int STATE_CONTENT = 2;
	private static final int STATE_POSTROLL = 3;
	private static final int STATE_MIDROLL = 4;

	private static final String PLAYER_VERSION = "5.3.1";
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getLibraryVersion() {
		return libraryVersion;
	}

	public void setLibraryVersion(String libraryVersion) {
		this.libraryVersion = libraryVersion;
	}

	public VideoState getVideoState() {
		return videoState;
	}

	public void setVideoState(VideoState videoState) {
		this.videoState = videoState;
	}

	public ConnectionType getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(ConnectionType connectionType) {
		this.connectionType = connectionType;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Also copies the code into originalErrorCode, so a value given to setOriginalErrorCode before
	 * this call is lost.
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
		this.originalErrorCode = errorCode;
	}

	public String getOffer() {
		return offer;
	}

	public void setOffer(String offer) {
		this.offer = offer;
	}

	public boolean isPayStates() {
		return payStates;
	}

	public void setPayStates(boolean payStates) {
		this.payStates = payStates;
	}

	public int getObservedBitrate() {
		return observedBitrate;
	}

	public void setObservedBitrate(int observedBitrate) {
		this.observedBitrate = observedBitrate;
	}

	public int getIndicatedBitrate() {
		return indicatedBitrate;
	}

	public void setIndicatedBitrate(int indicatedBitrate) {
		this.indicatedBitrate = indicatedBitrate;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	
	/**
	 * Builds a new HashMap on each call, so the caller may change it, as prepareUrl does with
	 * "state"; its iteration order is not defined.
	 */
	public Map<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		
		// The optional string fields are added only when non-null; the offer is written under two
		// keys with the same value.
		if (getUserAgent() != null)
			map.put("useragent", getUserAgent());
		if (getUserId() != null)
			map.put("userid", getUserId());
		if (getSessionId() != null)
			map.put("sessionid", getSessionId());
		if (getDevice() != null)
			map.put("device", getDevice());
		if (getOsVersion() != null)
			map.put("osversion", getOsVersion());
		if (getAppVersion() != null)
			map.put("appversion", getAppVersion());
		if (getModel() != null)
			map.put("handyversion", getModel());
		// contentid first comes from videoId and is overwritten below when the current video is a
		// ContentVideo or Livestream with a non-null id.
		if (getVideoId() != null)
			map.put("contentid", getVideoId());
		if (getOffer() != null)
			map.put("angebot", getOffer());
		if (getOffer() != null)
			map.put("offer", getOffer());
		if (getAppName() != null)
			map.put("app", getAppName());
		
		// Kept when there is no state or video, and for a video whose class matches none of the
		// instanceof checks below.
		map.put("state", String.valueOf(STATE_STARTING));
		if (videoState != null) {
			AbstractVideo.VideoQuality quality = videoState.getQuality();
			AbstractVideo video = videoState.getVideo();
			if (video != null) {
				// The URL depends on the quality recorded in the same state.
				String source = video.getSource(quality);
				if (source != null)
					map.put("videourl", source);
				if (video instanceof ContentVideo || video instanceof Livestream) { 
					String id = video.getId();
					if (id != null) 
						map.put("contentid", id);
				}
				
				// Every video that is not a Livestream, ads included, is reported as progressive.
				map.put("streamingtype", video instanceof Livestream ? "streaming" : "progressive");
				
				// The checks run in this order, so a video matching more than one of them gets the
				// earliest state.
				if (video instanceof ContentVideo) {
					map.put("state", String.valueOf(STATE_CONTENT));
				} else if (video instanceof Preroll) {
					map.put("state", String.valueOf(STATE_PREROLL));
				} else if (video instanceof Postroll) {
					map.put("state", String.valueOf(STATE_POSTROLL));
				} else if (video instanceof Midroll) {
					map.put("state", String.valueOf(STATE_MIDROLL));
				}
				// position is present only when the state holds a video.
				map.put("position", String.valueOf(videoState.getElapsedSeconds()));
			}
		}
		
		
		// Only MOBILE maps to "3G"; a null connection type falls back to "WLAN", the same as WLAN
		// itself.
		map.put("nettype", getConnectionType() != null 
				&& getConnectionType().equals(ConnectionType.MOBILE) ? "3G" : "WLAN");
		map.put("errorcode", String.valueOf(getErrorCode()));
		map.put("errordetails", String.valueOf(getErrorDetails()));
		map.put("observedbitrate", String.valueOf(getObservedBitrate()));
		map.put("indicatedbitrate", String.valueOf(getIndicatedBitrate()));
		map.put("devicetype", Utils.isTablet(Utils.getApplicationContext()) ? "tablet" : "phone");
		// A debuggable build reports "2", any other build "1".
		map.put("isreleased", Utils.isDebuggable() ? "2" : "1");
		AbstractVideo currentVideo = getVideoState() != null ? getVideoState().getVideo() : null;
		// "1" when the current video is a Livestream or the livestream flag is set, so the flag
		// marks a livestream even without a VideoState; otherwise "2".
		map.put("islivestream", (currentVideo instanceof Livestream) || mIsLivestream ? "1" : "2");
		map.put("playerversion", PLAYER_VERSION);
		map.put("libversion", "-");
		// pay is reported only when there is a current video: "1" for PAY pricing, "0" for any
		// other.
		if (currentVideo != null)
			map.put("pay", currentVideo.getPricing().equals(AbstractVideo.Pricing.PAY) ? "1" : "0");
		map.put("isdrm", "0");
		map.put("drmtype", "primetime");
		
		return map;
	}

	public int getOriginalErrorCode() {
		return originalErrorCode;
	}

	public void setOriginalErrorCode(int originalErrorCode) {
		this.originalErrorCode = originalErrorCode;
	}

	public int getErrorDetails() {
		return errorDetails;
	}

	public void setErrorDetails(int errorDetails) {
		this.errorDetails = errorDetails;
	}
	
	
	/**
	 * This setter and setmIsLivestream write the same flag that getMap reads.
	 */
	public void setIsLivestream(boolean isLivestream) {
		mIsLivestream = isLivestream;
	}

	public boolean ismIsLivestream() {
		return mIsLivestream;
	}
	
	public void setmIsLivestream(boolean mIsLivestream) {
		this.mIsLivestream = mIsLivestream;
	}

	public enum ConnectionType {
		WLAN,
		MOBILE
	}
}
