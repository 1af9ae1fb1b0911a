/*
 * Reports ad playback to the ad Tracker for ad videos whose Ad is looked up in
 * VideoplazaAdProvider's video-to-ad map. tick counts playing ticks in dwellTime, fires impression
 * and start on the first counted tick, and fires each quartile event once as dwellTime passes a
 * quarter, half and three quarters of the video duration. complete is sent from
 * onBeforeVideoChange or finish, but only after the third quartile was tracked. onVideoChanged
 * clears the counter and flags for the next video, while videos with an inventory fake URL only
 * get an impression when they finish.
 */
package de.seltato.videoplayer.plugins.reporting;

import de.seltato.utils.RTLiLog;
import de.seltato.videoplayer.VideoFragment;
import de.seltato.videoplayer.VideoPlayerConfig;
import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.plugins.adprovider.VideoplazaAdProvider;
import de.seltato.videoplayer.utils.Utils;
import de.seltato.videoplayer.videos.AbstractVideo;
import de.seltato.videoplayer.videos.AdVideo;

import java.util.Map;

import se.videoplaza.kit.model.Ad;
import se.videoplaza.kit.model.LinearCreative;
import se.videoplaza.kit.tracker.Tracker;

public class VideoplazaReportingPlugin extends AbstractReportingPlugin implements
        Tracker.OnInfoListener {

    private final String TAG = this.getClass().getSimpleName();
    private Ad ad;
    private LinearCreative linearCreative;

    /**
     * One-shot flags so that each progress event is sent at most once per video; onVideoChanged
     * resets them.
     */
    boolean trackedFirstQuartile = false;
    boolean trackedMidPoint = false;
    boolean trackedThirdQuartile = false;
    boolean trackedComplete = false;

    private VideoState videoState;
    private Tracker tracker = new Tracker();
    /**
     * Counts ticks during which an ad video was playing, so paused time does not move the quartile
     * thresholds.
     */
    private int dwellTime = 0;

    private VideoFragment videoFragment;

    public VideoplazaReportingPlugin(VideoPlayerConfig videoPlayerConfig,
            VideoFragment videoFragment) {
        super(videoPlayerConfig);
        this.videoFragment = videoFragment;
        // The tracker's info messages arrive in onInfo, which only logs them.
        tracker.setOnInfoListener(this);
    }

    @Override
    public void onVideoChanged(VideoState videoState) {
        super.onVideoChanged(videoState);
        // linearCreative is not cleared here; it is replaced on the first playing tick of the next
        // ad.
        ad = null;
        dwellTime = 0;
        trackedFirstQuartile = false;
        trackedMidPoint = false;
        trackedThirdQuartile = false;
        trackedComplete = false;
    }

    public void onAdClicked() {
        // Requires that a tick has stored a videoState and a first playing tick has set
        // linearCreative; otherwise the click is dropped without logging.
        if (videoState == null || linearCreative == null) {
            return;
        }

        // getAd may refresh the cached ad from the map, but the click is tracked on the creative
        // chosen at impression time.
        if (getAd(videoState) != null) {
            tracker.track(linearCreative, "clickThrough");
            RTLiLog.d(TAG, "Tracked EVENT_CLICK_THROUGH");
        } else {
            RTLiLog.d(TAG, "Tracking EVENT_CLICK_THROUGH failed");
        }
    }

    @Override
    public void tick(VideoState videoState) {
        super.tick(videoState);
        this.videoState = videoState;

        // videoState is stored before this check, so clicks still see it; non-ad videos and
        // inventory-fake-URL videos fire no playback events here.
        if (!(videoState.getVideo() instanceof AdVideo) || Utils.hasInventoryFakeUrl(videoState)) {
            return;
        }

        if (videoState.isPlaying()) {
            dwellTime++;
            ad = getAd(videoState);

            try {
                // Fire events
                if (ad != null) {
                    if (dwellTime == 1) { // Only first second
                        // Only the first creative of the ad is used; if the get or the cast
                        // throws, the catch below skips the ad.
                        linearCreative = (LinearCreative) ad.getCreatives()
                                .get(0);
                        tracker.track(ad, "impression");
                        RTLiLog.d(TAG, "Tracked AD_TRACKING_EVENT_IMPRESSION");
                        tracker.track(linearCreative, "start");
                        RTLiLog.d(TAG, "Tracked CREATIVE_TRACKING_EVENT_START");
                    }
                    // Thresholds are fractions of the duration, e.g. with duration 20 the first
                    // quartile fires at dwellTime 5, the midpoint at 10 and the third quartile at
                    // 15; with duration 0 all three fire on the first tick.
                    if (dwellTime >= videoState.getVideo().getDuration() * 0.25
                            && !trackedFirstQuartile) {
                        // track first quartile
                        tracker.track(linearCreative, "firstQuartile");
                        trackedFirstQuartile = true;
                        RTLiLog.d(TAG, "Tracked CREATIVE_TRACKING_EVENT_FIRST_QUARTILE");
                    }
                    if (dwellTime >= videoState.getVideo().getDuration() * 0.5
                            && !trackedMidPoint) {
                        // track midpoint
                        tracker.track(linearCreative, "midpoint");
                        trackedMidPoint = true;
                        RTLiLog.d(TAG, "Tracked CREATIVE_TRACKING_EVENT_MIDPOINT");
                    }
                    if (dwellTime >= videoState.getVideo().getDuration() * 0.75
                            && !trackedThirdQuartile) {
                        // track third quartile
                        tracker.track(linearCreative, "thirdQuartile");
                        trackedThirdQuartile = true;
                        RTLiLog.d(TAG, "Tracked CREATIVE_TRACKING_EVENT_THIRD_QUARTILE");
                    }
                }
            } catch (Exception e) {
                // Any exception thrown while choosing the creative or tracking makes the player
                // skip the current ad when a fragment was supplied.
                RTLiLog.d(TAG, "Skipping current adVideo because an error occured.");
                if (videoFragment != null)
                {
                    videoFragment.skip();
                }
            }
        }
    }

    @Override
    public void onVideoFinished(VideoState videoState) {
        AbstractVideo video = videoState.getVideo();
        RTLiLog.d(TAG, "VideoplazaReportingPlugin::onVideoFinished --> " + video);
        trackInventory(video);
    }

    public void trackInventory(AbstractVideo video) {
        // Tracks only videos with an inventory fake URL that have an Ad in the provider's map, and
        // sends just an impression for them.
        if (Utils.hasInventoryFakeUrl(video))
        {
            Map<AbstractVideo, Ad> videoAdMap = VideoplazaAdProvider
                    .getVideoAdMap();
            Ad ad = videoAdMap.get(video);
            if (ad != null) {
                RTLiLog.d(TAG, "Tracking Impression: " + video);
                trackInventory(ad);
            }
        }
    }

    public void trackInventory(Ad ad) {
        tracker.track(ad, "impression");
        RTLiLog.d(TAG, "Tracked: " + ad);
    }

    @Override
    public void onBeforeVideoChange(VideoState videoState) {
        // Sends complete while the flags still describe the current ad, since onVideoChanged
        // clears them.
        trackComplete();
    }

    @Override
    public void finish() {
        trackComplete();
    }

    public void reportError(Ad ad, String error) {
        if (tracker != null) {
            tracker.reportError(ad, error);
        }
    }

    @Override
    protected TrackingEvent getTrackingEvent() {
        return null;
    }

    @Override
    public void onInfo(String type, String message) {
        RTLiLog.i("VideoplazaAdProvider", type + ": " + message);
    }

    private Ad getAd(VideoState videoState) {
        Map<AbstractVideo, Ad> videoAdMap = VideoplazaAdProvider
                .getVideoAdMap();
        // Falls back to the cached ad when the state or the map is null, or when the map has no
        // entry for the video.
        if (videoState == null || videoAdMap == null)
            return ad;
        AbstractVideo video = videoState.getVideo();
        if (videoAdMap.containsKey(video)) {
            ad = videoAdMap.get(video);
        }
        return ad;
    }

    private void trackComplete() {
        // Requires the third quartile, so an ad stopped before 75% never reports complete;
        // trackedComplete stops finish and onBeforeVideoChange from sending it twice.
        if (!trackedComplete && trackedThirdQuartile) {
            tracker.track(linearCreative, "complete");
            RTLiLog.d(TAG, "Tracked CREATIVE_TRACKING_EVENT_COMPLETE");
            trackedComplete = true;
        }

    }
}
