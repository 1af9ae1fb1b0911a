/*
 * Builds RateRecipePresenter instances for dependency injection from a KochbarService provider and
 * a PreferencesHelper provider. get() delegates to provideInstance, which reads both providers at
 * call time and passes their values to the presenter constructor, so each get() yields a new
 * presenter. create wraps the two providers in a factory, and newRateRecipePresenter takes
 * dependencies the caller already holds.
 */
package de.seltato.kochbar.mvp.presenter;

import dagger.internal.Factory;

import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Provider;

public final class RateRecipePresenter_Factory implements Factory<RateRecipePresenter> {
  private final Provider<KochbarService> kochbarServiceProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public RateRecipePresenter_Factory(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public RateRecipePresenter get() {
    return provideInstance(kochbarServiceProvider, preferencesHelperProvider);
  }

  public static RateRecipePresenter provideInstance(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    // The service is passed first and the preferences helper second, with each provider asked
    // exactly once per call.
    return new RateRecipePresenter(kochbarServiceProvider.get(), preferencesHelperProvider.get());
  }

  public static RateRecipePresenter_Factory create(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new RateRecipePresenter_Factory(kochbarServiceProvider, preferencesHelperProvider);
  }

  public static RateRecipePresenter newRateRecipePresenter(
      KochbarService kochbarService, PreferencesHelper preferencesHelper) {
    return new RateRecipePresenter(kochbarService, preferencesHelper);
  }
}
