/*
 * Requests preroll, midroll and postroll ads through a single shared AdRequestor, turns each
 * returned Ad into an AdVideo subclass and hands the lists to the registered
 * OnVideoAdRequestCompletedListener set. Every fetch first installs an info listener for request
 * failures on adRequestor. It then calls requestAds with the current contentMetadata and with
 * RequestSettings built from the landscape screen size and a bitrate cap that depends on the
 * connection. getBestMediaFile picks one mp4 file per ad, and AdVideos built from ads are recorded
 * in the static videoAdMap, which all instances share. setReportingPlugin must be called before
 * inventory-only midrolls or unsupported ad types arrive, because both paths throw
 * VideoPlayerPluginException without it.
 */
package de.seltato.videoplayer.plugins.adprovider;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import de.seltato.utils.RTLiLog;
import de.seltato.videoplayer.Playlist;
import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.exceptions.VideoPlayerPluginException;
import de.seltato.videoplayer.interfaces.OnVideoAdRequestCompletedListener;
import de.seltato.videoplayer.plugins.reporting.VideoplazaReportingPlugin;
import de.seltato.videoplayer.utils.AsyncHttpRequest;
import de.seltato.videoplayer.utils.Utils;
import de.seltato.videoplayer.videos.AbstractVideo;
import de.seltato.videoplayer.videos.AdVideo;
import de.seltato.videoplayer.videos.ContentVideo;
import de.seltato.videoplayer.videos.InventoryMidroll;
import de.seltato.videoplayer.videos.InventoryPostroll;
import de.seltato.videoplayer.videos.InventoryPreroll;
import de.seltato.videoplayer.videos.LazyMidroll;
import de.seltato.videoplayer.videos.Midroll;
import de.seltato.videoplayer.videos.Postroll;
import de.seltato.videoplayer.videos.Preroll;
import de.seltato.videoplayer.videos.RescheduledMidrollContainer;
import de.seltato.videoplayer.videos.SponsoringCloser;
import de.seltato.videoplayer.videos.SponsoringOpener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import se.videoplaza.kit.adrequestor.AdRequestor;
import se.videoplaza.kit.adrequestor.AdRequestorSettings;
import se.videoplaza.kit.adrequestor.ContentMetadata;
import se.videoplaza.kit.adrequestor.RequestSettings;
import se.videoplaza.kit.model.Ad;
import se.videoplaza.kit.model.Creative;
import se.videoplaza.kit.model.LinearCreative;
import se.videoplaza.kit.model.MediaFile;

public class VideoplazaAdProvider extends AbstractAdProvider {

    private static final String TAG = "VideoplazaAdProvider";

    private static final String ERR_REPORTING_PLUGIN_NOT_SET = "VideoplazaReportingPlugin not set, " +
            "please use setter to provide a reference";

    /**
     * Static, so every instance reads and writes the same map; the first constructed instance
     * creates it and only clearVideoAdMap empties it.
     */
    private static Map<AbstractVideo, Ad> videoAdMap;

    /**
     * Fallback timer armed when a preroll request fails; each new fetchPrerolls cancels any
     * previous one.
     */
    private Timer prerollFetchTimer;

    /**
     * Set by the fallback timer when it fires, so onComplete does not try to cancel a timer that
     * has already run.
     */
    private boolean prerollTimerFinished;

    private AdRequestor adRequestor;

    private ContentMetadata contentMetadata;

    private final VideoplazaConfig videoplazaConfig;

    private Playlist playlist;

    /**
     * Longer display side in pixels, paired with height as the shorter side, so requests and media
     * file fitting always assume landscape orientation.
     */
    private int width;

    private int height;

    /**
     * Guards prerollComplete and postrollComplete so listeners are notified at most once per
     * fetch; fetchPrerolls and fetchPostrolls both reset this one shared flag.
     */
    private boolean callbackCalled = false;

