/*
 * Assigns DeepLinkActivity's kochbarService field from a provider. create wraps the provider in a
 * new injector. On each call, injectMembers asks the provider for a value and passes it to the
 * static injectKochbarService, which writes the package-private field directly and can also be
 * called on its own.
 */
package de.seltato.kochbar.ui.activity;

import dagger.MembersInjector;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class DeepLinkActivity_MembersInjector implements MembersInjector<DeepLinkActivity> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public DeepLinkActivity_MembersInjector(Provider<KochbarService> kochbarServiceProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  public static MembersInjector<DeepLinkActivity> create(
      Provider<KochbarService> kochbarServiceProvider) {
    return new DeepLinkActivity_MembersInjector(kochbarServiceProvider);
  }

  @Override
  public void injectMembers(DeepLinkActivity instance) {
    injectKochbarService(instance, kochbarServiceProvider.get());
  }

  public static void injectKochbarService(DeepLinkActivity instance,
      KochbarService kochbarService) {
    instance.kochbarService = kochbarService;
  }
}
