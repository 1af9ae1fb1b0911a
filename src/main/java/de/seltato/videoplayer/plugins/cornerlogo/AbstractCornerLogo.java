/*
 * Overlays a channel logo image on the video area and keeps it placed over the picture. On setup
 * it looks up the video surface wrapper in the root view and either reuses an ImageView that
 * already carries the fixed id or builds a hidden one from the drawable and inserts it into the
 * wrapper. On each tick the logo is repositioned and shown while a ContentVideo plays and hidden
 * for any other video, and surface size changes reposition it too. Subclasses supply
 * calculatePosition, which turns the surface width and height into layout params. Every handler
 * returns early when no image view was attached.
 */
package de.seltato.videoplayer.plugins.cornerlogo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.seltato.videoplayer.IVideoSurface;
import de.seltato.videoplayer.R;
import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.plugins.AbstractPlugin;
import de.seltato.videoplayer.videos.ContentVideo;

public abstract class AbstractCornerLogo extends AbstractPlugin {


    /**
     * A fixed id lets a later setup find the logo view already in the wrapper and reuse it instead
     * of adding a second one.
     */
    @IdRes
    public static final int IMAGE_VIEW_ID = 13373;

    protected ImageView imageView;
    private int drawableId;

    public AbstractCornerLogo(int drawableId) {
        this.drawableId = drawableId;
    }



    /* EVENT HANDLER */

    @Override
    public void setup(IVideoSurface surfaceView, Context context) {
        super.setup(surfaceView, context);
        // injectImageView reads the surfaceView and context fields, so it runs after the base
        // setup.
        injectImageView();
    }

    public void tick(VideoState videoState) {
        // Stays null when the wrapper is missing or is not a ViewGroup, and then the logo is never
        // shown.
        if (imageView == null) {
            return;
        }
        if (videoState.getVideo() instanceof ContentVideo) {
            calculatePosition(surfaceView.getWidth(), surfaceView.getHeight());
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (imageView == null) {
            return;
        }
        calculatePosition(width, height);
    }




    /* HELPERS */

    protected abstract void calculatePosition(int width, int height);

    /**
     * Adds the left offsets of the view and each ancestor until the parent is the root view,
     * giving a position relative to the root; a view at left 10 inside a parent at left 20 under
     * the root yields 30.
     */
    protected int getX(View view) {
        if (view.getParent() == view.getRootView()) {
            return view.getLeft();
        } else {
            return view.getLeft() + getX((View) view.getParent());
        }
    }
    protected int getY(View view) {
        if (view.getParent() == view.getRootView()) {
            return view.getTop();
        } else {
            return view.getTop() + getY((View) view.getParent());
        }
    }


    @IdRes
    public int getImageViewId() {
        return IMAGE_VIEW_ID;
    }

    private void injectImageView() {
        View surfaceView = this.surfaceView.getRootView().findViewById(R.id.videoSurfaceWrapper);
        if (surfaceView instanceof ViewGroup) {
            ImageView imageView = surfaceView.findViewById(getImageViewId());

            // New views start invisible so nothing shows until a tick sees content; index 1 places
            // the logo after the wrapper's first child in drawing order.
            if (imageView == null) {
                Drawable drawable = this.context.getResources().getDrawable(drawableId);
                this.imageView = new ImageView(this.context);
                this.imageView.setId(getImageViewId());
                this.imageView.setImageDrawable(drawable);
                this.imageView.setVisibility(View.INVISIBLE);
                this.surfaceView.invalidateSurfaceLayout();
                ((ViewGroup) surfaceView).addView(this.imageView, 1);
            } else {
                // Reusing the existing view keeps repeated setups from stacking logos.
                this.imageView = imageView;
            }
        }
    }

    public ImageView getImageView() {
        return imageView;
    }


}
