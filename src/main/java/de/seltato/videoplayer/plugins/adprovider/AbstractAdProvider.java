package de.seltato.videoplayer.plugins.adprovider;

import android.content.Context;
import android.text.TextUtils;

import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.interfaces.OnVideoAdRequestCompletedListener;
import de.seltato.videoplayer.utils.AsyncHttpRequest;
import de.seltato.videoplayer.videos.AbstractVideo;
import de.seltato.videoplayer.videos.AdVideo;

import java.util.HashSet;
import java.util.Set;

/**
 * Base for ad providers. Subclasses fetch ads and report the results to the registered listeners.
 */
public abstract class AbstractAdProvider {

    public static final String TAG = "AbstractAdProvider";

    protected Set<OnVideoAdRequestCompletedListener> onVideoAdRequestCompletedListener;

    protected Context context;

    private String baseUrl;

    /**
     * Constructor
     * @param context App context.
     */
    public AbstractAdProvider(Context context)
    {
        this.context = context;
    }

    /**
     * @return The currently set ad server URL.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Set the ad server URL.
     *
     * @param baseUrl The ad server URL.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Prepares the URL that will be called for a particular ad fetch event.
     *
     * @param videoState State of the VideoState.
     * @param currentVideo Currently playing video.
     * @return The URL (as String).
     */
    public String prepareUrl(VideoState videoState, AbstractVideo currentVideo)
    {
        // The default ignores both arguments and returns the base URL as set, which is null until
        // setBaseUrl is called. Subclasses override this to build a per-request URL.
        return baseUrl;
    }

    /**
     * Add an OnVideoAdRequestCompletedListener instance to the set of registered listeners.
     *
     * @param listener The listener to add.
     */
    public void addOnVideoAdRequestCompletedListener(OnVideoAdRequestCompletedListener listener)
    {
        // The listener set is created on first add. Remove and clear accept a null set, so a
        // provider with no listeners never allocates one. Because it is a HashSet, adding the same
        // listener twice keeps one entry and notifies it once.
        if (onVideoAdRequestCompletedListener == null)
        {
            onVideoAdRequestCompletedListener = new HashSet<OnVideoAdRequestCompletedListener>();
        }

        onVideoAdRequestCompletedListener.add(listener);
    }

    /**
     * Clear all RequestCompleteListeners registered with this
     * AbstractAdProvider
     */
    public void clearRequestCompleteListeners()
    {
         // Empties the set but keeps the instance, so later adds reuse it.
         if(onVideoAdRequestCompletedListener != null)
           onVideoAdRequestCompletedListener.clear();
    }

    /**
     * Removes an OnVideoAdRequestCompletedListener instance from this instance's list of registered listeners.
     *
     * @param listener Listener to remove.
     */
    public void removeOnVideoAdRequestCompletedListener(OnVideoAdRequestCompletedListener listener)
    {
        if (onVideoAdRequestCompletedListener != null)
        {
            onVideoAdRequestCompletedListener.remove(listener);
        }
    }

    /**
     * Prepares an HTTP request for a particular ad fetching event.
     *
     * @param context App context.
     * @return The prepared request.
     */
    public abstract AsyncHttpRequest prepareRequest(Context context);

    /**
     * Prepares ad videos.
     *
     * @param adVideo The video.
     * @param responseResult The received response.
     */
    public abstract void prepareVideo(AbstractVideo adVideo, String responseResult);

    /**
     * Fetches prerolls from the ad server.
     *
     * @param sourceVideo The associated video.
     */
    public abstract void fetchPrerolls(AbstractVideo sourceVideo);

    /**
     * Fetches postrolls from the ad server.
     *
     * @param sourceVideo The associated video.
     */
    public abstract void fetchPostrolls(AbstractVideo sourceVideo);

    /**
     * Determines whether or not a video is prepared (usually that indicates a source is set).
     *
     * @param video The ad video to check.
     * @return True if a high or low quality source is set.
     */
    protected boolean isVideoPrepared(AdVideo video)
    {
        // A null or empty source counts as unset, and either quality alone makes the video
        // prepared. A null video returns false.
        return video != null && (
                !TextUtils.isEmpty(video.getSource(AbstractVideo.VideoQuality.HIGH)) ||
                !TextUtils.isEmpty(video.getSource(AbstractVideo.VideoQuality.LOW)));
    }
}
