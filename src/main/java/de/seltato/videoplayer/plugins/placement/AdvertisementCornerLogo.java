/*
 * Reuses the corner logo mechanism to show a marker while an ad plays. The image is hidden after
 * setup, made visible on each tick whose video is an AdVideo and hidden on any other video. It is
 * placed near the top-left of the surface.
 */
package de.seltato.videoplayer.plugins.placement;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.seltato.videoplayer.IVideoSurface;
import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.plugins.cornerlogo.AbstractCornerLogo;
import de.seltato.videoplayer.videos.AbstractVideo;
import de.seltato.videoplayer.videos.AdVideo;

public class AdvertisementCornerLogo extends AbstractCornerLogo {

    @IdRes
    public static final int IMAGE_VIEW_ID = 131273;

    public AdvertisementCornerLogo(int resId) {
        super(resId);
    }

    // the corner logo mechanism is used to display the advertisement marker while an ad is playing

    @Override
    public void setup(IVideoSurface videoSurface, Context context) {
        super.setup(videoSurface, context);
        if (imageView != null) {
            // The marker starts hidden, so nothing shows before the first tick decides.
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void tick(VideoState videoState) {
        // A null state or a missing view leaves visibility unchanged.
        if (videoState == null || imageView == null) {
            return;
        }
        AbstractVideo video = videoState.getVideo();
        // Visibility is recomputed on every tick, so the marker disappears on the first tick after
        // an ad gives way to other video.
        if (video instanceof AdVideo) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void calculatePosition(int width, int height) {
        // Inset is 1/48 of each side, and the box is 0.41484375 of the width by 0.07125 of the
        // height. For 1280x720 this gives a 531x51 box with offsets 26 and 15.
        int offsetY = height / 48;
        int offsetX = width / 48;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (width * 0.41484375), (int) (height * 0.07125));
        // Uses the surface view's own left and top, that is its position inside its direct parent.
        int y = surfaceView.getView().getTop();
        params.leftMargin = surfaceView.getView().getLeft() + offsetX;
        params.topMargin = y + offsetY;
        // FIT_START keeps the image's aspect ratio and aligns it to the box's top-left.
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        imageView.setLayoutParams(params);

    }

    @Override
    public int getImageViewId() {
        return IMAGE_VIEW_ID;
    }

}
