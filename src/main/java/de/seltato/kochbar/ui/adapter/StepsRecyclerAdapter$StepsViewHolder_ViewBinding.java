/*
 * Looks up the four views of a recipe step row by resource ID and stores them in a
 * StepsViewHolder's fields, then nulls them on unbind. Binding needs an inflated step layout, and
 * unbind may run only once.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class StepsRecyclerAdapter$StepsViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. Setting it to null in unbind makes a second unbind throw.
   */
  private StepsRecyclerAdapter.StepsViewHolder target;

  public StepsRecyclerAdapter$StepsViewHolder_ViewBinding(
      StepsRecyclerAdapter.StepsViewHolder target, View source) {
    this.target = target;

    // A missing ID or a wrong view type throws here, naming the field in the message.
    target.stepDescription = Utils.findRequiredViewAsType(source, R.id.stepDescription, "field 'stepDescription'", AppCompatTextView.class);
    target.stepNumber = Utils.findRequiredViewAsType(source, R.id.stepNumber, "field 'stepNumber'", AppCompatTextView.class);
    // The separator line is only ever shown or hidden, so a plain View is enough.
    target.stepsLine = Utils.findRequiredView(source, R.id.stepsLine, "field 'stepsLine'");
    target.stepHeadline = Utils.findRequiredViewAsType(source, R.id.stepHeadline, "field 'stepHeadline'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    StepsRecyclerAdapter.StepsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stepDescription = null;
    target.stepNumber = null;
    target.stepsLine = null;
    target.stepHeadline = null;
  }
}
