/*
 * Supplies SplashPresenter instances from two providers. get() asks each provider for its current
 * value on every call and builds a new presenter, so no presenter or subscription set is shared
 * between calls. create only wraps the providers, and newSplashPresenter builds a presenter from
 * objects already at hand.
 */
package de.seltato.kochbar.mvp.presenter;

import dagger.internal.Factory;

import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Provider;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  private final Provider<KochbarService> kochbarServiceProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public SplashPresenter_Factory(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {  
    this.kochbarServiceProvider = kochbarServiceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public SplashPresenter get() {  
    return provideInstance(kochbarServiceProvider, preferencesHelperProvider);
  }

  public static SplashPresenter provideInstance(Provider<KochbarService> kochbarServiceProvider, Provider<PreferencesHelper> preferencesHelperProvider) {  
    // The service provider is read before the preferences helper provider, in constructor argument
    // order.
    return new SplashPresenter(kochbarServiceProvider.get(), preferencesHelperProvider.get());
  }

  public static SplashPresenter_Factory create(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {  
    return new SplashPresenter_Factory(kochbarServiceProvider, preferencesHelperProvider);
  }
  
  public static SplashPresenter newSplashPresenter(KochbarService kochbarService, PreferencesHelper preferencesHelper) {
    return new SplashPresenter(kochbarService, preferencesHelper);
  }
}
