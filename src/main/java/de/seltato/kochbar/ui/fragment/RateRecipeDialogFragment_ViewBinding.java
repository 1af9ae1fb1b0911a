/*
 * Butter Knife binding for RateRecipeDialogFragment: the constructor looks up the title text,
 * rating bar layout and save button in the inflated view and writes them into the fragment's
 * fields, and unbind clears those fields again.
 */
package de.seltato.kochbar.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class RateRecipeDialogFragment_ViewBinding implements Unbinder {
  private RateRecipeDialogFragment target;

  public RateRecipeDialogFragment_ViewBinding(RateRecipeDialogFragment target, View source) {
    this.target = target;

    target.rateRecipeTitleTxt = Utils.findRequiredViewAsType(source, R.id.rate_recipe_title_txt, "field 'rateRecipeTitleTxt'", AppCompatTextView.class);
    target.ratingBar = Utils.findRequiredView(source, R.id.rating_bar_layout, "field 'ratingBar'");
    target.btnRate = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'btnRate'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    RateRecipeDialogFragment target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rateRecipeTitleTxt = null;
    target.ratingBar = null;
    target.btnRate = null;
  }
}
