/*
 * Dagger members injector that fills RateRecipeDialogFragment's presenter field: injectMembers
 * asks the stored provider for a RateRecipePresenter and hands it to the static
 * injectRateRecipePresenter, which assigns the package-visible field directly.
 */
package de.seltato.kochbar.ui.fragment;

import dagger.MembersInjector;

import de.seltato.kochbar.mvp.presenter.RateRecipePresenter;

import javax.inject.Provider;

public final class RateRecipeDialogFragment_MembersInjector
    implements MembersInjector<RateRecipeDialogFragment> {
  private final Provider<RateRecipePresenter> rateRecipePresenterProvider;

  public RateRecipeDialogFragment_MembersInjector(
      Provider<RateRecipePresenter> rateRecipePresenterProvider) {
    this.rateRecipePresenterProvider = rateRecipePresenterProvider;
  }

  public static MembersInjector<RateRecipeDialogFragment> create(
      Provider<RateRecipePresenter> rateRecipePresenterProvider) {
    return new RateRecipeDialogFragment_MembersInjector(rateRecipePresenterProvider);
  }

  @Override
  public void injectMembers(RateRecipeDialogFragment instance) {
    // A presenter is fetched from the provider on each call, and the field is overwritten every
    // time the instance is injected.
    injectRateRecipePresenter(instance, rateRecipePresenterProvider.get());
  }

  public static void injectRateRecipePresenter(
      RateRecipeDialogFragment instance, RateRecipePresenter rateRecipePresenter) {
    instance.rateRecipePresenter = rateRecipePresenter;
  }
}
