/*
 * Shows a round countdown badge in the bottom-right corner of the video surface while an AdVideo
 * plays. setup finds or creates the TextView inside the videoSurfaceWrapper view group and leaves
 * it hidden. tick then shows the ad's remaining seconds, or hides the badge for any other video.
 * If the root view or wrapper is missing, the field stays null and tick never touches a view.
 */
package de.seltato.videoplayer.plugins;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.seltato.videoplayer.IVideoSurface;
import de.seltato.videoplayer.R;
import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.videos.AbstractVideo;
import de.seltato.videoplayer.videos.AdVideo;

public class AdvertisementCountdown extends AbstractPlugin {

    private TextView countdownTextView;

    @Override
    public void setup(IVideoSurface mediaPlayerControl, Context context) {

        if (mediaPlayerControl.getRootView() != null) {
            View v = mediaPlayerControl.getRootView().findViewById(R.id.videoSurfaceWrapper);
            if (v instanceof ViewGroup) {
                countdownTextView = (TextView) ((ViewGroup) v).findViewById(textViewId);
                // A view with this id from an earlier setup is reused, so repeated setup calls
                // don't stack badges.
                if (countdownTextView == null) {
                    countdownTextView = new TextView(context);
                    countdownTextView.setId(textViewId);
                }

                // Size and margins are raw pixels, not dp.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(80, 80);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params.bottomMargin = 20;
                params.rightMargin = 20;
                countdownTextView.setLayoutParams(params);
                countdownTextView.setBackgroundResource(R.drawable.circle);
                countdownTextView.setTextColor(Color.BLACK);
                countdownTextView.setGravity(Gravity.CENTER);
                countdownTextView.setVisibility(View.GONE);
                countdownTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Only a newly created view has no parent and still needs adding.
                if (countdownTextView.getParent() == null) {
                    ((ViewGroup) v).addView(countdownTextView);
                }
            }
        }
    }

    @Override
    public void tick(VideoState videoState) {

        if (videoState == null) {
            return;
        }

        AbstractVideo video = videoState.getVideo();
        // A null video fails instanceof too, so it also hides the badge.
        if (!(video instanceof AdVideo)) {
            if (countdownTextView != null) {
                countdownTextView.setVisibility(View.GONE);
            }
            return;
        }

        int elapsedSeconds = videoState.getElapsedSeconds();
        int totalSeconds = video.getDuration();
        // A 30 second ad at 12 elapsed seconds shows 18.
        int remaining = totalSeconds - elapsedSeconds;

        if (countdownTextView != null) {
            countdownTextView.setVisibility(View.VISIBLE);
            countdownTextView.setText(String.valueOf(remaining));
        }
    }

    /**
     * The same id is used for lookup and creation, which lets setup find its own badge again.
     */
    @IdRes
    private static final int textViewId = 983127041;

}
