/*
 * Builds NormalLoginPresenter instances for dependency injection from a KochbarService provider
 * and a PreferencesHelper provider. get() delegates to provideInstance, which asks each provider
 * for its value at that moment and calls the presenter constructor, so every get() call creates a
 * new presenter. create wraps both providers in a factory, and newNormalLoginPresenter builds a
 * presenter from dependencies the caller already holds.
 */
package de.seltato.kochbar.mvp.presenter;

import dagger.internal.Factory;

import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Provider;

public final class NormalLoginPresenter_Factory implements Factory<NormalLoginPresenter> {
  private final Provider<KochbarService> kochbarServiceProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public NormalLoginPresenter_Factory(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public NormalLoginPresenter get() {
    return provideInstance(kochbarServiceProvider, preferencesHelperProvider);
  }

  public static NormalLoginPresenter provideInstance(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    // Each provider is read once per call, service first, so a provider that returns new objects
    // gives each presenter its own.
    return new NormalLoginPresenter(kochbarServiceProvider.get(), preferencesHelperProvider.get());
  }

  public static NormalLoginPresenter_Factory create(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new NormalLoginPresenter_Factory(kochbarServiceProvider, preferencesHelperProvider);
  }

  public static NormalLoginPresenter newNormalLoginPresenter(
      KochbarService kochbarService, PreferencesHelper preferencesHelper) {
    return new NormalLoginPresenter(kochbarService, preferencesHelper);
  }
}
