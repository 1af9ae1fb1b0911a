/*
 * Fills DetailTipActivity's presenter field from a Provider. create wraps the provider, and
 * injectMembers takes one presenter from it and assigns it through the static
 * injectDetailTipActivityPresenter, which can also be called directly with a ready presenter.
 */
package de.seltato.kochbar.ui.activity;

import dagger.MembersInjector;

import de.seltato.kochbar.mvp.presenter.DetailTipActivityPresenter;

import javax.inject.Provider;

public final class DetailTipActivity_MembersInjector implements MembersInjector<DetailTipActivity> {
  private final Provider<DetailTipActivityPresenter> detailTipActivityPresenterProvider;

  public DetailTipActivity_MembersInjector(
      Provider<DetailTipActivityPresenter> detailTipActivityPresenterProvider) {
    this.detailTipActivityPresenterProvider = detailTipActivityPresenterProvider;
  }

  public static MembersInjector<DetailTipActivity> create(
      Provider<DetailTipActivityPresenter> detailTipActivityPresenterProvider) {
    return new DetailTipActivity_MembersInjector(detailTipActivityPresenterProvider);
  }

  @Override
  public void injectMembers(DetailTipActivity instance) {
    // The provider is asked again on every call, so whether two activities share a presenter
    // depends on how the provider is scoped.
    injectDetailTipActivityPresenter(instance, detailTipActivityPresenterProvider.get());
  }

  public static void injectDetailTipActivityPresenter(DetailTipActivity instance,
      DetailTipActivityPresenter detailTipActivityPresenter) {
    // The field is package-private, so this class has to sit in the activity's package.
    instance.detailTipActivityPresenter = detailTipActivityPresenter;
  }
}
