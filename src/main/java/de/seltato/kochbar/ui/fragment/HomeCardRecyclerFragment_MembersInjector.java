/*
 * Assigns the presenter to a HomeCardRecyclerFragment's field for Dagger. The injector holds a
 * Provider; each injectMembers call takes one value from it and passes it to the static helper,
 * which writes the package-private field directly. Callers that already hold a presenter can use
 * the helper without a provider.
 */
package de.seltato.kochbar.ui.fragment;

import dagger.MembersInjector;

import de.seltato.kochbar.mvp.presenter.HomeCardRecyclerFragmentPresenter;

import javax.inject.Provider;

public final class HomeCardRecyclerFragment_MembersInjector
    implements MembersInjector<HomeCardRecyclerFragment> {
  private final Provider<HomeCardRecyclerFragmentPresenter>
      homeCardRecyclerFragmentPresenterProvider;

  public HomeCardRecyclerFragment_MembersInjector(
      Provider<HomeCardRecyclerFragmentPresenter> homeCardRecyclerFragmentPresenterProvider) {
    this.homeCardRecyclerFragmentPresenterProvider = homeCardRecyclerFragmentPresenterProvider;
  }

  public static MembersInjector<HomeCardRecyclerFragment> create(
      Provider<HomeCardRecyclerFragmentPresenter> homeCardRecyclerFragmentPresenterProvider) {
    return new HomeCardRecyclerFragment_MembersInjector(
        homeCardRecyclerFragmentPresenterProvider);
  }

  @Override
  public void injectMembers(HomeCardRecyclerFragment instance) {
    // A new get() happens on every injection, so whether fragments share a presenter depends on
    // the provider's scope.
    injectHomeCardRecyclerFragmentPresenter(
        instance, homeCardRecyclerFragmentPresenterProvider.get());
  }

  public static void injectHomeCardRecyclerFragmentPresenter(
      HomeCardRecyclerFragment instance,
      HomeCardRecyclerFragmentPresenter homeCardRecyclerFragmentPresenter) {
    // Works because the field is package-private and this class is in the same package.
    instance.homeCardRecyclerFragmentPresenter = homeCardRecyclerFragmentPresenter;
  }
}
