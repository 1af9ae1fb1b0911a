/*
 * Looks up the rating row's username and date texts, avatar image, item layout and star container
 * in the row view and assigns them to the holder's fields when constructed. unbind sets all five
 * fields back to null, so the holder drops its references to the row's views.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class AllRatingsAdapter$RatingsViewHolder_ViewBinding implements
    Unbinder {
  private AllRatingsAdapter.RatingsViewHolder target;

  public AllRatingsAdapter$RatingsViewHolder_ViewBinding(AllRatingsAdapter.RatingsViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the layout lacks the id or
    // the view has a different type.
    target.commentUsername = Utils.findRequiredViewAsType(source, R.id.commentUsername, "field 'commentUsername'", AppCompatTextView.class);
    target.commentDate = Utils.findRequiredViewAsType(source, R.id.commentDate, "field 'commentDate'", AppCompatTextView.class);
    target.commentImage = Utils.findRequiredViewAsType(source, R.id.commentImage, "field 'commentImage'", AppCompatImageView.class);
    target.itemWrapper = Utils.findRequiredViewAsType(source, R.id.itemWrapper, "field 'itemWrapper'", RelativeLayout.class);
    target.ratingWrapper = Utils.findRequiredViewAsType(source, R.id.ratingWrapper, "field 'ratingWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AllRatingsAdapter.RatingsViewHolder target = this.target;
    // target is cleared at the end of the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentUsername = null;
    target.commentDate = null;
    target.commentImage = null;
    target.itemWrapper = null;
    target.ratingWrapper = null;

    this.target = null;
  }
}
