/*
 * Places the logo near the top-left corner, offset by one sixteenth of the surface width and
 * height and sized as fixed fractions of them; for 1280x720 the margins are 80 and 45 and the logo
 * is 177x17.
 */
package de.seltato.videoplayer.plugins.cornerlogo;

import android.widget.RelativeLayout;

public class RTLCornerLogo extends AbstractCornerLogo {
    public RTLCornerLogo(int drawableId) {
        super(drawableId);
    }

    @Override
    protected void calculatePosition(int widht, int height) {
        int topMargin = (int) (height / 16);
        int leftMargin = (int) (widht / 16);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (0.13828125 * widht), (int) (0.02375 * height));
        int y = surfaceView.getView().getTop();
        layoutParams.leftMargin = surfaceView.getView().getLeft() + leftMargin;
        layoutParams.topMargin = y + topMargin;
        imageView.setLayoutParams(layoutParams);
    }
}
