/*
 * Sets all four injected fields of CookbookActivity. The two inherited fields are set through
 * BaseActivity_MembersInjector's static methods, and the own prefHelper and service fields follow.
 * The two PreferencesHelper providers and the two KochbarService providers are separate
 * constructor arguments; nothing here makes them return the same instance. Each provider's get is
 * called once per injectMembers call.
 */
package de.seltato.kochbar.ui.activity;

import dagger.MembersInjector;

import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Provider;

public final class CookbookActivity_MembersInjector implements MembersInjector<CookbookActivity> {
  private final Provider<KochbarService> kochbarServiceProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PreferencesHelper> prefHelperProvider;

  private final Provider<KochbarService> serviceProvider;

  public CookbookActivity_MembersInjector(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PreferencesHelper> prefHelperProvider,
      Provider<KochbarService> serviceProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.prefHelperProvider = prefHelperProvider;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<CookbookActivity> create(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PreferencesHelper> prefHelperProvider,
      Provider<KochbarService> serviceProvider) {
    return new CookbookActivity_MembersInjector(
        kochbarServiceProvider, preferencesHelperProvider, prefHelperProvider, serviceProvider);
  }

  @Override
  public void injectMembers(CookbookActivity instance) {
    // The base class fields are filled first, in the same order BaseActivity's own injector uses.
    BaseActivity_MembersInjector.injectKochbarService(instance, kochbarServiceProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    // prefHelper and service are CookbookActivity's own fields, separate from the inherited
    // preferencesHelper and kochbarService.
    injectPrefHelper(instance, prefHelperProvider.get());
    injectService(instance, serviceProvider.get());
  }

  public static void injectPrefHelper(CookbookActivity instance, PreferencesHelper prefHelper) {
    instance.prefHelper = prefHelper;
  }

  public static void injectService(CookbookActivity instance, KochbarService service) {
    instance.service = service;
  }
}
