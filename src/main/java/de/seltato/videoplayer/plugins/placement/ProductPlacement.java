/*
 * Places a product image at the top-right of the video surface through the placement base class.
 * Height is 1/15 of the surface height and width is 10.22222222222222 times that height.
 */
package de.seltato.videoplayer.plugins.placement;

import android.widget.RelativeLayout;

/**
 *
 * Example Plugin showing how to display an imageView in the right top corner
 *
 *
 */
public class ProductPlacement extends AbstractPlacement {

    public static final int IMAGE_VIEW_ID = 1337707;

    public ProductPlacement(int drawable, int startSecond, int duration) {
        super(drawable, startSecond, duration);
    }

    @Override
    protected void scaleDrawable(int width, int height) {
        // For height 720: height 48, width 490 after truncating 490.67, offsetY 45 minus 16 gives
        // 29.
        int intrisicHeight = (int) (1 / 15.0 * height);
        int intrisicWidth = (int) (intrisicHeight * 10.22222222222222);
        int offsetY = (int) (height * 1 / 16.0 - intrisicHeight / 3);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(intrisicWidth, intrisicHeight);
        int y = getY(surfaceView.getView());
        // The right edge comes from the surface view's own width plus its summed x. The inset is
        // 1/16 of the passed width, so 80 for 1280.
        params.leftMargin = surfaceView.getWidth() - intrisicWidth + getX(surfaceView.getView()) - (int) (width * 1 / 16.0);
        params.topMargin = y + offsetY;
        imageView.setLayoutParams(params);
    }

    @Override
    protected int getLayoutId() {
        return IMAGE_VIEW_ID;
    }
}
