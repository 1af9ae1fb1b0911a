/*
 * Builds HomePresenter instances for dependency injection from two providers, one for
 * KochbarService and one for PreferencesHelper. get() delegates to provideInstance, which takes
 * the current value from each provider, so every get() call yields a new presenter. create wraps
 * the providers in a factory, while newHomePresenter takes ready dependencies and skips the
 * providers.
 */
package de.seltato.kochbar.mvp.presenter;

import dagger.internal.Factory;

import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Provider;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final Provider<KochbarService> kochbarServiceProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public HomePresenter_Factory(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public HomePresenter get() {
    return provideInstance(kochbarServiceProvider, preferencesHelperProvider);
  }

  public static HomePresenter provideInstance(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    // Each provider is asked once per call, the service first, and both values go straight to the
    // constructor.
    return new HomePresenter(kochbarServiceProvider.get(), preferencesHelperProvider.get());
  }

  public static HomePresenter_Factory create(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new HomePresenter_Factory(kochbarServiceProvider, preferencesHelperProvider);
  }

  public static HomePresenter newHomePresenter(
      KochbarService kochbarService, PreferencesHelper preferencesHelper) {
    return new HomePresenter(kochbarService, preferencesHelper);
  }
}
