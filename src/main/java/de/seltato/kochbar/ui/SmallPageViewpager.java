/*
 * A ViewPager that can be swiped only on phones: both touch hooks return false unless the
 * application reports a phone, so on other devices touches are neither intercepted nor handled.
 */
package de.seltato.kochbar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import de.seltato.kochbar.KochbarApplication;

public class SmallPageViewpager extends ViewPager {

    public SmallPageViewpager(Context context) {
        super(context);
    }

    public SmallPageViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuits, so on non-phones the superclass never sees the event at all.
        return KochbarApplication.isPhone() && super.onInterceptTouchEvent(event);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return KochbarApplication.isPhone() && super.onTouchEvent(event);
    }
}
