/*
 * Fills three fields of a DetailRecipeActivity: its presenter, the network service and the
 * preferences helper. Each field has its own provider, kept from construction. On every call,
 * injectMembers asks each provider for a value in that order and passes it to the matching static
 * inject method. The static methods write the package-private fields directly, so each can also
 * set a single field on its own.
 */
package de.seltato.kochbar.ui.activity;

import dagger.MembersInjector;

import de.seltato.kochbar.mvp.presenter.DetailRecipeActivityPresenter;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Provider;

public final class DetailRecipeActivity_MembersInjector implements MembersInjector<DetailRecipeActivity> {
  private final Provider<DetailRecipeActivityPresenter> detailRecipeActivityPresenterProvider;

  private final Provider<KochbarService> kochbarServiceProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public DetailRecipeActivity_MembersInjector(
      Provider<DetailRecipeActivityPresenter> detailRecipeActivityPresenterProvider,
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.detailRecipeActivityPresenterProvider = detailRecipeActivityPresenterProvider;
    this.kochbarServiceProvider = kochbarServiceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  /**
   * Static factory that builds the same injector as the constructor, taking the providers in the
   * same order.
   */
  public static MembersInjector<DetailRecipeActivity> create(
      Provider<DetailRecipeActivityPresenter> detailRecipeActivityPresenterProvider,
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new DetailRecipeActivity_MembersInjector(detailRecipeActivityPresenterProvider, kochbarServiceProvider, preferencesHelperProvider);
  }

  /**
   * Each call asks the providers again, so injecting the same activity twice replaces all three
   * fields with whatever the providers return at that time.
   */
  @Override
  public void injectMembers(DetailRecipeActivity instance) {
    injectDetailRecipeActivityPresenter(instance, detailRecipeActivityPresenterProvider.get());
    injectKochbarService(instance, kochbarServiceProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectDetailRecipeActivityPresenter(DetailRecipeActivity instance,
      DetailRecipeActivityPresenter detailRecipeActivityPresenter) {
    instance.detailRecipeActivityPresenter = detailRecipeActivityPresenter;
  }

  public static void injectKochbarService(DetailRecipeActivity instance,
      KochbarService kochbarService) {
    instance.kochbarService = kochbarService;
  }

  public static void injectPreferencesHelper(DetailRecipeActivity instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
