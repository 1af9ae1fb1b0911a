/*
 * Connects the fragment's view fields to views in an inflated layout and wires up the cook-mode
 * button. The constructor looks up each required id in the source view and casts it to the field's
 * type; ButterKnife's Utils throws if a view is missing or has the wrong type, naming the field in
 * the message. The cook-mode button also gets a click listener that calls onCookModeClicked, and
 * that view is kept in view2131230899 so that unbind can remove the listener. unbind clears the
 * target reference first and then every bound field, so a second call throws
 * IllegalStateException.
 */
package de.seltato.kochbar.ui.tablet;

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

public class TabletStepsFragment_ViewBinding implements Unbinder {
  private TabletStepsFragment target;

  private View view2131230899;

  public TabletStepsFragment_ViewBinding(final TabletStepsFragment target, View source) {
    this.target = target;

    View view;
    target.stepsRecycler = Utils.findRequiredViewAsType(source, R.id.stepsRecycler, "field 'stepsRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button_cook_mode, "field 'cookModeButton' and method 'onCookModeClicked'");
    target.cookModeButton = Utils.castView(view, R.id.button_cook_mode, "field 'cookModeButton'", AppCompatButton.class);
    view2131230899 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap normally opens cook mode only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCookModeClicked();
      }
    });
    target.similarTipPager = Utils.findRequiredViewAsType(source, R.id.similar_tip_pager, "field 'similarTipPager'", ViewPager.class);
    target.similarTipHeadline = Utils.findRequiredViewAsType(source, R.id.similar_tip_headline, "field 'similarTipHeadline'", AppCompatTextView.class);
    target.similarTipWrapper = Utils.findRequiredViewAsType(source, R.id.similar_tip_wrapper, "field 'similarTipWrapper'", RelativeLayout.class);
    target.similarRecipeRecycler = Utils.findRequiredViewAsType(source, R.id.similar_recipe_recycler, "field 'similarRecipeRecycler'", RecyclerView.class);
    target.similarRecipeLabel = Utils.findRequiredViewAsType(source, R.id.similar_recipe_label, "field 'similarRecipeLabel'", AppCompatTextView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ems_ad, "field 'adContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TabletStepsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stepsRecycler = null;
    target.cookModeButton = null;
    target.similarTipPager = null;
    target.similarTipHeadline = null;
    target.similarTipWrapper = null;
    target.similarRecipeRecycler = null;
    target.similarRecipeLabel = null;
    target.adContainer = null;

    // Removing the listener also drops the fragment reference it captured, which the button would
    // otherwise keep holding.
    view2131230899.setOnClickListener(null);
    view2131230899 = null;
  }
}
