/*
 * Places the logo near the top-left corner with offsets and size as fixed fractions of the
 * surface.
 */
package de.seltato.videoplayer.plugins.cornerlogo;

import android.widget.RelativeLayout;

import de.seltato.videoplayer.R;

public class VOXCornerLogo extends AbstractCornerLogo {
    public VOXCornerLogo() {
        super(R.drawable.cornerlogo_voxnow);
    }

    @Override
    protected void calculatePosition(int width, int height) {
        // Casts truncate, so for 1920x1080 the logo is 135x42 and the offsets are 100 and 56, not
        // the rounded 136x43, 101 and 57.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (0.07083333 * width), (int) (0.0398148 * height));
        int y = surfaceView.getView().getTop();
        layoutParams.leftMargin = surfaceView.getView().getLeft() + (int) (0.0526041 * width);
        layoutParams.topMargin = y + (int) (0.0527777 * height);
        imageView.setLayoutParams(layoutParams);
    }
}
