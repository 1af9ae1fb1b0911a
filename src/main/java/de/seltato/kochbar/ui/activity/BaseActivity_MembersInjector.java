/*
 * Fills BaseActivity's two injected fields from their providers. injectMembers asks each provider
 * for one value per call and assigns it directly, which is why the fields are package-private. The
 * static per-field methods are also called by subclass injectors, so the base fields get set in
 * the same way.
 */
package de.seltato.kochbar.ui.activity;

import dagger.MembersInjector;

import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<KochbarService> kochbarServiceProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public BaseActivity_MembersInjector(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new BaseActivity_MembersInjector(kochbarServiceProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // The KochbarService is set before the PreferencesHelper; each provider's get is called once
    // for each injected activity.
    injectKochbarService(instance, kochbarServiceProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectKochbarService(BaseActivity instance, KochbarService kochbarService) {
    instance.kochbarService = kochbarService;
  }

  public static void injectPreferencesHelper(
      BaseActivity instance, PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
