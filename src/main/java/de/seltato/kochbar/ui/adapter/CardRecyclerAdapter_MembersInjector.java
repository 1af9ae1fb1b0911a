/*
 * Supplies a CardRecyclerAdapter with its KochbarService. injectMembers takes an instance from the
 * provider and assigns it to the adapter's kochbarService field through the static
 * injectKochbarService, which can also set a given instance directly.
 */
package de.seltato.kochbar.ui.adapter;

import dagger.MembersInjector;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class CardRecyclerAdapter_MembersInjector implements MembersInjector<CardRecyclerAdapter> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public CardRecyclerAdapter_MembersInjector(Provider<KochbarService> kochbarServiceProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  public static MembersInjector<CardRecyclerAdapter> create(Provider<KochbarService> kochbarServiceProvider) {
      return new CardRecyclerAdapter_MembersInjector(kochbarServiceProvider);
  }

  @Override
  public void injectMembers(CardRecyclerAdapter instance) {
    // get() is called on every injection, so whether adapters share one service depends on the
    // provider.
    injectKochbarService(instance, kochbarServiceProvider.get());
  }

  public static void injectKochbarService(CardRecyclerAdapter instance, KochbarService kochbarService) {
    instance.kochbarService = kochbarService;
  }
}
