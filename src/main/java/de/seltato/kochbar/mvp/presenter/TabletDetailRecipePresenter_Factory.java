/*
 * Builds TabletDetailRecipePresenter instances for dependency injection. It holds one provider for
 * KochbarService and one for PreferencesHelper. On every get() it pulls a value from both and
 * passes them to the presenter constructor in that order.
 */
package de.seltato.kochbar.mvp.presenter;

import dagger.internal.Factory;

import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Provider;

public final class TabletDetailRecipePresenter_Factory implements Factory<TabletDetailRecipePresenter> {
  private final Provider<KochbarService> kochbarServiceProvider;
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public TabletDetailRecipePresenter_Factory(Provider<KochbarService> kochbarServiceProvider, Provider<PreferencesHelper> preferencesHelperProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public TabletDetailRecipePresenter get() {
    // Each call constructs a new presenter because nothing here caches the result.
    return provideInstance(kochbarServiceProvider, preferencesHelperProvider);
  }

  public static TabletDetailRecipePresenter provideInstance(Provider<KochbarService> kochbarServiceProvider, Provider<PreferencesHelper> preferencesHelperProvider) {
    return new TabletDetailRecipePresenter(kochbarServiceProvider.get(), preferencesHelperProvider.get());
  }

  /**
   * Only stores the providers, so neither provider is queried until get() runs.
   */
  public static TabletDetailRecipePresenter_Factory create(Provider<KochbarService> kochbarServiceProvider, Provider<PreferencesHelper> preferencesHelperProvider) {
    return new TabletDetailRecipePresenter_Factory(kochbarServiceProvider, preferencesHelperProvider);
  }

  /**
   * Skips the providers for callers that already hold both dependencies.
   */
  public static TabletDetailRecipePresenter newTabletDetailRecipePresenter(KochbarService kochbarService, PreferencesHelper preferencesHelper) {
    return new TabletDetailRecipePresenter(kochbarService, preferencesHelper);
  }
}
