/*
 * Looks up the headline, step counter and step text views by id and assigns them to a
 * CookModeStepFragment's fields; unbind sets all three back to null.
 */
package de.seltato.kochbar.ui.fragment.cookMode;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class CookModeStepFragment_ViewBinding implements Unbinder {
  private CookModeStepFragment target;

  public CookModeStepFragment_ViewBinding(CookModeStepFragment target, View source) {
    this.target = target;

    // Each lookup fails at once when the id is missing or the view there is not an
    // AppCompatTextView.
    target.headline = Utils.findRequiredViewAsType(source, R.id.cook_mode_step_headline, "field 'headline'", AppCompatTextView.class);
    target.stepCount = Utils.findRequiredViewAsType(source, R.id.cook_mode_step_count, "field 'stepCount'", AppCompatTextView.class);
    target.stepText = Utils.findRequiredViewAsType(source, R.id.cook_mode_step_text, "field 'stepText'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    CookModeStepFragment target = this.target;
    // A second unbind call throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headline = null;
    target.stepCount = null;
    target.stepText = null;
  }
}
