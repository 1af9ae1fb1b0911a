/*
 * Builds CategoryActivityPresenter instances for Dagger from a provider of the service. get() and
 * provideInstance construct a new presenter on each call with whatever service the provider
 * returns then. create only wraps the provider, and newCategoryActivityPresenter skips the
 * provider entirely.
 */
package de.seltato.kochbar.mvp.presenter;

import dagger.internal.Factory;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class CategoryActivityPresenter_Factory implements Factory<CategoryActivityPresenter> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public CategoryActivityPresenter_Factory(Provider<KochbarService> kochbarServiceProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  @Override
  public CategoryActivityPresenter get() {  
    return provideInstance(kochbarServiceProvider);
  }

  public static CategoryActivityPresenter provideInstance(Provider<KochbarService> kochbarServiceProvider) {
    return new CategoryActivityPresenter(kochbarServiceProvider.get());
  }

  public static CategoryActivityPresenter_Factory create(Provider<KochbarService> kochbarServiceProvider) {    
    return new CategoryActivityPresenter_Factory(kochbarServiceProvider);
  }

  /** Proxies {@link CategoryActivityPresenter#CategoryActivityPresenter(KochbarService)}. */
  public static CategoryActivityPresenter newCategoryActivityPresenter(KochbarService kochbarService) {
    return new CategoryActivityPresenter(kochbarService);
  }
}