    private VideoplazaReportingPlugin reportingPlugin;

    private enum AdVideoType
    {
        PREROLL, MIDROLL, POSTROLL
    }

    /**
     * The advertising id, device container id and ad server URL are read from the config once
     * here, while the bitrate cap is read again on every request.
     */
    public VideoplazaAdProvider(VideoplazaConfig videoplazaConfig, Playlist playlist, Context context)
    {
        super(context);
        this.playlist = playlist;
        this.videoplazaConfig = videoplazaConfig;
        // getAdRequestor reads videoplazaConfig, so the config field must be assigned before this
        // call.
        adRequestor = getAdRequestor();

        WindowManager mWinMgr = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        mWinMgr.getDefaultDisplay().getMetrics(metrics);
        int tempWidth = metrics.widthPixels;
        int tempHeight =  metrics.heightPixels;
        // Example: a portrait display reporting 1080x1920 gives width 1920 and height 1080.
        width = tempWidth > tempHeight ? tempWidth : tempHeight;
        height = tempWidth < tempHeight ? tempWidth : tempHeight;

        // Only the first instance creates the map; later instances reuse it together with its
        // existing entries.
        if (VideoplazaAdProvider.videoAdMap == null) {
            VideoplazaAdProvider.videoAdMap = new HashMap<AbstractVideo, Ad>();
        }
    }

    /**
     * Retrieve a Map from all prepared {@link AdVideo} instances to the {@link Ad}
     * instances delivered by VideoPlaza.
     *
     * Note: This Map is independent from the used {@link VideoplazaAdProvider}. It
     * will be cleared by calling {@link #clearVideoAdMap()} explicitly.
     *
     * @return A Map of prepared {@link AdVideo} objects to {@link Ad} objects.
     */
    public static Map<AbstractVideo, Ad> getVideoAdMap() {
        return videoAdMap;
    }

    /**
     * Clear the {@link AdVideo} to {@link Ad} object Map shared by all
     * VideoplazaAdProvider instances.
     */
    public static void clearVideoAdMap() {
        if (videoAdMap != null)
            videoAdMap.clear();
    }

    /**
     * Builds a new AdRequestor for the configured ad server URL and passes the advertising id and
     * the device container id only when they are non-null.
     */
    public AdRequestor getAdRequestor() {
        AdRequestorSettings adRequestorSettings = new AdRequestorSettings();

        String persistentId = videoplazaConfig.getAdvertisingId();
        if(persistentId != null){
            adRequestorSettings.setPersistentId(persistentId);
        }

        String externalDeviceId = videoplazaConfig.getDeviceContainerId();
        if(externalDeviceId != null){
            adRequestorSettings.setDeviceContainer(externalDeviceId);
        }

        return new AdRequestor(videoplazaConfig.getAdserverUrl(), adRequestorSettings);
    }

