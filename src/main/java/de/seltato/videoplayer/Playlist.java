/*
 * Holds two independent collections of videos: an ordered sequence walked through getNextVideo
 * from a current-video marker, and a schedule map from a time in seconds to a video. add(video)
 * feeds the sequence and makes the first added video current; add(video, time) and the move and
 * remove methods touch only the schedule. Serializing a Playlist also serializes the stored
 * videos, so they must be serializable.
 */
package de.seltato.videoplayer;

import de.seltato.utils.RTLiLog;
import de.seltato.videoplayer.utils.Utils;
import de.seltato.videoplayer.videos.AbstractVideo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Representation of a playlist that can be played on the player.
 * 
 */
public class Playlist implements Serializable {
	private static final long serialVersionUID = -768282604921458622L;
	
	/**
	 * Keyed by whole seconds; a second video added at the same time replaces the first.
	 */
	private Map<Integer, AbstractVideo> videoSchedule;
	private LinkedList<AbstractVideo> videoSequence;
	private AbstractVideo currentVideo;

	public Playlist() {
		videoSchedule = new HashMap<Integer, AbstractVideo>();
		videoSequence = new LinkedList<AbstractVideo>();
	}

	public void add(AbstractVideo video) {
		videoSequence.add(video);
		
		// Only the first video added becomes current automatically; later ones need
		// setCurrentVideo.
		if (currentVideo == null) {
			currentVideo = video;
		}
	}

	public void add(AbstractVideo video, int timeInSeconds) {
		videoSchedule.put(timeInSeconds, video);
	}

	public boolean hasVideo(int timeInSeconds) {
		return videoSchedule.containsKey(timeInSeconds);
	}

	public AbstractVideo getVideo(int timeInSeconds) {
		return videoSchedule.get(timeInSeconds);
	}
	
	/**
	 * Returns the next video in the sequence
	 * 
	 * @return
	 */
	public AbstractVideo getNextVideo() {
		// If the current video is null or not in the sequence, indexOf gives -1 and the first
		// video is returned. With three videos and the current one at index 2, the next index 3
		// exceeds size - 1 = 2, so null marks the end.
		int indexOf = videoSequence.indexOf(currentVideo);
		int nextPlaylistItem = indexOf + 1;
		if (videoSequence.size() - 1 < nextPlaylistItem) {
			return null;
		}
		
		return videoSequence.get(nextPlaylistItem);
	}

	/**
	 * @return the currentVideo
	 */
	public AbstractVideo getCurrentVideo() {
		return currentVideo;
	}
	
	public void setCurrentVideo(AbstractVideo abstractVideo) {
		currentVideo = abstractVideo;
	}

	/**
	 * Returns a shallow clone of the videoSchedule HashMap
	 * 
	 * @return
	 */
	public Map<Integer, AbstractVideo> getScheduledVideos() {
		Map<Integer, AbstractVideo> videoSchedule2 = new HashMap<Integer, AbstractVideo>();
		videoSchedule2.putAll(this.videoSchedule);
		
		return videoSchedule2;
	}

	/**
	 * @param videoSchedule
	 *            the videoSchedule to set
	 */
	public void setVideoSchedule(Map<Integer, AbstractVideo> videoSchedule) {
		// Stores the given map itself, not a copy, so later changes to it show up in this
		// playlist.
		this.videoSchedule = videoSchedule;
	}

	public void moveScheduledVideo(int fromTimeInSeconds, int toTimeInSeconds) {
		// Does nothing if no video is scheduled at fromTimeInSeconds; a video already at
		// toTimeInSeconds is replaced.
		AbstractVideo removeScheduledVideo = videoSchedule.remove(fromTimeInSeconds);
		if (removeScheduledVideo != null) {
			this.add(removeScheduledVideo, toTimeInSeconds);
		}
	}

	public void addBefore(AbstractVideo video, AbstractVideo beforeVideo) {
		// indexOf gives -1 when beforeVideo is absent, and LinkedList.add(-1, ...) throws
		// IndexOutOfBoundsException.
		int indexOfBefore = videoSequence.indexOf(beforeVideo);
		videoSequence.add(indexOfBefore, video);
	}
	
	public void addAfter(AbstractVideo video, AbstractVideo afterVideo) {
		// An absent afterVideo gives index -1 + 1 = 0, so the video is inserted at the front.
		int indexOfAfter = videoSequence.indexOf(afterVideo);
		videoSequence.add(indexOfAfter + 1, video);
	}
	
	public AbstractVideo removeScheduledVideo(int timeInSeconds) {
		return this.videoSchedule.remove(timeInSeconds);
	}

	/**
	 * Writes the formatted time of each scheduled video to the log
	 * 
	 * @param tag
	 */
	public void dumpScheduledVideos(String tag) {
		Iterator<Map.Entry<Integer, AbstractVideo>> iterator = this.getScheduledVideos().entrySet().iterator();
		while (iterator.hasNext()) {
			// Iterates a copy in HashMap order, so entries are not logged in time order.
			int timeInMilliSeconds = iterator.next().getKey();
			RTLiLog.d(tag, "playlist item at " + Utils.getDebugTimeString(timeInMilliSeconds));
		}
	}
	
	public boolean isEmpty() {
		return videoSequence.isEmpty();
	}
	
	public List<AbstractVideo> getVideoSequenceList() {
		// Returns the live list, so changes through it alter the sequence directly.
		return this.videoSequence;
	}

	public void clear() {
		currentVideo = null;
		videoSchedule.clear();
		videoSequence.clear();
	}
}
