/*
 * Looks up each required view in the activity's layout by id, stores it in the matching field of
 * the activity, and can clear those fields again. The one-argument constructor uses the window's
 * decor view as the root to search, and the two-argument constructor does the lookups. Views are
 * found only at construction, and unbind may run only once.
 */
package de.seltato.kochbar.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class OnBoardingActivity_ViewBinding implements Unbinder {
  private OnBoardingActivity target;

  public OnBoardingActivity_ViewBinding(OnBoardingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OnBoardingActivity_ViewBinding(OnBoardingActivity target, View source) {
    this.target = target;

    // A view that is missing or of the wrong type makes the lookup throw, and the quoted text
    // names the field in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.onBoarding_pager, "field 'mViewPager'", ViewPager.class);
    target.zero = Utils.findRequiredViewAsType(source, R.id.intro_indicator_0, "field 'zero'", ImageView.class);
    target.one = Utils.findRequiredViewAsType(source, R.id.intro_indicator_1, "field 'one'", ImageView.class);
    target.two = Utils.findRequiredViewAsType(source, R.id.intro_indicator_2, "field 'two'", ImageView.class);
    target.three = Utils.findRequiredViewAsType(source, R.id.intro_indicator_3, "field 'three'", ImageView.class);
    target.txtLabelWithoutLoging = Utils.findRequiredViewAsType(source, R.id.label_without_Login, "field 'txtLabelWithoutLoging'", TextView.class);
    target.onBoardingBtnEmail = Utils.findRequiredViewAsType(source, R.id.onBoarding_btn_email, "field 'onBoardingBtnEmail'", Button.class);
  }

  @Override
  public void unbind() {
    OnBoardingActivity target = this.target;
    // A second unbind throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so any later unbind call hits the check above.
    this.target = null;

    target.mViewPager = null;
    target.zero = null;
    target.one = null;
    target.two = null;
    target.three = null;
    target.txtLabelWithoutLoging = null;
    target.onBoardingBtnEmail = null;
  }
}
