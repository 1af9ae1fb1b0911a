/*
 * Builds IngredientsFragmentPresenter instances for dependency injection from a single
 * KochbarService provider. get() delegates to provideInstance, which reads the provider on each
 * call, so every get() returns a new presenter. create wraps a provider in a factory, and
 * newIngredientsFragmentPresenter builds one directly from a service. The presenter's constructor
 * is package-private, so these calls depend on sharing its package.
 */
package de.seltato.kochbar.mvp.presenter;

import dagger.internal.Factory;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class IngredientsFragmentPresenter_Factory
    implements Factory<IngredientsFragmentPresenter> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public IngredientsFragmentPresenter_Factory(
      Provider<KochbarService> kochbarServiceProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  @Override
  public IngredientsFragmentPresenter get() {
    return provideInstance(kochbarServiceProvider);
  }

  public static IngredientsFragmentPresenter provideInstance(
      Provider<KochbarService> kochbarServiceProvider) {
    return new IngredientsFragmentPresenter(kochbarServiceProvider.get());
  }

  public static IngredientsFragmentPresenter_Factory create(
      Provider<KochbarService> kochbarServiceProvider) {
    return new IngredientsFragmentPresenter_Factory(kochbarServiceProvider);
  }

  public static IngredientsFragmentPresenter newIngredientsFragmentPresenter(
      KochbarService kochbarService) {
    return new IngredientsFragmentPresenter(kochbarService);
  }
}
