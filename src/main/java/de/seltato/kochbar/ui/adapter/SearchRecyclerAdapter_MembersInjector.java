/*
 * Sets the kochbarService field of a SearchRecyclerAdapter from a Dagger provider. injectMembers
 * takes a service from the provider on every call and hands it to injectKochbarService, which only
 * assigns the field, so that field must not be private.
 */
package de.seltato.kochbar.ui.adapter;

import dagger.MembersInjector;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class SearchRecyclerAdapter_MembersInjector implements MembersInjector<SearchRecyclerAdapter> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public SearchRecyclerAdapter_MembersInjector(Provider<KochbarService> kochbarServiceProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  public static MembersInjector<SearchRecyclerAdapter> create(
      Provider<KochbarService> kochbarServiceProvider) {
    return new SearchRecyclerAdapter_MembersInjector(kochbarServiceProvider);
  }

  @Override
  public void injectMembers(SearchRecyclerAdapter instance) {
    injectKochbarService(instance, kochbarServiceProvider.get());
  }

  public static void injectKochbarService(SearchRecyclerAdapter instance,
      KochbarService kochbarService) {
    instance.kochbarService = kochbarService;
  }
}
