/*
 * Supplies FilterDialogFragment's injected kochbarService field. The instance holds a provider,
 * and each injectMembers call takes a KochbarService from it and stores it through the static
 * injectKochbarService, which can also be called directly with a given service.
 */
package de.seltato.kochbar.ui.fragment;

import dagger.MembersInjector;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class FilterDialogFragment_MembersInjector
    implements MembersInjector<FilterDialogFragment> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public FilterDialogFragment_MembersInjector(Provider<KochbarService> kochbarServiceProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  public static MembersInjector<FilterDialogFragment> create(
      Provider<KochbarService> kochbarServiceProvider) {
    return new FilterDialogFragment_MembersInjector(kochbarServiceProvider);
  }

  @Override
  public void injectMembers(FilterDialogFragment instance) {
    // The provider is asked once per injection, so its scoping decides whether fragments share a
    // service.
    injectKochbarService(instance, kochbarServiceProvider.get());
  }

  public static void injectKochbarService(
      FilterDialogFragment instance, KochbarService kochbarService) {
    instance.kochbarService = kochbarService;
  }
}
