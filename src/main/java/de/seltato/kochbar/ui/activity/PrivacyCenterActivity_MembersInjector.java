/*
 * Supplies a PrivacyCenterActivity with its PreferencesHelper. injectMembers gets a fresh value
 * from the provider on each call, then hands it to the static setter.
 */
package de.seltato.kochbar.ui.activity;

import dagger.MembersInjector;

import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Provider;

public final class PrivacyCenterActivity_MembersInjector implements MembersInjector<PrivacyCenterActivity> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public PrivacyCenterActivity_MembersInjector(Provider<PreferencesHelper> preferencesHelperProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<PrivacyCenterActivity> create(Provider<PreferencesHelper> preferencesHelperProvider) {
    return new PrivacyCenterActivity_MembersInjector(preferencesHelperProvider);
  }

  @Override
  public void injectMembers(PrivacyCenterActivity instance) {
    // The provider is asked again on every injection, so whether instances are shared depends on
    // its binding.
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  /**
   * Writes the field directly, so the field must be non-private and visible from this package.
   */
  public static void injectPreferencesHelper(PrivacyCenterActivity instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
