/*
 * Dagger members injector for SimilarTipFragment: injectMembers takes a
 * SimilarTipFragmentPresenter from the stored provider and passes it to the static
 * injectSimilarTipFragmentPresenter, which writes it into the fragment's package-visible field.
 * The static create method only wraps the provider in a new injector.
 */
package de.seltato.kochbar.ui.fragment;

import dagger.MembersInjector;

import de.seltato.kochbar.mvp.presenter.SimilarTipFragmentPresenter;

import javax.inject.Provider;

public final class SimilarTipFragment_MembersInjector
    implements MembersInjector<SimilarTipFragment> {
  private final Provider<SimilarTipFragmentPresenter> similarTipFragmentPresenterProvider;

  public SimilarTipFragment_MembersInjector(
      Provider<SimilarTipFragmentPresenter> similarTipFragmentPresenterProvider) {
    this.similarTipFragmentPresenterProvider = similarTipFragmentPresenterProvider;
  }

  public static MembersInjector<SimilarTipFragment> create(
      Provider<SimilarTipFragmentPresenter> similarTipFragmentPresenterProvider) {
    return new SimilarTipFragment_MembersInjector(similarTipFragmentPresenterProvider);
  }

  @Override
  public void injectMembers(SimilarTipFragment instance) {
    // Each call asks the provider again and overwrites the field, so a fragment injected twice
    // holds whatever the provider returned last.
    injectSimilarTipFragmentPresenter(instance, similarTipFragmentPresenterProvider.get());
  }

  public static void injectSimilarTipFragmentPresenter(
      SimilarTipFragment instance,
      SimilarTipFragmentPresenter similarTipFragmentPresenter) {
    instance.similarTipFragmentPresenter = similarTipFragmentPresenter;
  }
}
