/*
 * Fills the injected fields of a HomeActivity from four providers. injectMembers first sets the
 * service and the preferences helper through BaseActivity_MembersInjector, then the activity's own
 * prefHelper and homePresenter fields through the static setters below. Each injectMembers call
 * asks every provider for one value, so what the activity receives depends on how those providers
 * are scoped. The static setters can also be called alone to set a single field.
 */
package de.seltato.kochbar.ui.activity;

import dagger.MembersInjector;

import de.seltato.kochbar.mvp.presenter.HomePresenter;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<KochbarService> kochbarServiceProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  /**
   * Separate from preferencesHelperProvider although of the same type: that one feeds the field
   * set through BaseActivity_MembersInjector, this one feeds HomeActivity.prefHelper.
   */
  private final Provider<PreferencesHelper> prefHelperProvider;

  private final Provider<HomePresenter> homePresenterProvider;

  public HomeActivity_MembersInjector(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PreferencesHelper> prefHelperProvider,
      Provider<HomePresenter> homePresenterProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.prefHelperProvider = prefHelperProvider;
    this.homePresenterProvider = homePresenterProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PreferencesHelper> prefHelperProvider,
      Provider<HomePresenter> homePresenterProvider) {
    return new HomeActivity_MembersInjector(
        kochbarServiceProvider, preferencesHelperProvider, prefHelperProvider, homePresenterProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // Fields handled by BaseActivity_MembersInjector are set before the activity's own ones.
    BaseActivity_MembersInjector.injectKochbarService(instance, kochbarServiceProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    injectPrefHelper(instance, prefHelperProvider.get());
    injectHomePresenter(instance, homePresenterProvider.get());
  }

  public static void injectPrefHelper(HomeActivity instance, PreferencesHelper prefHelper) {
    instance.prefHelper = prefHelper;
  }

  public static void injectHomePresenter(HomeActivity instance, HomePresenter homePresenter) {
    instance.homePresenter = homePresenter;
  }
}
