/*
 * Builds ChangeProfileActivityPresenter instances for Dagger from a service provider and a
 * PreferencesHelper provider. The presenter uses the service for its profile requests and uses the
 * helper to read and save the stored login when the user data is reloaded. create only stores both
 * providers. Each get() reads both providers and constructs a new presenter, so every call returns
 * a distinct instance with its own subscriptions.
 */
package de.seltato.kochbar.mvp.presenter;

import dagger.internal.Factory;

import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Provider;

public final class ChangeProfileActivityPresenter_Factory implements Factory<ChangeProfileActivityPresenter> {
  private final Provider<KochbarService> kochbarServiceProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public ChangeProfileActivityPresenter_Factory(
      Provider<KochbarService> kochbarServiceProvider, 
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public ChangeProfileActivityPresenter get() {  
    return provideInstance(kochbarServiceProvider, preferencesHelperProvider);
  }

  public static ChangeProfileActivityPresenter provideInstance(
      Provider<KochbarService> kochbarServiceProvider, 
      Provider<PreferencesHelper> preferencesHelperProvider) {
    // The arguments follow the constructor order, service then preferences helper. Both providers
    // are read anew on every call.
    return new ChangeProfileActivityPresenter(kochbarServiceProvider.get(), preferencesHelperProvider.get());
  }

  public static ChangeProfileActivityPresenter_Factory create(
      Provider<KochbarService> kochbarServiceProvider, 
      Provider<PreferencesHelper> preferencesHelperProvider) {    
    return new ChangeProfileActivityPresenter_Factory(kochbarServiceProvider, preferencesHelperProvider);
  }

  /** Proxies {@link ChangeProfileActivityPresenter#ChangeProfileActivityPresenter(KochbarService, PreferencesHelper)}. */
  public static ChangeProfileActivityPresenter newChangeProfileActivityPresenter(KochbarService kochbarService, PreferencesHelper preferencesHelper) {
    // Builds the presenter from dependencies that are already resolved, without going through the
    // providers.
    return new ChangeProfileActivityPresenter(kochbarService, preferencesHelper);
  }
}
