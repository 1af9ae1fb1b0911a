/*
 * Loads a lazy midroll's ad synchronously: the ad provider builds the request URL, an
 * AsyncHttpRequest fetches the body and waits for it, and the provider turns that body into the
 * midroll's video.
 */
package de.seltato.videoplayer.plugins.midrolls;

import de.seltato.utils.RTLiLog;
import de.seltato.videoplayer.Playlist;
import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.plugins.adprovider.AbstractAdProvider;
import de.seltato.videoplayer.utils.AsyncHttpRequest;
import de.seltato.videoplayer.videos.AbstractVideo;
import de.seltato.videoplayer.videos.LazyMidroll;

import java.util.concurrent.ExecutionException;

public class MidrollPlugin extends AbstractMidrollPlugin {
    private AbstractAdProvider adProvider;

    public MidrollPlugin(Playlist playlist, AbstractAdProvider adProvider) {
        super(playlist);
        this.adProvider = adProvider;
    }


    @Override
    protected void prepareLazyMidroll(final AbstractVideo lazyMidroll, final VideoState videoState, final boolean blocking) {
        // Any video that is not a LazyMidroll is ignored.
        if (!(lazyMidroll instanceof LazyMidroll)) {
            return;
        }
        String url = adProvider.prepareUrl(videoState, lazyMidroll);
        // A null URL is logged and the midroll is left as it is.
        if (url == null) {
            RTLiLog.w("VideoPlayerPlugin", "For some reason the adProvider URL could not be prepared");
            return;
        }
        AsyncHttpRequest request = adProvider.prepareRequest(context);
        try {
            // get() waits for the response, so the thread running the posted preparation is held
            // until the body arrives.
            String body = (String) request.execute(url).get();
            adProvider.prepareVideo(lazyMidroll, body);
        } catch (InterruptedException | ExecutionException e) {
            // Restores the interrupt flag that catching InterruptedException cleared; both
            // failures are only printed.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            e.printStackTrace();
        }
    }
}
