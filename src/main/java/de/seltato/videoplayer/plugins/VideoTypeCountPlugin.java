package de.seltato.videoplayer.plugins;

import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.videos.AbstractVideo;
import de.seltato.videoplayer.videos.Bumper;
import de.seltato.videoplayer.videos.Closer;
import de.seltato.videoplayer.videos.ContentVideo;
import de.seltato.videoplayer.videos.Livestream;
import de.seltato.videoplayer.videos.Midroll;
import de.seltato.videoplayer.videos.Opener;
import de.seltato.videoplayer.videos.Postroll;
import de.seltato.videoplayer.videos.Preroll;
import de.seltato.videoplayer.videos.SponsoringCloser;
import de.seltato.videoplayer.videos.SponsoringOpener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VideoTypeCountPlugin extends AbstractPlugin {

    /**
     * Play count per video instance; AbstractVideo's equals and hashCode decide which entries
     * match.
     */
    private Map<AbstractVideo, Integer> videoCounter = new HashMap<>();
    /**
     * Play count per video class, starting at 1; getAction appends this number to the action name.
     */
    private Map<Class, Integer> sequenceMap = new HashMap<>();
    /**
     * Action names per exact class. Livestream and ContentVideo share "content" but are counted
     * separately.
     */
    private final HashMap<Class, String> actionMap = new HashMap<>();
    private AbstractVideo.VideoQuality recentVideoQuality;

    public VideoTypeCountPlugin() {
        super();

        // action names per video type
        actionMap.put(Midroll.class, "mid");
        actionMap.put(SponsoringOpener.class, "sponsoring_opener");
        actionMap.put(SponsoringCloser.class, "sponsoring_closer");
        actionMap.put(Preroll.class, "pre");
        actionMap.put(Postroll.class, "post");
        actionMap.put(ContentVideo.class, "content");
        actionMap.put(Bumper.class, "trenner");
        actionMap.put(Opener.class, "midroll_opener");
        actionMap.put(Closer.class, "midroll_closer");
        actionMap.put(Livestream.class, "content");
    }


    public void onBeforeVideoChange(VideoState videoState) {

        AbstractVideo recentVideo = videoState.getVideo();

        if (recentVideo == null) {
            return;
        }

        // No tracking if the change was automatically triggered by the VideoSurface due to quality change
        if (hasQualityChanged(videoState)) {
            return;
        }

        // increase play counter
        countVideo(recentVideo);

        // if the video is a midroll played for the first time and it has an opener, count the opener instead
        if (recentVideo instanceof Midroll && getVideoCount(recentVideo) == 1 && ((Midroll) recentVideo).hasOpener()) {
            // On a midroll's first play the opener's class is counted; later plays count Midroll
            // itself.
            AbstractVideo opener = ((Midroll) recentVideo).getOpener();
            increaseCount(opener);
        } else {
            // increase own counter
            increaseCount(recentVideo);
        }
    }

    /**
     * Counts the videos that were played
     *
     * @param video the video to be counted
     */
    public void countVideo(AbstractVideo video) {
        Integer i = videoCounter.containsKey(video) ? videoCounter.get(video) : 0;
        videoCounter.put(video, i + 1);
    }

    /**
     * Returns the number of a certain video
     *
     * @param video the video
     * @return the count
     */
    public int getVideoCount(AbstractVideo video) {
        // Only valid after countVideo has run for this video.
        return videoCounter.get(video);
    }

    /**
     * Increases own counter
     *
     * @param video
     */
    public void increaseCount(AbstractVideo video) {
        if (video == null) {
            return;
        }

        // search in the action map
        Class videoClazz = video.getClass();
        // Unmapped classes are counted under Midroll.class if their name mentions a midroll.
        if (!actionMap.containsKey(videoClazz)) {
            // force it in a class that gets counted
            videoClazz = mergeClass(videoClazz);
        }

        // Counting starts at 1, e.g. the third preroll gives 3, so getAction returns "pre3".
        Integer i = sequenceMap.containsKey(videoClazz) ? (sequenceMap.get(videoClazz) + 1) : 1; // we are at 1 not at 0
        sequenceMap.put(videoClazz, i);
    }

    // do this fancy merging of different midrolls
    public Class mergeClass(Class clazz) {

        // A case-insensitive match on the full class name, including the package.
        if (clazz.getName().toLowerCase().contains("midroll")) {
            return Midroll.class;
        }

        return clazz;
    }

    /**
     * Returns the default ad event name
     *
     * @return the ad event name
     */
    public String getAction(AbstractVideo video) {
        // A null video yields null rather than an empty action.
        if (video == null) {
            return null;
        }
        String action = "";
        // search in the action map
        Class videoClazz = video.getClass();
        if (!actionMap.containsKey(videoClazz)) {
            // force it in a class that gets counted
            videoClazz = mergeClass(videoClazz);
        }

        // Uses isAssignableFrom so that subclasses of mapped classes still get a name; with
        // several matches, the last in HashMap order wins.
        for (Iterator<Class> iterator = actionMap.keySet().iterator(); iterator.hasNext(); ) {
            Class clazz = iterator.next();
            if (clazz.isAssignableFrom(videoClazz)) {
                // get the name of the action
                action = actionMap.get(clazz);
            }
        }

        int sequenceNumber = 0;
        // A class that was never counted returns the bare name, e.g. "pre"; an unmatched class
        // yields "" or only the number.
        if (sequenceMap.containsKey(videoClazz)) {
            sequenceNumber = sequenceMap.get(videoClazz);
            action += String.valueOf(sequenceNumber);
        }

        return action;
    }

    /**
     * Also stores the current quality, so call it exactly once per change; the first call always
     * returns false.
     */
    protected boolean hasQualityChanged(VideoState videoState) {
        boolean isQualityChanged = recentVideoQuality != null && !videoState.getQuality().equals(recentVideoQuality);
        recentVideoQuality = videoState.getQuality();
        return isQualityChanged;
    }
}
