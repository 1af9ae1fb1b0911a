/*
 * Shows an image overlay over the video surface for a set window of content playback. On setup and
 * on each surface change it finds or creates an ImageView with the subclass's id inside the view
 * with id videoSurfaceWrapper. The subclass then sizes and positions that view through
 * scaleDrawable. On each tick the elapsed second is compared with startSecond. When they match
 * during a ContentVideo, the image is laid out and faded in, held and faded out, and inProgress
 * blocks a restart until elapsed reaches startSecond plus duration.
 */
package de.seltato.videoplayer.plugins.placement;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import de.seltato.videoplayer.IVideoSurface;
import de.seltato.videoplayer.R;
import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.interfaces.OnSeekbarChangedListener;
import de.seltato.videoplayer.plugins.AbstractPlugin;
import de.seltato.videoplayer.videos.ContentVideo;

public abstract class AbstractPlacement extends AbstractPlugin {
    protected ImageView imageView;
    /**
     * Elapsed second at which the overlay starts; the constructor always overwrites this default.
     */
    private int              startSecond    = 8;
    /**
     * Seconds the image stays up. It sets both the fade-out offset and the point where inProgress
     * is reset.
     */
    private int              duration       = 3;
    /**
     * Drawable resource id loaded into the image view by injectImageView.
     */
    private int              drawable;

    /**
     * Several ticks can report the same elapsed second, so this flag keeps the animation from
     * restarting within one window.
     */
    protected boolean        inProgress     = false;

    public AbstractPlacement(int drawable, int startSecond, int duration) {
        super();
        this.drawable = drawable;
        this.startSecond = startSecond;
        this.duration = duration;
    }

    @Override
    public void setup(IVideoSurface videoSurface, Context context) {
        super.setup(videoSurface, context);
        // The image view is looked up or created as soon as the plugin is set up, so ticks can
        // find it.
        injectImageView();
    }

    @Override
    public void tick(VideoState videoState) {
        // The test is exact equality, so a tick must land on startSecond itself; if playback jumps
        // past that second, no overlay is shown for that pass.
        if (videoState.getElapsedSeconds() == this.startSecond) {

            if (videoState.getVideo() instanceof ContentVideo) {

                if (!inProgress && imageView != null) {
                    inProgress = true;
                    // Layout is redone with the current surface size just before the image is
                    // shown.
                    scaleDrawable(surfaceView.getWidth(), surfaceView.getHeight());
                    processAnimation();
                }

            }
        }

        // With startSecond 8 and duration 3, the reset comes at elapsed 11 or later. Seeking back
        // to second 8 after that shows the overlay again, while a return to 8 before 11 is
        // ignored.
        if ((videoState.getElapsedSeconds() - duration) >= this.startSecond) {
            inProgress = false;
        }

    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The wrapper may have been rebuilt, so the view is looked up again before the new size is
        // applied. Without a view there is nothing to scale.
        injectImageView();
        if (imageView == null) {
            return;
        }
        scaleDrawable(width, height);
    }

    @Override
    public void finish() {
        // nothing todo here
    }

    /* setup animations */
    protected void processAnimation() {

        if (imageView != null) {
            // Both alpha steps run in one set so that a single startAnimation drives the whole
            // fade cycle.
            AnimationSet set = new AnimationSet(true);

            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(500);
            set.addAnimation(anim);

            // The fade-out begins duration seconds after the set starts and lasts 500 ms. With
            // duration 3 it runs from 3000 to 3500 ms, after the 500 ms fade-in.
            anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500);
            anim.setStartOffset(duration * 1000);
            set.addAnimation(anim);

            // Any set still running is cancelled so the new cycle starts from the beginning.
            imageView.clearAnimation();
            imageView.startAnimation(set);
            // Android still draws an invisible child while it has a running animation, so the
            // image shows during the set and stays hidden after it ends.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sizes and places imageView for a surface of the given size. Callers only invoke it when
     * imageView is non-null.
     */
    protected abstract void scaleDrawable(int width, int height);

    /**
     * Id used both to find an existing image view in the wrapper and to tag a newly created one,
     * so repeated injections reuse one view.
     */
    protected abstract int getLayoutId();

    /**
     * Adds the left offsets of the view and each ancestor until the parent is the root view. A
     * view at left 10 inside a parent at left 20 whose parent is the root gives 30. Every parent
     * on the way must be a View, because of the cast.
     */
    protected int getX(View view) {
        if (view.getParent() == view.getRootView()) {
            return view.getLeft();
        } else {
            return view.getLeft() + getX((View) view.getParent());
        }
    }

    /**
     * Same walk as getX, summing top offsets instead.
     */
    protected int getY(View view) {
        if (view.getParent() == view.getRootView()) {
            return view.getTop();
        } else {
            return view.getTop() + getY((View) view.getParent());
        }
    }

    private void injectImageView() {
        if (surfaceView.getRootView() != null) {
            View wrapper = surfaceView.getRootView().findViewById(R.id.videoSurfaceWrapper);
            if (wrapper instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) wrapper;
                // The search covers the wrapper's subtree only.
                ImageView iv = group.findViewById(getLayoutId());
                Drawable drawable = context.getResources().getDrawable(this.drawable);
                // With no existing view, a new one is made hidden and added at index 1, so it
                // draws above the wrapper's first child. Index 1 needs the wrapper to hold at
                // least one child already.
                if (iv == null) {
                    imageView = new ImageView(this.context);
                    imageView.setId(getLayoutId());
                    imageView.setImageDrawable(drawable);
                    imageView.setVisibility(View.INVISIBLE);
                    surfaceView.invalidateSurfaceLayout();
                    group.addView(imageView, 1);
                } else {
                    // An existing view with this id is reused, and its image is replaced when the
                    // loaded drawable does not equal the current one.
                    imageView = iv;
                    if (!imageView.getDrawable().equals(drawable)) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            }
        }
    }

    @Override
    public void onSeekBarChanged(OnSeekbarChangedListener.Direction dir, int barPosition, int timePosition) {
        // nothing to do on seekbarChanged here
    }
}
