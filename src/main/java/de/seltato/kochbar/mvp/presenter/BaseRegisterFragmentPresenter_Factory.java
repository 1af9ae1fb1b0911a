/*
 * Builds BaseRegisterFragmentPresenter instances for Dagger from two providers, one for the
 * service and one for the PreferencesHelper. create only stores both providers. Each get() then
 * reads both providers at that moment and passes the results to a new presenter, so no presenter
 * is cached here.
 */
package de.seltato.kochbar.mvp.presenter;

import dagger.internal.Factory;

import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Provider;

public final class BaseRegisterFragmentPresenter_Factory implements Factory<BaseRegisterFragmentPresenter> {
  private final Provider<KochbarService> kochbarServiceProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public BaseRegisterFragmentPresenter_Factory(
      Provider<KochbarService> kochbarServiceProvider, 
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public BaseRegisterFragmentPresenter get() {  
    return provideInstance(kochbarServiceProvider, preferencesHelperProvider);
  }

  public static BaseRegisterFragmentPresenter provideInstance(
      Provider<KochbarService> kochbarServiceProvider, 
      Provider<PreferencesHelper> preferencesHelperProvider) {
    // The service comes first and the preferences helper second, matching the constructor's
    // parameter order. Both providers are read anew on every call, so whether two presenters share
    // the same objects depends on how those providers are scoped.
    return new BaseRegisterFragmentPresenter(kochbarServiceProvider.get(), preferencesHelperProvider.get());
  }

  public static BaseRegisterFragmentPresenter_Factory create(
      Provider<KochbarService> kochbarServiceProvider, 
      Provider<PreferencesHelper> preferencesHelperProvider) {    
    return new BaseRegisterFragmentPresenter_Factory(kochbarServiceProvider, preferencesHelperProvider);
  }

  /** Proxies {@link BaseRegisterFragmentPresenter#BaseRegisterFragmentPresenter(KochbarService, PreferencesHelper)}. */
  public static BaseRegisterFragmentPresenter newBaseRegisterFragmentPresenter(KochbarService kochbarService, PreferencesHelper preferencesHelper) {
    // Bypasses the providers entirely, for callers that already hold both dependencies.
    return new BaseRegisterFragmentPresenter(kochbarService, preferencesHelper);
  }
}
