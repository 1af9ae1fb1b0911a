/*
 * Looks up each view of a comment row by its id and stores it in the matching field of the view
 * holder, then clears those fields again on unbind. The constructor does all lookups at once, so a
 * layout lacking any of the seven ids, or holding one with another view type, fails as soon as the
 * holder is created. The quoted field name is the text used in that failure message.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class CommentsRecyclerAdapter$CommentsViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind, which marks the bindings as cleared.
   */
  private CommentsRecyclerAdapter.CommentsViewHolder target;

  public CommentsRecyclerAdapter$CommentsViewHolder_ViewBinding(
      CommentsRecyclerAdapter.CommentsViewHolder target, View source) {
    this.target = target;

    target.commentUsername = Utils.findRequiredViewAsType(source, R.id.commentUsername, "field 'commentUsername'", AppCompatTextView.class);
    target.commentBody = Utils.findRequiredViewAsType(source, R.id.commentBody, "field 'commentBody'", AppCompatTextView.class);
    target.commentDate = Utils.findRequiredViewAsType(source, R.id.commentDate, "field 'commentDate'", AppCompatTextView.class);
    target.commentAddText = Utils.findRequiredViewAsType(source, R.id.commentAddText, "field 'commentAddText'", AppCompatTextView.class);
    target.commentImage = Utils.findRequiredViewAsType(source, R.id.commentImage, "field 'commentImage'", AppCompatImageView.class);
    target.commentShowButton = Utils.findRequiredViewAsType(source, R.id.commentShowButton, "field 'commentShowButton'", AppCompatButton.class);
    target.itemWrapper = Utils.findRequiredViewAsType(source, R.id.itemWrapper, "field 'itemWrapper'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CommentsRecyclerAdapter.CommentsViewHolder target = this.target;
    // A second unbind call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later unbind call hits the
    // check above.
    this.target = null;

    target.commentUsername = null;
    target.commentBody = null;
    target.commentDate = null;
    target.commentAddText = null;
    target.commentImage = null;
    target.commentShowButton = null;
    target.itemWrapper = null;
  }
}
