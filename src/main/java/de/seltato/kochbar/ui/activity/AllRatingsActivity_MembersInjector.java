/*
 * Writes a presenter into an AllRatingsActivity. The provider is stored at construction; each
 * injectMembers call asks it for a presenter and assigns that to the activity's package-private
 * field, which is why this class sits in the activity's package. The static helper does the
 * assignment alone for callers that already hold a presenter.
 */
package de.seltato.kochbar.ui.activity;

import dagger.MembersInjector;

import de.seltato.kochbar.mvp.presenter.AllRatingsActivityPresenter;

import javax.inject.Provider;

public final class AllRatingsActivity_MembersInjector implements MembersInjector<AllRatingsActivity> {
  private final Provider<AllRatingsActivityPresenter> allRatingsActivityPresenterProvider;

  public AllRatingsActivity_MembersInjector(
      Provider<AllRatingsActivityPresenter> allRatingsActivityPresenterProvider) {
    this.allRatingsActivityPresenterProvider = allRatingsActivityPresenterProvider;
  }

  public static MembersInjector<AllRatingsActivity> create(
      Provider<AllRatingsActivityPresenter> allRatingsActivityPresenterProvider) {
    return new AllRatingsActivity_MembersInjector(allRatingsActivityPresenterProvider);
  }

  @Override
  public void injectMembers(AllRatingsActivity instance) {
    // get() runs once per injection, so whether activities share a presenter depends on the
    // provider.
    injectAllRatingsActivityPresenter(instance, allRatingsActivityPresenterProvider.get());
  }

  public static void injectAllRatingsActivityPresenter(
      AllRatingsActivity instance, AllRatingsActivityPresenter allRatingsActivityPresenter) {
    instance.allRatingsActivityPresenter = allRatingsActivityPresenter;
  }
}
