/*
 * An image view that starts a translation animation from an animation resource as soon as it is
 * built, unless the application reports it is running under test. All three constructors call the
 * same loader after the superclass has set up the view, so the animation runs however the view is
 * created or inflated.
 */
package de.seltato.kochbar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;

public class AnimationImageView extends AppCompatImageView {
    public AnimationImageView(Context context) {
        super(context);
        loadAnimation();
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAnimation();
    }

    public AnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAnimation();
    }

    /**
     * Public, so a caller can restart the motion; each call loads a new Animation instance and
     * starts it on this view in place of any current one.
     */
    public void loadAnimation() {
        if (KochbarApplication.isTest()) {
            return;
        }

        Animation animation =  AnimationUtils.loadAnimation(getContext(), R.anim.translation_arrow_animation);
        startAnimation(animation);
    }
}
