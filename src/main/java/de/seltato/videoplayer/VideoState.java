/*
 * Captures one playback snapshot: the video, position and quality fixed at construction, plus a
 * mutable playing flag and a free-form payload map. Equality and hashing cover the four state
 * fields but ignore the payload.
 */
package de.seltato.videoplayer;

import de.seltato.videoplayer.videos.AbstractVideo;
import de.seltato.videoplayer.videos.AbstractVideo.VideoQuality;

import java.util.HashMap;
import java.util.Map;

public class VideoState {

    /**
     * A key string for entries in the payload map.
     */
    public static final String CURRENT_MIDROLL_CHECK_POSITION = "CURRENT_MIDROLL_CHECK_POSITION";

	private boolean isPlaying;
	private AbstractVideo video;
	private int currentPositon;
	private VideoQuality currentQuality;
    /**
     * getPayload returns this same map rather than a copy, so callers add and read entries in
     * place. The map is left out of equals and hashCode.
     */
    private Map<String, Object> payload = new HashMap<String, Object>();

	public VideoState(AbstractVideo video, int currentPositon, VideoQuality currentQuality) {
		this.video = video;
		this.currentPositon = currentPositon;
		this.currentQuality = currentQuality;
	}

	public AbstractVideo getVideo() {
		return video;
	}

	public int getCurrentPositon() {
		return currentPositon;
	}

	/**
	 * 1000 units of position make one second, and integer division truncates, so a position of
	 * 61500 gives 61.
	 */
	public int getElapsedSeconds() {
		return currentPositon / 1000;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public VideoQuality getQuality() {
		return currentQuality;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		VideoState that = (VideoState) o;

		if (currentPositon != that.currentPositon)
			return false;
		if (isPlaying != that.isPlaying)
			return false;
		if (currentQuality != that.currentQuality)
			return false;
		if (video != null ? !video.equals(that.video) : that.video != null)
			return false;

		return true;
	}

	/**
	 * Combines the same fields that equals compares, so equal states get equal hashes. Because
	 * isPlaying can change after construction, calling setPlaying on a state already held in a
	 * hash-based collection changes its hash.
	 */
	@Override
	public int hashCode() {
		int result = video != null ? video.hashCode() : 0;
		result = 31 * result + currentPositon;
		result = 31 * result + (currentQuality != null ? currentQuality.hashCode() : 0);
		result = 31 * result + (isPlaying ? 1 : 0);
		return result;
	}

    public Map<String, Object> getPayload() {
        return payload;
    }
}
