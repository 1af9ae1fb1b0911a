/*
 * Supplies DetailRecipeActivityPresenter instances, built from a KochbarService provider and a
 * PreferencesHelper provider. get goes through provideInstance, which reads both providers on each
 * call, so every get constructs a new presenter with whatever the providers return at that moment.
 * create only stores the providers. newDetailRecipeActivityPresenter builds a presenter from
 * instances already in hand.
 */
package de.seltato.kochbar.mvp.presenter;

import dagger.internal.Factory;

import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Provider;

public final class DetailRecipeActivityPresenter_Factory implements Factory<DetailRecipeActivityPresenter> {
  /**
   * Held for the factory's whole lifetime and read again on every get.
   */
  private final Provider<KochbarService> kochbarServiceProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public DetailRecipeActivityPresenter_Factory(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public DetailRecipeActivityPresenter get() {
    return provideInstance(kochbarServiceProvider, preferencesHelperProvider);
  }

  public static DetailRecipeActivityPresenter provideInstance(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new DetailRecipeActivityPresenter(kochbarServiceProvider.get(), preferencesHelperProvider.get());
  }

  public static DetailRecipeActivityPresenter_Factory create(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new DetailRecipeActivityPresenter_Factory(kochbarServiceProvider, preferencesHelperProvider);
  }

  public static DetailRecipeActivityPresenter newDetailRecipeActivityPresenter(
      KochbarService kochbarService, PreferencesHelper preferencesHelper) {
    return new DetailRecipeActivityPresenter(kochbarService, preferencesHelper);
  }
}
