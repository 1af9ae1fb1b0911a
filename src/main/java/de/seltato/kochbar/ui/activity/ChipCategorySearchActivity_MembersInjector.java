/*
 * Assigns the activity's presenter field from a Provider. The constructor and create only store
 * the provider, so no presenter is fetched until injectMembers runs, which takes one from the
 * provider and writes it into the non-private field. The static inject method lets a caller assign
 * a presenter it already holds.
 */
package de.seltato.kochbar.ui.activity;

import dagger.MembersInjector;

import de.seltato.kochbar.mvp.presenter.CategorySearchActivityPresenter;

import javax.inject.Provider;

public final class ChipCategorySearchActivity_MembersInjector
    implements MembersInjector<ChipCategorySearchActivity> {
  private final Provider<CategorySearchActivityPresenter> categorySearchActivityPresenterProvider;

  public ChipCategorySearchActivity_MembersInjector(
      Provider<CategorySearchActivityPresenter> categorySearchActivityPresenterProvider) {
    this.categorySearchActivityPresenterProvider = categorySearchActivityPresenterProvider;
  }

  public static MembersInjector<ChipCategorySearchActivity> create(
      Provider<CategorySearchActivityPresenter> categorySearchActivityPresenterProvider) {
    return new ChipCategorySearchActivity_MembersInjector(
        categorySearchActivityPresenterProvider);
  }

  @Override
  public void injectMembers(ChipCategorySearchActivity instance) {
    // get is called once per injection; whether each call returns a new presenter depends on the
    // provider's scope.
    injectCategorySearchActivityPresenter(
        instance, categorySearchActivityPresenterProvider.get());
  }

  public static void injectCategorySearchActivityPresenter(
      ChipCategorySearchActivity instance,
      CategorySearchActivityPresenter categorySearchActivityPresenter) {
    instance.categorySearchActivityPresenter = categorySearchActivityPresenter;
  }
}
