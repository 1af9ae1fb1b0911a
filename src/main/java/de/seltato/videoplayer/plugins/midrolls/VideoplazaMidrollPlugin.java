/*
 * Loads midrolls through a VideoplazaAdProvider asynchronously instead of waiting on an HTTP call.
 * It picks the ad time, blocks the surface on the blocking path, registers itself as the
 * provider's listener and requests midrolls. When the provider reports fetched midrolls, the
 * surface is unblocked; the other callbacks do nothing.
 */
package de.seltato.videoplayer.plugins.midrolls;

import de.seltato.videoplayer.Playlist;
import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.interfaces.OnVideoAdRequestCompletedListener;
import de.seltato.videoplayer.plugins.adprovider.AbstractAdProvider;
import de.seltato.videoplayer.plugins.adprovider.VideoplazaAdProvider;
import de.seltato.videoplayer.videos.AbstractVideo;
import de.seltato.videoplayer.videos.AdVideo;
import de.seltato.videoplayer.videos.RescheduledMidrollContainer;

import java.util.List;
import java.util.Map;

public class VideoplazaMidrollPlugin extends MidrollPlugin implements OnVideoAdRequestCompletedListener {
    private VideoplazaAdProvider adProvider;

    public VideoplazaMidrollPlugin(Playlist playlist, AbstractAdProvider adProvider) {
        super(playlist, adProvider);
        // Requires a VideoplazaAdProvider; any other provider makes this cast throw
        // ClassCastException.
        this.adProvider = (VideoplazaAdProvider) adProvider;
    }

    @Override
    protected void prepareLazyMidroll(AbstractVideo lazyMidroll, VideoState videoState, boolean blocking) {
        int time = videoState.getElapsedSeconds();
        if (lazyMidroll instanceof RescheduledMidrollContainer) {
            // A rescheduled container requests ads for its original time rather than the current
            // playback second.
            time = ((RescheduledMidrollContainer) lazyMidroll).getOriginalTime();
        }

        // Playback stays blocked until onMidrollsFetched unblocks it.
        if (blocking && surfaceView != null) {
            surfaceView.block();
        }
        adProvider.addOnVideoAdRequestCompletedListener(this);
        Map<String, Object> payload = videoState.getPayload();
        int translatedSecond = 0;
        // Falls back to 0 when the content scan never stored a check position in the payload.
        if (payload.containsKey("CURRENT_MIDROLL_CHECK_POSITION")) {
            translatedSecond = (int) payload.get("CURRENT_MIDROLL_CHECK_POSITION");
        }

        this.adProvider.getMidrolls(videoState, lazyMidroll, time, translatedSecond);
    }

    @Override
    public void onPrerollFetched(List<AdVideo> prerolls) {

    }

    @Override
    public void onMidrollsFetched(List<AdVideo> midRolls) {
        if (surfaceView != null) {
            surfaceView.unblock();
        }
    }

    @Override
    public void onPostrollsFetched(List<AdVideo> postRolls) {

    }

    @Override
    public void onInventoryPixelsOnly(int time) {

    }
}
