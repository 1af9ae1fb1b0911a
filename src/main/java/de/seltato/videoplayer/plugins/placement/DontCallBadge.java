/*
 * Places a badge at the top-right of the video surface through the placement base class, which
 * handles timing, injection and fading. Height is 1/15 of the surface height and width is
 * 6.814285714285714 times that height.
 */
package de.seltato.videoplayer.plugins.placement;

import android.widget.RelativeLayout;

/**
 *
 * Example Plugin showing how to display an imageView in the right top corner
 *
 *
 */
public class DontCallBadge extends AbstractPlacement {

    public static final int IMAGE_VIEW_ID = 47111337;

    public DontCallBadge(int drawable, int startSecond, int duration) {
        super(drawable, startSecond, duration);
    }

    @Override
    protected void scaleDrawable(int width, int height) {
        // For height 720 and width 1280: height 48, width 327, offsetY 45 minus 16 gives 29. The
        // integer division 48/3 gives 16, and the right inset is 80.
        int intrisicHeight = (int) (1 / 15.0 * height);
        int intrisicWidth = (int) (intrisicHeight * 6.814285714285714);
        int offsetY = (int) (height * 1 / 16.0 - intrisicHeight / 3);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(intrisicWidth, intrisicHeight);
        int y = getY(surfaceView.getView());
        // Starts from the absolute right edge (surface width plus summed x), steps back by the
        // badge width and then moves left by 1/16 of the passed width.
        params.leftMargin = surfaceView.getWidth() - intrisicWidth + getX(surfaceView.getView()) - (int) (width * 1 / 16.0);
        params.topMargin = y + offsetY;
        imageView.setLayoutParams(params);
    }

    @Override
    protected int getLayoutId() {
        return IMAGE_VIEW_ID;
    }
}
