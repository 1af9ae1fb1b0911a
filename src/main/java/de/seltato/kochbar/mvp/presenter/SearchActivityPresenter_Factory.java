/*
 * Supplies SearchActivityPresenter instances to Dagger: get() builds a new presenter on every call
 * from the KochbarService its provider returns at that moment, create wraps a provider, and
 * newSearchActivityPresenter builds one from a service already at hand.
 */
package de.seltato.kochbar.mvp.presenter;

import dagger.internal.Factory;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class SearchActivityPresenter_Factory implements Factory<SearchActivityPresenter> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public SearchActivityPresenter_Factory(Provider<KochbarService> kochbarServiceProvider) {  
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  @Override
  public SearchActivityPresenter get() {  
    return provideInstance(kochbarServiceProvider);
  }

  public static SearchActivityPresenter provideInstance(Provider<KochbarService> kochbarServiceProvider) {  
    // Nothing is cached, so each get() yields a separate presenter with its own subscription set.
    return new SearchActivityPresenter(kochbarServiceProvider.get());
  }

  public static SearchActivityPresenter_Factory create(Provider<KochbarService> kochbarServiceProvider) {  
    return new SearchActivityPresenter_Factory(kochbarServiceProvider);
  }
  
  public static SearchActivityPresenter newSearchActivityPresenter(KochbarService kochbarService) {
    return new SearchActivityPresenter(kochbarService);
  }
}
