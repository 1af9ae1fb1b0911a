/*
 * Binds StepsFragment's seven view fields to children of a root view and makes the cook-mode
 * button call onCookModeClicked; unbind clears them and the listener. Each lookup throws if the id
 * is missing or the view has another type, so the layout must contain all seven ids. A second
 * unbind call throws because target is cleared first.
 */
package de.seltato.kochbar.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

import me.relex.circleindicator.CircleIndicator;

public class StepsFragment_ViewBinding implements Unbinder {
  private StepsFragment target;

  /**
   * Kept only so unbind can detach the cook-mode click listener.
   */
  private View view7f0900f3;

  public StepsFragment_ViewBinding(final StepsFragment target, View source) {
    this.target = target;

    View view;
    target.stepsRecycler = Utils.findRequiredViewAsType(source, R.id.stepsRecycler, "field 'stepsRecycler'", RecyclerView.class);
    // The cook-mode button is looked up once and then cast, because the same view is both a field
    // and a click target; the description string names both for the error message.
    view = Utils.findRequiredView(source, R.id.button_cook_mode, "field 'cookModeButton' and method 'onCookModeClicked'");
    target.cookModeButton = Utils.castView(view, R.id.button_cook_mode, "field 'cookModeButton'", AppCompatButton.class);
    view7f0900f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCookModeClicked();
      }
    });
    target.similarTipPager = Utils.findRequiredViewAsType(source, R.id.similar_tip_pager, "field 'similarTipPager'", ViewPager.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.tip_page_indicator, "field 'pageIndicator'", CircleIndicator.class);
    target.similarTipHeadline = Utils.findRequiredViewAsType(source, R.id.similar_tip_headline, "field 'similarTipHeadline'", AppCompatTextView.class);
    target.similarTipWrapper = Utils.findRequiredViewAsType(source, R.id.similar_tip_wrapper, "field 'similarTipWrapper'", RelativeLayout.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ems_ad, "field 'adContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    StepsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeat call hits the already-cleared check.
    this.target = null;

    target.stepsRecycler = null;
    target.cookModeButton = null;
    target.similarTipPager = null;
    target.pageIndicator = null;
    target.similarTipHeadline = null;
    target.similarTipWrapper = null;
    target.adContainer = null;

    view7f0900f3.setOnClickListener(null);
    view7f0900f3 = null;
  }
}
