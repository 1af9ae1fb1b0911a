/*
 * Supplies the comments fragment's presenter from a Provider. injectMembers fetches an instance
 * from the provider on each call and hands it to the static setter, which writes the
 * package-private field directly. For that reason the field must stay non-private and in this
 * package.
 */
package de.seltato.kochbar.ui.fragment;

import dagger.MembersInjector;

import de.seltato.kochbar.mvp.presenter.CommentFragmentPresenter;

import javax.inject.Provider;

public final class CommentsFragment_MembersInjector implements MembersInjector<CommentsFragment> {
  private final Provider<CommentFragmentPresenter> commentFragmentPresenterProvider;

  public CommentsFragment_MembersInjector(
      Provider<CommentFragmentPresenter> commentFragmentPresenterProvider) {
    this.commentFragmentPresenterProvider = commentFragmentPresenterProvider;
  }

  public static MembersInjector<CommentsFragment> create(
      Provider<CommentFragmentPresenter> commentFragmentPresenterProvider) {
    return new CommentsFragment_MembersInjector(commentFragmentPresenterProvider);
  }

  @Override
  public void injectMembers(CommentsFragment instance) {
    // The provider is queried on every injection, so each fragment receives whatever instance the
    // provider's scope yields.
    injectCommentFragmentPresenter(instance, commentFragmentPresenterProvider.get());
  }

  public static void injectCommentFragmentPresenter(CommentsFragment instance,
      CommentFragmentPresenter commentFragmentPresenter) {
    instance.commentFragmentPresenter = commentFragmentPresenter;
  }
}
