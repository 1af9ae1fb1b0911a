/*
 * Supplies TopRecipeFragment's kochbarService field from a Provider. injectMembers takes one
 * instance from the provider on each call and assigns it through the static injectKochbarService,
 * which writes the package-private field directly. create is a factory that wraps a provider in a
 * new injector.
 */
package de.seltato.kochbar.ui.fragment;

import dagger.MembersInjector;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class TopRecipeFragment_MembersInjector implements MembersInjector<TopRecipeFragment> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public TopRecipeFragment_MembersInjector(Provider<KochbarService> kochbarServiceProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  public static MembersInjector<TopRecipeFragment> create(
      Provider<KochbarService> kochbarServiceProvider) {
    return new TopRecipeFragment_MembersInjector(kochbarServiceProvider);
  }

  @Override
  public void injectMembers(TopRecipeFragment instance) {
    injectKochbarService(instance, kochbarServiceProvider.get());
  }

  public static void injectKochbarService(TopRecipeFragment instance,
      KochbarService kochbarService) {
    instance.kochbarService = kochbarService;
  }
}
