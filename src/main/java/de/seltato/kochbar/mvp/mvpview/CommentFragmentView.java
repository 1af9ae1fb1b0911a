/*
 * View contract for a comments fragment, whose two null checks let a caller test whether the
 * wrapper and the recycler exist before using them.
 */
package de.seltato.kochbar.mvp.mvpview;

import de.seltato.kochbar.model.KochbarComment;

import java.util.List;

public interface CommentFragmentView extends MvpView {

    void showComments(List<KochbarComment> comments);

    void reportDetailCommentSend();

    void showLoginDialog();

    void showToast(String message);

    void hideKeyboard();

    boolean isWrapperNull();

    boolean isRecyclerNull();

    void showWrapper();

    void hideWrapper();

    void hideProgressbar();
}
