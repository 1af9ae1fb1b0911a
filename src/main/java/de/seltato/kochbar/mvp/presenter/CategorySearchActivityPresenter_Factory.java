/*
 * Builds CategorySearchActivityPresenter instances for Dagger from a provider of the service.
 * get() delegates to provideInstance, which reads the provider and constructs a new presenter on
 * every call, so no instance is reused. create stores the provider in a new factory, and
 * newCategorySearchActivityPresenter builds from a service the caller already holds.
 */
package de.seltato.kochbar.mvp.presenter;

import dagger.internal.Factory;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class CategorySearchActivityPresenter_Factory implements Factory<CategorySearchActivityPresenter> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public CategorySearchActivityPresenter_Factory(Provider<KochbarService> kochbarServiceProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  @Override
  public CategorySearchActivityPresenter get() {  
    return provideInstance(kochbarServiceProvider);
  }

  public static CategorySearchActivityPresenter provideInstance(Provider<KochbarService> kochbarServiceProvider) {
    return new CategorySearchActivityPresenter(kochbarServiceProvider.get());
  }

  public static CategorySearchActivityPresenter_Factory create(Provider<KochbarService> kochbarServiceProvider) {    
    return new CategorySearchActivityPresenter_Factory(kochbarServiceProvider);
  }

  /** Proxies {@link CategorySearchActivityPresenter#CategorySearchActivityPresenter(KochbarService)}. */
  public static CategorySearchActivityPresenter newCategorySearchActivityPresenter(KochbarService kochbarService) {
    return new CategorySearchActivityPresenter(kochbarService);
  }
}
