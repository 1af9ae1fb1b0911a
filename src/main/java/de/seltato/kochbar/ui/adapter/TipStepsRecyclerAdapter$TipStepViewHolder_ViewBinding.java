/*
 * Fills the three view fields of a tip step holder from its item view and clears them on unbind.
 * The constructor looks up the headline text, the description text and the nested image list by
 * id. findRequiredViewAsType gets each field's name for its error message in case a view is
 * missing or of the wrong class. unbind nulls target before clearing, so calling it twice throws.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class TipStepsRecyclerAdapter$TipStepViewHolder_ViewBinding implements Unbinder {
  private TipStepsRecyclerAdapter.TipStepViewHolder target;

  @UiThread
  public TipStepsRecyclerAdapter$TipStepViewHolder_ViewBinding(
      TipStepsRecyclerAdapter.TipStepViewHolder target, View source) {
    this.target = target;

    target.tipStepHeadLine = Utils.findRequiredViewAsType(source, R.id.tip_step_headline, "field 'tipStepHeadLine'", AppCompatTextView.class);
    target.tipStepDescription = Utils.findRequiredViewAsType(source, R.id.tip_step_description, "field 'tipStepDescription'", AppCompatTextView.class);
    // This nested RecyclerView is the one TipStepsRecyclerAdapter gives a fresh
    // TipStepImageRecyclerAdapter for each step that has images.
    target.imageRecycler = Utils.findRequiredViewAsType(source, R.id.tip_step_image_recycler, "field 'imageRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipStepsRecyclerAdapter.TipStepViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipStepHeadLine = null;
    target.tipStepDescription = null;
    target.imageRecycler = null;
  }
}
