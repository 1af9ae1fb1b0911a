/*
 * Sets ChangePasswordActivity's single injected field, the KochbarService, from a provider. create
 * builds an injector, and each injectMembers call assigns one provider.get() result.
 */
package de.seltato.kochbar.ui.activity;

import dagger.MembersInjector;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class ChangePasswordActivity_MembersInjector
    implements MembersInjector<ChangePasswordActivity> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public ChangePasswordActivity_MembersInjector(Provider<KochbarService> kochbarServiceProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  public static MembersInjector<ChangePasswordActivity> create(
      Provider<KochbarService> kochbarServiceProvider) {
    return new ChangePasswordActivity_MembersInjector(kochbarServiceProvider);
  }

  @Override
  public void injectMembers(ChangePasswordActivity instance) {
    injectKochbarService(instance, kochbarServiceProvider.get());
  }

  public static void injectKochbarService(
      ChangePasswordActivity instance, KochbarService kochbarService) {
    // Direct assignment works because the field is package-private and this class is in the same
    // package.
    instance.kochbarService = kochbarService;
  }
}
