/*
 * Supplies StepsFragmentPresenter instances to Dagger: get() builds a new presenter on every call
 * from the KochbarService its provider returns then, create wraps a provider, and
 * newStepsFragmentPresenter builds one from a service already at hand.
 */
package de.seltato.kochbar.mvp.presenter;

import dagger.internal.Factory;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class StepsFragmentPresenter_Factory implements Factory<StepsFragmentPresenter> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public StepsFragmentPresenter_Factory(Provider<KochbarService> kochbarServiceProvider) {  
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  @Override
  public StepsFragmentPresenter get() {  
    return provideInstance(kochbarServiceProvider);
  }

  public static StepsFragmentPresenter provideInstance(Provider<KochbarService> kochbarServiceProvider) {  
    // Nothing is cached, so each get() yields a separate presenter with its own subscription
    // field.
    return new StepsFragmentPresenter(kochbarServiceProvider.get());
  }

  public static StepsFragmentPresenter_Factory create(Provider<KochbarService> kochbarServiceProvider) {  
    return new StepsFragmentPresenter_Factory(kochbarServiceProvider);
  }
  
  public static StepsFragmentPresenter newStepsFragmentPresenter(KochbarService kochbarService) {
    return new StepsFragmentPresenter(kochbarService);
  }
}
