/*
 * Sets the kochbarService field of an AGBDialogFragment from a provider. injectMembers asks the
 * provider for a service on each call and assigns it through the static injectKochbarService,
 * which writes the field directly and so needs it to be visible in this package.
 */
package de.seltato.kochbar.ui.fragment;

import dagger.MembersInjector;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class AGBDialogFragment_MembersInjector implements MembersInjector<AGBDialogFragment> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public AGBDialogFragment_MembersInjector(Provider<KochbarService> kochbarServiceProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  public static MembersInjector<AGBDialogFragment> create(
      Provider<KochbarService> kochbarServiceProvider) {
    return new AGBDialogFragment_MembersInjector(kochbarServiceProvider);
  }

  @Override
  public void injectMembers(AGBDialogFragment instance) {
    injectKochbarService(instance, kochbarServiceProvider.get());
  }

  public static void injectKochbarService(AGBDialogFragment instance,
      KochbarService kochbarService) {
    instance.kochbarService = kochbarService;
  }
}
