/*
 * Loads a recipe's comments from KochbarService and posts new ones, and passes the results to a
 * CommentFragmentView. Both network calls run on the io scheduler and deliver their results on the
 * Android main thread. Every subscription goes into one CompositeSubscription, which detachView
 * unsubscribes. sendComment returns without doing anything when no view is attached, while the
 * loadComments callbacks check the view again on each event. A successful post calls loadComments
 * again, so the list is fetched anew after each new comment.
 */
package de.seltato.kochbar.mvp.presenter;

import de.seltato.kochbar.model.CommentResult;
import de.seltato.kochbar.model.KochbarComment;
import de.seltato.kochbar.model.RecipeComment;
import de.seltato.kochbar.mvp.mvpview.CommentFragmentView;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CommentFragmentPresenter implements Presenter<CommentFragmentView> {

    private CommentFragmentView commentFragmentView;
    /**
     * Collects every started request so that detachView can cancel all of them with one call.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private KochbarService kochbarService;
    private PreferencesHelper preferencesHelper;

    @Inject
    CommentFragmentPresenter(KochbarService kochbarService, PreferencesHelper preferencesHelper) {
        this.kochbarService = kochbarService;
        this.preferencesHelper = preferencesHelper;
    }

    @Override
    public void attachView(CommentFragmentView view) {
        this.commentFragmentView = view;
    }

    @Override
    public void detachView() {
        commentFragmentView = null;
        subscriptions.unsubscribe();
    }

    /**
     * The callbacks below check the view again on each event, because detachView may have cleared
     * it after the request started.
     */
    public void loadComments(final int recipeId) {
        subscriptions.add(kochbarService.getComments(recipeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentResult>() {
                    @Override
                    public void onCompleted() {
                        if (commentFragmentView == null) {
                            return;
                        }
                        commentFragmentView.hideProgressbar();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (commentFragmentView == null) {
                            return;
                        }
                        // The progress bar is hidden before the wrapper check, so it does not stay
                        // visible when the wrapper is missing. The wrapper is then shown as the
                        // failure state.
                        commentFragmentView.hideProgressbar();
                        if (commentFragmentView.isWrapperNull()) {
                            return;
                        }
                        commentFragmentView.showWrapper();
                    }

                    @Override
                    public void onNext(CommentResult commentResult) {
                        if (commentFragmentView == null) {
                            return;
                        }
                        List<KochbarComment> commentList = commentResult.getComments();
                        // The wrapper and the recycler must both exist before either is touched.
                        // If one is missing, the result is dropped.
                        if (commentFragmentView.isWrapperNull() || commentFragmentView.isRecyclerNull()) {
                            return;
                        }
                        // An empty list shows the wrapper instead of comments, as for a recipe
                        // with no comments yet. A list of two comments hides the wrapper and hands
                        // both comments to showComments.
                        if (commentList.size() == 0) {
                            commentFragmentView.showWrapper();
                        } else {
                            commentFragmentView.hideWrapper();
                            commentFragmentView.showComments(commentResult.getComments());
                        }
                    }
                }));
    }

    public void sendComment(final int recipeId, String commentContent) {
        if (commentFragmentView == null) {
            return;
        }

        // Login is checked before the content. A logged-out user who submits empty text therefore
        // sees the login dialog, not the toast.
        if(!preferencesHelper.isLoggedIn()) {
            commentFragmentView.showLoginDialog();
            return;
        }

        // Empty text is rejected here, and no request is made. Text of only spaces has a length
        // above zero and passes.
        if (commentContent.length() == 0) {
            commentFragmentView.showToast("Bitte einen Kommentar eingeben");
            return;
        }

        RecipeComment comment = new RecipeComment();
        comment.setCommentContent(commentContent);
        comment.setRecipeId(recipeId);
        subscriptions.add(kochbarService.postRecipeComment(comment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<KochbarComment>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        commentFragmentView.showToast("Fehler beim Erstellen des Kommentars");
                    }

                    @Override
                    public void onNext(KochbarComment comment) {
                        commentFragmentView.showToast("Kommentar erfolgreich erstellt");
                        commentFragmentView.reportDetailCommentSend();
                        // Fetches the comments from the server again, so the list includes the
                        // comment just created.
                        loadComments(recipeId);
                    }
                }));
        // Runs as soon as the request is started, not when it finishes. The keyboard therefore
        // closes while the post is still pending, and also if the post fails.
        commentFragmentView.hideKeyboard();
    }
}
