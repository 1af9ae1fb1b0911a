/*
 * Moves a scheduled midroll out of the way after a seek. The landing point is converted to
 * seconds, the not yet moved Midroll start second closest to it is found, and if it lies within 30
 * seconds of the landing point it is moved to 30 seconds after it. Target seconds are recorded and
 * excluded from later searches, so a moved midroll is not moved again. With no candidates left,
 * the search throws and nothing changes.
 */
package de.seltato.videoplayer.plugins.midrolls;

import de.seltato.utils.RTLiLog;
import de.seltato.videoplayer.Playlist;
import de.seltato.videoplayer.interfaces.OnSeekbarChangedListener;
import de.seltato.videoplayer.videos.AbstractVideo;
import de.seltato.videoplayer.videos.Midroll;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MidrollStrategy implements OnMidrollReschedule {
    public static final String TAG = "Midroll Strategy";
    protected int stopSeekSecond;
    /**
     * Seconds that midrolls were moved to; grows with each move and is never cleared.
     */
    protected List<Integer> rescheduledSeconds = new ArrayList<>();

    @Override
    public void onMidrollReschedule(Playlist playlist, OnSeekbarChangedListener.Direction direction, int fromMillisecond, int toMillisecond) {
        // Truncates to whole seconds, so 95,500 ms becomes 95.
        stopSeekSecond = (toMillisecond / 1000);
        try {
            int midrollStartSecond = getClosestSecond(getAllMidrollStartSeconds(playlist), stopSeekSecond);
            // Landing at 95 with a midroll at 110 (difference 15) moves it to 125; one at 80 also
            // moves to 125, while one at 60 (difference 35) stays.
            if (Math.abs(midrollStartSecond - stopSeekSecond) < 30) {
                int targetSecond = stopSeekSecond + 30;
                RTLiLog.d(TAG, "Rescheduling Video from " + midrollStartSecond + " to " + targetSecond);
                playlist.moveScheduledVideo(midrollStartSecond, targetSecond);
                rescheduledSeconds.add(targetSecond);
            }
        } catch (IllegalArgumentException ignored) {

        }
    }

    private List<Integer> getAllMidrollStartSeconds(Playlist playlist) {
        Map<Integer, AbstractVideo> midrolls = playlist.getScheduledVideos();
        Set<Integer> midRollKeys = midrolls.keySet();
        List<Integer> seconds = new ArrayList<>();
        for (Integer key : midRollKeys) {
            AbstractVideo video = midrolls.get(key);
            // Keeps only Midroll entries and skips any key that is a rescheduled target.
            if (video instanceof Midroll && !rescheduledSeconds.contains(key) && !seconds.contains(key)) {
                seconds.add(key);
            }
        }
        return seconds;
    }

    private int getClosestSecond(List<Integer> seconds, int second) throws IllegalArgumentException {
        if (seconds.isEmpty()) {
            throw new IllegalArgumentException("MidrollStartSeconds are empty");
        }
        // Sorting with a strict comparison makes ties go to the earlier second: for 100 with
        // candidates 90 and 110, 90 wins.
        Collections.sort(seconds);
        int closestValue = Integer.MAX_VALUE;
        int result = second;
        for (int i : seconds) {
            int diff = Math.abs(i - second);
            if (diff < closestValue) {
                closestValue = diff;
                result = i;
            }
        }
        RTLiLog.i(TAG, "Reorder Playlist - For second: " + second + " the closest midroll is: " + result);
        return result;
    }
}
