/*
 * Supplies SearchActivity's presenter field from a Dagger provider; injectMembers takes one
 * presenter from the provider per call and writes it into the package-visible field.
 */
package de.seltato.kochbar.ui.activity;

import dagger.MembersInjector;

import de.seltato.kochbar.mvp.presenter.SearchActivityPresenter;

import javax.inject.Provider;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final Provider<SearchActivityPresenter> searchActivityPresenterProvider;

  public SearchActivity_MembersInjector(Provider<SearchActivityPresenter> searchActivityPresenterProvider) {
    this.searchActivityPresenterProvider = searchActivityPresenterProvider;
  }

  public static MembersInjector<SearchActivity> create(
      Provider<SearchActivityPresenter> searchActivityPresenterProvider) {
    return new SearchActivity_MembersInjector(searchActivityPresenterProvider);
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    injectSearchActivityPresenter(instance, searchActivityPresenterProvider.get());
  }

  public static void injectSearchActivityPresenter(SearchActivity instance,
      SearchActivityPresenter searchActivityPresenter) {
    // A direct field write; onCreate calls attachView on the presenter right after injection, so
    // this must run first.
    instance.searchActivityPresenter = searchActivityPresenter;
  }
}
