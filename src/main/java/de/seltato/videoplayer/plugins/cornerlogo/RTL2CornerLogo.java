/*
 * Places the logo near the bottom-right corner, sized as fixed fractions of the surface and then
 * moved up and left by further fractions. For a 1920x1080 surface at left and top zero, the logo
 * is 145x136, its left margin is 1775-107=1668 and its top margin is 944-48=896.
 */
package de.seltato.videoplayer.plugins.cornerlogo;

import android.widget.RelativeLayout;

import de.seltato.videoplayer.R;

public class RTL2CornerLogo extends AbstractCornerLogo {
    public RTL2CornerLogo() {
        super(R.drawable.cornerlogo_rtl2now);
    }

    @Override
    protected void calculatePosition(int width, int height) {
        int logoHeight = (int) (height * 0.1259259259259259);
        int logoWidth = (int) (width * 0.07552083333333333);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
        int x = surfaceView.getView().getLeft()+width-logoWidth;
        int y = surfaceView.getView().getTop()+height-logoHeight;
        layoutParams.leftMargin = x - (int) (width * 0.05572916666666667);
        layoutParams.topMargin = y - (int) (height * 0.04444444444444444);
        imageView.setLayoutParams(layoutParams);
    }
}
