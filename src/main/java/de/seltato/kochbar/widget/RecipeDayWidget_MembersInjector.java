/*
 * Sets the single injected field of a RecipeDayWidget, its KochbarService, taking one value from
 * the provider on each injectMembers call.
 */
package de.seltato.kochbar.widget;

import dagger.MembersInjector;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class RecipeDayWidget_MembersInjector implements MembersInjector<RecipeDayWidget> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public RecipeDayWidget_MembersInjector(Provider<KochbarService> kochbarServiceProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  public static MembersInjector<RecipeDayWidget> create(
      Provider<KochbarService> kochbarServiceProvider) {
    return new RecipeDayWidget_MembersInjector(kochbarServiceProvider);
  }

  @Override
  public void injectMembers(RecipeDayWidget instance) {
    injectKochbarService(instance, kochbarServiceProvider.get());
  }

  /**
   * Static so the field can be set directly without a provider; it overwrites any value already
   * present.
   */
  public static void injectKochbarService(RecipeDayWidget instance, KochbarService kochbarService) {
    instance.kochbarService = kochbarService;
  }
}
