/*
 * A Dagger members injector that sets the kochbarService field of a ChipCategorySearchAdapter from
 * a provider; injectMembers fetches one value from the provider per call and passes it to the
 * static setter.
 */
package de.seltato.kochbar.ui.adapter;

import dagger.MembersInjector;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class ChipCategorySearchAdapter_MembersInjector implements MembersInjector<ChipCategorySearchAdapter> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public ChipCategorySearchAdapter_MembersInjector(Provider<KochbarService> kochbarServiceProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  public static MembersInjector<ChipCategorySearchAdapter> create(
      Provider<KochbarService> kochbarServiceProvider) {
    return new ChipCategorySearchAdapter_MembersInjector(kochbarServiceProvider);
  }

  @Override
  public void injectMembers(ChipCategorySearchAdapter instance) {
    injectKochbarService(instance, kochbarServiceProvider.get());
  }

  public static void injectKochbarService(ChipCategorySearchAdapter instance,
      KochbarService kochbarService) {
    // The field is assigned directly, so it must stay non-private and in this package.
    instance.kochbarService = kochbarService;
  }
}
