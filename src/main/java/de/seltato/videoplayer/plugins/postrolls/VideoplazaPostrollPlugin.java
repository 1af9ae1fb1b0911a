/*
 * Postroll plugin whose preparation step hands the current video to a Videoplaza ad provider. The
 * provider then fetches postrolls once the base class decides the content is near its end.
 */
package de.seltato.videoplayer.plugins.postrolls;

import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.plugins.adprovider.AbstractAdProvider;
import de.seltato.videoplayer.plugins.adprovider.VideoplazaAdProvider;

public class VideoplazaPostrollPlugin extends AbstractPostrollPlugin {

    private final static String TAG = "VideoplazaPostrollPlugin";
    private VideoplazaAdProvider      vidPlaza;

    public VideoplazaPostrollPlugin(AbstractAdProvider adProvider) {
        // The cast fixes the provider type; passing any other AbstractAdProvider subclass throws
        // ClassCastException here.
        vidPlaza = (VideoplazaAdProvider) adProvider;
    }

    @Override
    protected void preparePostroll(VideoState videoState) {
        // the videoplaza ad provider plugin handles the request
        vidPlaza.fetchPostrolls(videoState.getVideo());
    }
}
