/*
 * Sets CookbookFragment's kochbarService field from a Dagger Provider. injectMembers asks the
 * provider for a value on each call and assigns it through the static injectKochbarService, which
 * needs the field to be non-private and in this package.
 */
package de.seltato.kochbar.ui.fragment.cookbook;

import dagger.MembersInjector;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class CookbookFragment_MembersInjector implements MembersInjector<CookbookFragment> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public CookbookFragment_MembersInjector(Provider<KochbarService> kochbarServiceProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  public static MembersInjector<CookbookFragment> create(Provider<KochbarService> kochbarServiceProvider) {
    return new CookbookFragment_MembersInjector(kochbarServiceProvider);
  }

  @Override
  public void injectMembers(CookbookFragment instance) {
    injectKochbarService(instance, kochbarServiceProvider.get());
  }

  public static void injectKochbarService(CookbookFragment instance, KochbarService kochbarService) {
    instance.kochbarService = kochbarService;
  }
}
