/*
 * Builds LoginActivityPresenter instances for dependency injection from a KochbarService provider
 * and a PreferencesHelper provider. get() goes through provideInstance, which takes a value from
 * each provider at call time and passes both to the presenter constructor, so each get() yields a
 * new presenter. create turns the two providers into a factory. newLoginActivityPresenter skips
 * the providers and uses dependencies the caller already holds.
 */
package de.seltato.kochbar.mvp.presenter;

import dagger.internal.Factory;

import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Provider;

public final class LoginActivityPresenter_Factory implements Factory<LoginActivityPresenter> {
  private final Provider<KochbarService> kochbarServiceProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public LoginActivityPresenter_Factory(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public LoginActivityPresenter get() {
    return provideInstance(kochbarServiceProvider, preferencesHelperProvider);
  }

  public static LoginActivityPresenter provideInstance(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    // The service is passed first and the preferences helper second, with each provider asked once
    // per call.
    return new LoginActivityPresenter(kochbarServiceProvider.get(), preferencesHelperProvider.get());
  }

  public static LoginActivityPresenter_Factory create(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new LoginActivityPresenter_Factory(kochbarServiceProvider, preferencesHelperProvider);
  }

  public static LoginActivityPresenter newLoginActivityPresenter(
      KochbarService kochbarService, PreferencesHelper preferencesHelper) {
    return new LoginActivityPresenter(kochbarService, preferencesHelper);
  }
}
