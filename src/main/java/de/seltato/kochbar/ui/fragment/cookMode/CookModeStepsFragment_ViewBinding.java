/*
 * Finds the step pager and its circle indicator by id and stores them in a CookModeStepsFragment's
 * fields; unbind nulls both and throws IllegalStateException if called again.
 */
package de.seltato.kochbar.ui.fragment.cookMode;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;
import de.seltato.kochbar.ui.CustomViewPager;

import me.relex.circleindicator.CircleIndicator;

public class CookModeStepsFragment_ViewBinding implements Unbinder {
  private CookModeStepsFragment target;

  public CookModeStepsFragment_ViewBinding(CookModeStepsFragment target, View source) {
    this.target = target;

    // The view must be of the app's CustomViewPager type, not just any ViewPager, or the lookup
    // fails.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.cook_mode_steps_view_pager, "field 'viewPager'", CustomViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.cook_mode_indicator, "field 'indicator'", CircleIndicator.class);
  }

  @Override
  public void unbind() {
    CookModeStepsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
  }
}
