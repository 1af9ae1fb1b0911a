/*
 * Builds AllRatingsActivityPresenter instances for Dagger from a provider of the service. Each
 * get() asks the provider for a service and constructs a new presenter, so every call yields a
 * separate presenter with its own subscription set. create wraps a provider, and
 * newAllRatingsActivityPresenter builds directly from a service already at hand.
 */
package de.seltato.kochbar.mvp.presenter;

import dagger.internal.Factory;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class AllRatingsActivityPresenter_Factory implements Factory<AllRatingsActivityPresenter> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public AllRatingsActivityPresenter_Factory(Provider<KochbarService> kochbarServiceProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  @Override
  public AllRatingsActivityPresenter get() {  
    return provideInstance(kochbarServiceProvider);
  }

  public static AllRatingsActivityPresenter provideInstance(Provider<KochbarService> kochbarServiceProvider) {
    return new AllRatingsActivityPresenter(kochbarServiceProvider.get());
  }

  public static AllRatingsActivityPresenter_Factory create(Provider<KochbarService> kochbarServiceProvider) {    
    return new AllRatingsActivityPresenter_Factory(kochbarServiceProvider);
  }

  /** Proxies {@link AllRatingsActivityPresenter#AllRatingsActivityPresenter(KochbarService)}. */
  public static AllRatingsActivityPresenter newAllRatingsActivityPresenter(KochbarService kochbarService) {
    return new AllRatingsActivityPresenter(kochbarService);
  }
}
