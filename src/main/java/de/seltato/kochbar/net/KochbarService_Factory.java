/*
 * Dagger-style factory that builds a new KochbarService on each get(), passing the provider's
 * current PreferencesHelper. It does no caching itself, so each call rebuilds the whole HTTP
 * client.
 */
package de.seltato.kochbar.net;

import dagger.internal.Factory;

import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Provider;

public final class KochbarService_Factory implements Factory<KochbarService> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public KochbarService_Factory(Provider<PreferencesHelper> preferencesHelperProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public KochbarService get() {
    return new KochbarService(preferencesHelperProvider.get());
  }

  public static Factory<KochbarService> create(
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new KochbarService_Factory(preferencesHelperProvider);
  }
}
