// Stand-in for PhotoView (com.github.chrisbanes.photoview): an image view without zoom that reports taps.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public interface OnPhotoTapListener {
        void onPhotoTap(ImageView view, float x, float y);
    }

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        // Any click reports the centre (0.5, 0.5), unlike PhotoView, which gives the tapped
        // point's position within the photo.
        setOnClickListener(v -> listener.onPhotoTap(this, 0.5f, 0.5f));
    }
}
