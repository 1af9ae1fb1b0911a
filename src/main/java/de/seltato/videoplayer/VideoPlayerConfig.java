/*
 * Holds the player's settings as a mutable, serializable bean whose fields start with the defaults
 * declared here. The setters store values as given, with no checks. Two values are derived lazily
 * on first read: the video session id, which is generated once and then kept, and the user agent,
 * which falls back to the "http.agent" system property. Because the class is Serializable, a
 * lazily generated session id or cached user agent travels with any serialized copy.
 */
package de.seltato.videoplayer;

import de.seltato.videoplayer.enums.HeartbeatDisplayEnum;
import de.seltato.videoplayer.enums.HeartbeatStatusEnum;

import java.io.Serializable;
import java.util.UUID;

public class VideoPlayerConfig implements Serializable {

	/**
	 * Static, so it is not part of the serialized state and always reflects the class that is
	 * loaded.
	 */
	public static final String VERSION = "5.3.1";

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = 801727536229419507L;

	/**
	 * Has no default and no lazy fallback, so it stays null until setClientId is called.
	 */
	private String clientId;
	private String userAgent;
	private String videoSessionId;

	private boolean showProgressDialog = true;
	private boolean showProgressBar = false;
	private boolean isFullscreenToggleable = false;

	private String adServerUrl = "";

	private boolean errorReportingEnabled = false;
	private String appName = "";
	private String errorReportingUrl = "";
	/**
	 * Stored as a string, with "0" as the value when none is set.
	 */
	private String userId = "0";

	/**
	 * The setter does not check the range, so zero or a negative number is stored unchanged.
	 */
	private int heartbeatInterval = 30;
	private String reportingUrl = "";
	private String videoService = "vl09";

	private boolean pauseOnEnterBackground = true;
	private HeartbeatDisplayEnum display = HeartbeatDisplayEnum.DEFAULT;
	private HeartbeatStatusEnum statusEnum = HeartbeatStatusEnum.DEFAULT;

	public boolean isShowProgressDialog() {
		return showProgressDialog;
	}

	public void setShowProgressDialog(boolean showProgressDialog) {
		this.showProgressDialog = showProgressDialog;
	}

	public boolean isShowProgressBar() {
		return showProgressBar;
	}

	public void setShowProgressBar(boolean showProgressBar) {
		this.showProgressBar = showProgressBar;
	}

	public boolean isFullscreenToggleable() {
		return isFullscreenToggleable;
	}

	public void setFullscreenToggeable(boolean isFullscreenToggleable) {
		this.isFullscreenToggleable = isFullscreenToggleable;
	}

	public String getAdServerUrl() {
		return adServerUrl;
	}

	public void setAdServerUrl(String adServerUrl) {
		this.adServerUrl = adServerUrl;
	}

	public boolean isErrorReportingEnabled() {
		return errorReportingEnabled;
	}

	public void setErrorReportingEnabled(boolean errorReportingEnabled) {
		this.errorReportingEnabled = errorReportingEnabled;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * There is no setter, so the first call fixes the id for this object's lifetime. A random
	 * UUID's 36 characters minus its 4 dashes leave a 32-character hex string.
	 */
	public String getVideoSessionId() {
		if (videoSessionId == null)
			videoSessionId = UUID.randomUUID().toString().replace("-", "");

		return videoSessionId;
	}

	public String getErrorReportingUrl() {
		return errorReportingUrl;
	}

	public void setErrorReportingUrl(String errorReportingUrl) {
		this.errorReportingUrl = errorReportingUrl;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * If "http.agent" is unset, the property read returns null, nothing is cached, and the next
	 * call reads the property again. Passing null to setUserAgent brings the fallback back.
	 */
	public String getUserAgent() {
		if (userAgent == null)
			userAgent = System.getProperty("http.agent");

		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public int getHeartbeatInterval() {
		return heartbeatInterval;
	}

	public void setHeartbeatInterval(int heartbeatInterval) {
		this.heartbeatInterval = heartbeatInterval;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getReportingUrl() {
		return reportingUrl;
	}

	public void setReportingUrl(String reportingUrl) {
		this.reportingUrl = reportingUrl;
	}

	public String getVideoService() {
		return videoService;
	}

	public void setVideoService(String videoService) {
		this.videoService = videoService;
	}

	public void setPauseOnEnterBackground(boolean pauseOnEnterBackground) {
		this.pauseOnEnterBackground = pauseOnEnterBackground;
	}

	/**
	 * The name has no "is" or "get" prefix, so bean tools that look for those prefixes will not
	 * see this value as a property.
	 */
	public boolean pauseOnEnterBackground() {
		return this.pauseOnEnterBackground;
	}

	public HeartbeatDisplayEnum getDisplay() {
		return display;
	}

	public void setDisplay(HeartbeatDisplayEnum display) {
		this.display = display;
	}

	public HeartbeatStatusEnum getStatus() {
		return statusEnum;
	}

	public void setStatus(HeartbeatStatusEnum statusEnum) {
		this.statusEnum = statusEnum;
	}
}