    @Override
    public void fetchPrerolls(final AbstractVideo sourceVideo) {
        // Cancels a fallback timer left over from an earlier failed preroll request and resets
        // both flags, so this request can notify listeners once.
        if (prerollFetchTimer != null)
            prerollFetchTimer.cancel();
        prerollTimerFinished = false;
        callbackCalled = false;
        adRequestor.setOnInfoListener(new AdRequestor.OnInfoListener() {
            @Override
            public void onInfo(String type, String message) {
                // On failure, listeners receive an empty preroll list 3000 ms later through
                // prerollComplete; onComplete cancels this timer if it has not fired yet, and
                // callbackCalled prevents a second notification either way.
                if(type.equals("requestFailed")){
                    RTLiLog.w(TAG, "Prerolls request failed: " + type + " (" + message + ")");


                    final Timer timer = new Timer();
                    prerollFetchTimer = timer;
                    prerollFetchTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {

                            prerollTimerFinished = true;
                            prerollComplete(new ArrayList<AdVideo>());
                            timer.cancel();

                        }

                    }, 3000);

                }

            }

        });

        // The strings "p", "m" and "po" are passed as the insertion point type for preroll,
        // midroll and postroll requests respectively.
        RequestSettings requestSettings = getRequestSettings("p");

        adRequestor.requestAds(contentMetadata,
                requestSettings,
                new AdRequestor.AdRequestListener() {
            @Override
            public void onComplete(List<Ad> ads) {
                RTLiLog.d(TAG, ads.size() + " Prerolls");

                List<AdVideo> adVideos = generateAdVideoList(ads, AdVideoType.PREROLL);

                // Cancels the failure fallback only while it is still pending; prerollComplete
                // then delivers the list unless the timer has already notified listeners.
                if(prerollFetchTimer != null && !prerollTimerFinished)
                    prerollFetchTimer.cancel();

                // send back
                prerollComplete(adVideos);
            }
        });
    }

    /**
     * Requests midrolls at playbackPosition for nextVideo, which sits at indexNextVideo in the
     * playlist; nextVideo must be both a Midroll and a LazyMidroll, because onComplete casts it to
     * each.
     */
    public void getMidrolls(final VideoState videoState,final AbstractVideo nextVideo,
                            int playbackPosition, final int indexNextVideo) {

        ContentMetadata contentMetadata = getContentMetadata();

        RequestSettings requestSettings = getRequestSettings("m");
        requestSettings.addPlaybackPosition(playbackPosition);
        this.adRequestor.setOnInfoListener(new AdRequestor.OnInfoListener() {
            @Override
            public void onInfo(String type, String message) {
                // A failed midroll request notifies listeners with an empty list directly, without
                // the callbackCalled guard that prerolls and postrolls use.
                if(type.equals("requestFailed")){
                    if (onVideoAdRequestCompletedListener != null)
                    {
                        for (OnVideoAdRequestCompletedListener listener : onVideoAdRequestCompletedListener)
                        {
                            listener.onMidrollsFetched(new ArrayList<AdVideo>());
                        }
                    }

                }

            }

        });
        adRequestor.requestAds(contentMetadata,requestSettings, new AdRequestor.AdRequestListener() {
            @Override
            public void onComplete(List<Ad> ads) {
                List<AdVideo> adVideos = new ArrayList<AdVideo>();
                List<Ad> matchadVideos = new ArrayList<Ad>();

                boolean firstVideo = true;
                boolean containsStandardSpot = false;

                Midroll currentVideo = (Midroll) nextVideo;

                // Looks for at least one standard spot; the result decides between the
                // inventory-only path below and building playable midrolls.
                for (Ad ad : ads) {
                    if (ad.getType().equals("spot_standard")) {
                        containsStandardSpot = true;
                        break;
                    }
                }

                // Only inventory ads: track them and drop the midroll
                if(videoState.getVideo() instanceof ContentVideo && !containsStandardSpot){
                    // trackInventoryList throws when no reporting plugin is set, in which case the
                    // midroll is neither removed nor reported to listeners.
                    trackInventoryList(ads);

                    removeMidrollFromPlaylist(indexNextVideo);

                    notifyIventroyListeners(indexNextVideo);

                    return;
                }

                // The first accepted ad reuses nextVideo itself, and each later one gets a new
                // Midroll or InventoryMidroll; example: ads [spot_standard, inventory] yield
                // [nextVideo, new InventoryMidroll].
                for(Ad ad : ads)
                {
                    String type = ad.getType();

                    if(type.equals("spot_standard"))
                    {
                        if(!firstVideo)
                        {
                            currentVideo = new Midroll();
                        }

                        LinearCreative linearCreative = (LinearCreative) getFirstCreative(ad);

                        // A standard spot without a usable mp4 file is left out, but firstVideo is
                        // still cleared below, so the following ad gets a new Midroll instead of
                        // nextVideo.
                        MediaFile bestMediaFile  = getBestMediaFile(linearCreative.getMediaFiles());

                        if(bestMediaFile != null) {

                            currentVideo.setDuration((int) linearCreative.getDuration());

                            String clickThroughUrl = linearCreative.getClickThroughUri();
                            setClickThroughUrl(clickThroughUrl, currentVideo);

                            prepareVideo(currentVideo, bestMediaFile.getUri());

                            adVideos.add(currentVideo);
                            matchadVideos.add(ad);

                        }
                    }
                    else if(type.equals("inventory"))
                    {
                        if(!firstVideo)
                            currentVideo = new InventoryMidroll();
                        else {

                            // Gives the reused placeholder a non-empty source in both qualities,
                            // so isVideoPrepared reports it as prepared; an inventory midroll
                            // created later gets no source here.
                            currentVideo.setSource("http://127.0.0.1", AbstractVideo.VideoQuality.HIGH);
                            currentVideo.setSource("http://127.0.0.1", AbstractVideo.VideoQuality.LOW);
                        }

                        adVideos.add(currentVideo);
                        matchadVideos.add(ad);
                    }
                    else
                    {
                        // Unsupported types are reported, which throws when no reporting plugin is
                        // set, and are skipped without clearing firstVideo, so the next supported
                        // ad can still reuse nextVideo.
                        reportError(ad);
                        continue;
                    }

                    if(firstVideo)
                        firstVideo = false;
                }

                // go on broadcasting information
                ((LazyMidroll) nextVideo).setPrepared();
                // this part drops Midrolls in queue
                if(adVideos.isEmpty()){
                    ((LazyMidroll) nextVideo).setFinished(true);
                }
                // Links neighbours into a doubly linked chain; with three videos the middle one
                // gets the first as previous and the third as next, and each end gets only one
                // link.
                for(int i = 0; i < adVideos.size(); i++){

                    if(i > 0)
                        adVideos.get(i).setPreviousAdVideo(adVideos.get(i - 1));
                    if(i + 1 < adVideos.size())
                        adVideos.get(i).setNextAdVideo(adVideos.get(i + 1));

                }

                if (onVideoAdRequestCompletedListener != null)
                {
                    for (OnVideoAdRequestCompletedListener listener : onVideoAdRequestCompletedListener)
                    {
                        RTLiLog.d(TAG, "onMidrollsFetched called on: " + listener);
                        listener.onMidrollsFetched(adVideos);
                    }
                }

                /* should be called at this place to make sure previous to next are linked together */
                for(int i = 0; i < adVideos.size(); i++)
                {
                    // adVideos and matchadVideos are appended together in the loop above, so index
                    // i pairs each video with the Ad it was built from.
                    AdVideo adVideo = adVideos.get(i);

                    if(i < matchadVideos.size())
                    {
                        Ad ad = matchadVideos.get(i);
                        videoAdMap.put(adVideo, ad);
                    }
                    else
                    {
                        break;
                    }
                }
            }
        }, true);
    }

    /**
     * Passes each ad to reportingPlugin.trackInventory, and throws VideoPlayerPluginException when
     * setReportingPlugin has not been called.
     */
    public void trackInventoryList(List<Ad> ads) {
        if(reportingPlugin == null)
            throw new VideoPlayerPluginException(ERR_REPORTING_PLUGIN_NOT_SET);

        for (Ad ad : ads) {
           reportingPlugin.trackInventory(ad);
        }
    }

    @Override
    public void fetchPostrolls(final AbstractVideo sourceVideo) {
        // Postrolls have no fallback timer: a failure notifies listeners at once and sets
        // callbackCalled, after which postrollComplete ignores a late onComplete.
        callbackCalled = false;
        this.adRequestor.setOnInfoListener(new AdRequestor.OnInfoListener() {
            @Override
            public void onInfo(String type, String message) {
                if(type.equals("requestFailed")){

                    RTLiLog.w(TAG, "Postrolls request failed: " + type + " (" + message + ")");

                    if (onVideoAdRequestCompletedListener != null) {
                        for(OnVideoAdRequestCompletedListener listener : onVideoAdRequestCompletedListener){
                            listener.onPostrollsFetched(new ArrayList<AdVideo>());
                        }
                    }

                    callbackCalled = true;

                }

            }

        });

        RequestSettings requestSettings = getRequestSettings("po");

        this.adRequestor.requestAds(contentMetadata,requestSettings,new AdRequestor.AdRequestListener() {

            @Override
            public void onComplete(List<Ad> ads) {
                RTLiLog.d(TAG, ads.size() + " Postrolls");

                List<AdVideo> adVideos = generateAdVideoList(ads, AdVideoType.POSTROLL);

                postrollComplete(adVideos);
            }
        }, true);
    }

    @Override
    public String prepareUrl(VideoState videoState, AbstractVideo currentVideo) {
        // Ignores the inherited baseUrl and both arguments, and returns the ad server URL from the
        // config.
        return videoplazaConfig.getAdserverUrl();
    }

    /**
     * Each overload replaces contentMetadata with a new object, so fields set by an earlier call
     * but absent from this one are dropped; every later fetch uses the result.
     */
    public void setContentMetadata(String category, String contentForm, List<String> tags, List<String> flags) {
        this.contentMetadata = new ContentMetadata();
        this.contentMetadata.setCategory(category);
        this.contentMetadata.setContentForm(contentForm);
        this.contentMetadata.setTags(tags);
        this.contentMetadata.setFlags(flags);
    }

    public void setContentMetadata(String category, String contentForm, List<String> tags)
    {
        this.contentMetadata = new ContentMetadata();
        this.contentMetadata.setCategory(category);
        this.contentMetadata.setTags(tags);
        this.contentMetadata.setContentForm(contentForm);
    }

    public void setContentMetadata(String category, String contentForm, List<String> tags, HashMap<String,String> customParameters)
    {
        this.contentMetadata = new ContentMetadata();
        this.contentMetadata.setCategory(category);
        this.contentMetadata.setTags(tags);
        this.contentMetadata.setContentForm(contentForm);
        this.contentMetadata.setCustomParameters(customParameters);
    }

    public void setContentMetadata(String category, String contentForm, List<String> tags, String contentID, double duration)
    {
        this.contentMetadata = new ContentMetadata();
        this.contentMetadata.setCategory(category);
        this.contentMetadata.setTags(tags);
        this.contentMetadata.setContentForm(contentForm);
        this.contentMetadata.setContentId(contentID);
        this.contentMetadata.setDuration(duration);
    }

    @Override
    public void prepareVideo(AbstractVideo adVideo, String responseResult) {
        AbstractVideo.VideoQuality highest = AbstractVideo.VideoQuality.HIGH;
        // Only the HIGH quality source is set from the given URI, which is enough for
        // isVideoPrepared; a LazyMidroll is also marked prepared.
        adVideo.setSource(responseResult, highest );
        if(adVideo instanceof LazyMidroll) ((LazyMidroll) adVideo).setPrepared();
    }

    public void setReportingPlugin(VideoplazaReportingPlugin reportingPlugin) {
        this.reportingPlugin = reportingPlugin;
    }

    /**
     * Set the Playlist instance the ad provider is currently working on.
     *
     * @param playlist The playlist to work on.
     */
    public void setPlaylist(Playlist playlist)
    {
        this.playlist = playlist;
    }

    /**
     * Tells listeners that the midroll at index had only inventory ads and has already been
     * removed from the playlist.
     */
    private void notifyIventroyListeners(int index) {
        if (onVideoAdRequestCompletedListener != null) {
            for (OnVideoAdRequestCompletedListener listener : onVideoAdRequestCompletedListener) {
                RTLiLog.d(TAG, "onInventoryPixelsOnly called on: " + listener);
                listener.onInventoryPixelsOnly(index);
            }
        }
    }

    /**
     * When the removed video is a RescheduledMidrollContainer with a successor container, that
     * successor is inserted at the same index, so the reschedule chain advances one step instead
     * of ending.
     */
    private void removeMidrollFromPlaylist(int index) {
        // Remove ad Video from Playlist
        final AbstractVideo videoToRemove = playlist.removeScheduledVideo(index);
        if(videoToRemove instanceof RescheduledMidrollContainer){
            RescheduledMidrollContainer video = ((RescheduledMidrollContainer) videoToRemove);

            final RescheduledMidrollContainer nextMidroll = video.getNextRescheduledMidrollContainer();

            if (nextMidroll != null) {
                playlist.add(nextMidroll, index);
            }
        }
    }

    /**
     * A null click-through URL only logs a warning and leaves the destination unset.
     */
    private void setClickThroughUrl(String clickThroughUrl, AdVideo currentVideo) {
        if (clickThroughUrl != null) {
            currentVideo.setDestination(clickThroughUrl);
        }
        else {
            RTLiLog.w(TAG, "Warning... AdVideo does not have click through url");
        }
    }

    private void postrollComplete(List<AdVideo> videos) {
        if(onVideoAdRequestCompletedListener != null && !callbackCalled){
            for (OnVideoAdRequestCompletedListener listener : onVideoAdRequestCompletedListener) {
                listener.onPostrollsFetched(videos);
            }
            callbackCalled = true;
        }
    }

    /**
     * Synchronized because it can run on the fallback Timer thread as well as from the request
     * callback, and the check and the set of callbackCalled must not interleave.
     */
    private synchronized void prerollComplete(List<AdVideo> videos) {
        if(onVideoAdRequestCompletedListener != null && !callbackCalled){
            for(OnVideoAdRequestCompletedListener listener : onVideoAdRequestCompletedListener){
                listener.onPrerollFetched(videos);
            }
            callbackCalled = true;
        }
    }

    /**
     * Keeps the order of the ad list: standard spots and sponsor ads go through createAdVideo,
     * which returns null and so drops ads without a usable mp4 file. Inventory ads become
     * InventoryPreroll, or InventoryPostroll for any non-PREROLL type, and are mapped to their Ad
     * directly. Any other type is reported and skipped.
     */
    private List<AdVideo> generateAdVideoList(List<Ad> ads, AdVideoType type) {
        List<AdVideo> adVideos = new ArrayList<AdVideo>();

        for(Ad ad : ads)
        {
            AdVideo adVideo = null;

            String adType = ad.getType();

            if (adType.equals("spot_standard") || adType.equals("sponsor")) {
                adVideo = createAdVideo(ad, type);
            }
            else if(adType.equals("inventory"))
            {
                if(type.equals(AdVideoType.PREROLL))
                {
                    adVideo = new InventoryPreroll();
                }
                else
                {
                    adVideo = new InventoryPostroll();
                }

                videoAdMap.put(adVideo, ad);
            }
            else
            {
                reportError(ad);
            }

            if(adVideo != null) {
                adVideos.add(adVideo);
            }
        }

        return adVideos;
    }

    private AdVideo createAdVideo(Ad ad, AdVideoType type) {
        AdVideo adVideo;
        switch (type) {
            case PREROLL:
                // A sponsor variant selects the sponsoring opener for prerolls or the closer for
                // postrolls instead of a plain roll.
                if (ad.getVariant().equals("sponsor")) {
                    adVideo = new SponsoringOpener();
                } else {
                    adVideo = new Preroll();
                }
                break;
            case POSTROLL:
                if (ad.getVariant().equals("sponsor")) {
                    adVideo = new SponsoringCloser();
                } else {
                    adVideo = new Postroll();
                }
                break;
            default:
                // MIDROLL is rejected here, because midrolls are built in getMidrolls.
                throw new IllegalArgumentException(type.toString() + " is not supported");
        }

        LinearCreative creative = (LinearCreative) getFirstCreative(ad);
        List<MediaFile> mediaFiles = creative.getMediaFiles();

        MediaFile bestMediaFile = getBestMediaFile(mediaFiles);

        // Without a usable mp4 file the ad is dropped and is not added to videoAdMap.
        if(bestMediaFile == null)
            return null;

        adVideo.setSource(bestMediaFile.getUri(), AbstractVideo.VideoQuality.HIGH);
        adVideo.setDuration((int) creative.getDuration());

        String clickThroughUrl = creative.getClickThroughUri();

        setClickThroughUrl(clickThroughUrl, adVideo);

        videoAdMap.put(adVideo, ad);

        return adVideo;
    }

    /**
     * Returns null when the ad has no creatives.
     */
    private Creative getFirstCreative(Ad ad) {
        List<Creative> creatives = ad.getCreatives();
        return creatives.size() > 0 ? creatives.get(0) : null;
    }

    /**
     * Reports the given ad as an unsupported ad type to VideoPlaza
     * @param ad The unsupported ad.
     */
    private void reportError(Ad ad) {
        // The exception propagates out of the caller's loop and aborts processing of the remaining
        // ads.
        if(reportingPlugin == null)
            throw new VideoPlayerPluginException(ERR_REPORTING_PLUGIN_NOT_SET);

        reportingPlugin.reportError(ad, "adTypeNotSupported");
    }


    private RequestSettings getRequestSettings(String type){
        RequestSettings settings = new RequestSettings();

        settings.setWidth(width);
        settings.setHeight(height);

        int maxBitRate;

        // On a high-speed connection the cap is the configured maximum, 1000 by default; otherwise
        // the fixed value 380 is used.
        if(Utils.isHighSpeedConnection(context)) {
            maxBitRate = videoplazaConfig.getMaxBitrate();
        }else{
            maxBitRate = 380;
        }

        settings.setMaxBitRate(maxBitRate);

        settings.addInsertionPointType(type);

        // Records the chosen bitrate as crash metadata, so crash reports show the cap of the
        // latest request.
        RTLiLog.addCrashMetadata("Videoplayer", "videoplaza request bitrate", maxBitRate);

        return settings;
    }

    private ContentMetadata getContentMetadata() {
        return this.contentMetadata;
    }

    /**
     * Considers only files whose MIME type contains video/mp4 and returns null for null, empty or
     * mp4-free lists. Among files that fit the landscape screen it keeps the highest bit rate.
     * Example on a 1920x1080 screen with 1280x720 at 800, 1920x1080 at 1500 and 3840x2160 at 4000:
     * the result is the 1920x1080 file, because the 4K file fails the fit check and the chosen
     * file's rate equals maxBitRate.
     */
    MediaFile getBestMediaFile(List<MediaFile> mediaFiles) {

        if(mediaFiles == null || mediaFiles.isEmpty())
            return null;

        MediaFile bestFit = null;
        double maxBitRate = 0;

        for(MediaFile mediaFile : mediaFiles)
        {
            if(!mediaFile.getMimeType().contains("video/mp4"))
            {
                continue;
            }

            // If video fits screen, take the one with the highest bit rate any time:
            if(mediaFile.getWidth() <= width && mediaFile.getHeight() <= height) {

                if(mediaFile.getBitRate() > maxBitRate) {

                    bestFit = mediaFile;
                    maxBitRate = mediaFile.getBitRate();
                }

            // If video does not fit the screen:
            } else {

                // Take it unless a fitting video has already been chosen:
                if(bestFit == null || bestFit.getBitRate() > maxBitRate) {

                    bestFit = mediaFile;

                }

            }
        }

        return bestFit;
    }

    @Override
    public AsyncHttpRequest prepareRequest(Context context) {
        return null;
    }

}
