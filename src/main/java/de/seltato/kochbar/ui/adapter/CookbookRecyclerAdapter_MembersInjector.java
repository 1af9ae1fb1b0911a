/*
 * Dagger member injector for the adapter. injectMembers takes one KochbarService from the provider
 * on each call and writes it straight into the adapter's package-private field, so that field
 * cannot be private or final.
 */
package de.seltato.kochbar.ui.adapter;

import dagger.MembersInjector;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class CookbookRecyclerAdapter_MembersInjector implements MembersInjector<CookbookRecyclerAdapter> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public CookbookRecyclerAdapter_MembersInjector(Provider<KochbarService> kochbarServiceProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  public static MembersInjector<CookbookRecyclerAdapter> create(
      Provider<KochbarService> kochbarServiceProvider) {
    return new CookbookRecyclerAdapter_MembersInjector(kochbarServiceProvider);
  }

  @Override
  public void injectMembers(CookbookRecyclerAdapter instance) {
    // The provider is called once per injection, and whether it returns a shared instance depends
    // on the provider.
    injectKochbarService(instance, kochbarServiceProvider.get());
  }

  public static void injectKochbarService(CookbookRecyclerAdapter instance,
      KochbarService kochbarService) {
    instance.kochbarService = kochbarService;
  }
}
