/*
 * Connects the comments fragment's fields to views found in a root view and wires the send
 * button's click to onSendTextClicked. unbind reverses this by nulling the fields and removing the
 * click listener, and it may run only once.
 */
package de.seltato.kochbar.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;

public class CommentsFragment_ViewBinding implements Unbinder {
  private CommentsFragment target;

  private View view7f080342;

  public CommentsFragment_ViewBinding(final CommentsFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id or the view has a different type. The
    // description string names the field in that error.
    target.commentsRecycler = Utils.findRequiredViewAsType(source, R.id.commentsRecycler, "field 'commentsRecycler'", RecyclerView.class);
    target.commentsContainerView = Utils.findRequiredView(source, R.id.comments_list_container, "field 'commentsContainerView'");
    target.noCommentWrapper = Utils.findRequiredViewAsType(source, R.id.wrapper_no_comment, "field 'noCommentWrapper'", RelativeLayout.class);
    target.addComment = Utils.findRequiredViewAsType(source, R.id.add_comment_edit_text, "field 'addComment'", AppCompatEditText.class);
    target.commentLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.comment_loading_indicator, "field 'commentLoadingIndicator'", KochbarLoadingIndicator.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ems_ad, "field 'adContainer'", FrameLayout.class);
    // The send button is kept in a field so that unbind can remove its listener later. Clicks pass
    // through Butter Knife's debouncing listener before reaching onSendTextClicked.
    view = Utils.findRequiredView(source, R.id.send_text, "method 'onSendTextClicked'");
    view7f080342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendTextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CommentsFragment target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentsRecycler = null;
    target.commentsContainerView = null;
    target.noCommentWrapper = null;
    target.addComment = null;
    target.commentLoadingIndicator = null;
    target.adContainer = null;

    // Removing the listener drops the reference the button holds to this binding and its fragment.
    view7f080342.setOnClickListener(null);
    view7f080342 = null;
  }
}
