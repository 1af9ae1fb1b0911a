/*
 * An image view that plays a frame-by-frame cooking animation over a rounded background from the
 * moment it is built. Every constructor hands off to the same setup, which sets the drawable, then
 * the background, then starts the frames.
 */
package de.seltato.kochbar.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import de.seltato.kochbar.R;

public class KochbarLoadingIndicator extends AppCompatImageView {
    public KochbarLoadingIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadAnimation();
    }

    public KochbarLoadingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadAnimation();
    }

    public KochbarLoadingIndicator(Context context) {
        super(context);

        loadAnimation();
    }

    private void loadAnimation() {
        // The cast that follows needs this resource to inflate to an AnimationDrawable; any other
        // drawable type makes construction throw ClassCastException.
        setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.cooking_animation_list, null));
        setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_dialog, null));
        ((AnimationDrawable)getDrawable()).start();
    }
}
