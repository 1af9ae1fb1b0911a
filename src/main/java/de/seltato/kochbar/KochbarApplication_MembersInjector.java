/*
 * Dagger member injector for KochbarApplication: injectMembers takes a PreferencesHelper from the
 * provider and writes it into the application's package-access field through
 * injectPreferencesHelper.
 */
package de.seltato.kochbar;

import dagger.MembersInjector;

import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Provider;

public final class KochbarApplication_MembersInjector implements MembersInjector<KochbarApplication> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public KochbarApplication_MembersInjector(Provider<PreferencesHelper> preferencesHelperProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<KochbarApplication> create(
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new KochbarApplication_MembersInjector(preferencesHelperProvider);
  }

  @Override
  public void injectMembers(KochbarApplication instance) {
    // Each call asks the provider again, so whether instances are shared depends on the provider's
    // scope.
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectPreferencesHelper(
      KochbarApplication instance, PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
