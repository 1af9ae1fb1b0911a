/*
 * Supplies RegisterFragmentFirstContent with its KochbarService. injectMembers asks the provider
 * for an instance on each call and writes it directly into the fragment's package-visible field,
 * which therefore cannot be private. The static injectKochbarService lets a caller assign an
 * instance it already holds.
 */
package de.seltato.kochbar.ui.fragment.login;

import dagger.MembersInjector;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class RegisterFragmentFirstContent_MembersInjector
    implements MembersInjector<RegisterFragmentFirstContent> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public RegisterFragmentFirstContent_MembersInjector(Provider<KochbarService> kochbarServiceProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  public static MembersInjector<RegisterFragmentFirstContent> create(Provider<KochbarService> kochbarServiceProvider) {
    return new RegisterFragmentFirstContent_MembersInjector(kochbarServiceProvider);
  }

  @Override
  public void injectMembers(RegisterFragmentFirstContent instance) {
    injectKochbarService(instance, kochbarServiceProvider.get());
  }

  public static void injectKochbarService(RegisterFragmentFirstContent instance,
      KochbarService kochbarService) {
    instance.kochbarService = kochbarService;
  }
}
