/*
 * Fills the three injected fields of IngredientsFragment from providers. injectMembers asks each
 * provider once per call, in a fixed order: service, preferences, then presenter. The static
 * inject methods assign a single field, and they can only reach those fields because the fields
 * are package-private and this class is in the same package.
 */
package de.seltato.kochbar.ui.fragment;

import dagger.MembersInjector;

import de.seltato.kochbar.mvp.presenter.IngredientsFragmentPresenter;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Provider;

public final class IngredientsFragment_MembersInjector implements MembersInjector<IngredientsFragment> {
  private final Provider<KochbarService> kochbarServiceProvider;

  private final Provider<PreferencesHelper> preferencesProvider;

  private final Provider<IngredientsFragmentPresenter> ingredientsFragmentPresenterProvider;

  public IngredientsFragment_MembersInjector(Provider<KochbarService> kochbarServiceProvider, Provider<PreferencesHelper> preferencesProvider, Provider<IngredientsFragmentPresenter> ingredientsFragmentPresenterProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
    this.preferencesProvider = preferencesProvider;
    this.ingredientsFragmentPresenterProvider = ingredientsFragmentPresenterProvider;
  }

  /**
   * Factory that only passes the three providers to the constructor.
   */
  public static MembersInjector<IngredientsFragment> create(Provider<KochbarService> kochbarServiceProvider, Provider<PreferencesHelper> preferencesProvider, Provider<IngredientsFragmentPresenter> ingredientsFragmentPresenterProvider) {
    return new IngredientsFragment_MembersInjector(kochbarServiceProvider, preferencesProvider, ingredientsFragmentPresenterProvider);
  }

  @Override
  public void injectMembers(IngredientsFragment instance) {
    // Each call gets fresh values from the providers, so whether instances are shared depends on
    // how each provider is scoped.
    injectKochbarService(instance, kochbarServiceProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectIngredientsFragmentPresenter(instance, ingredientsFragmentPresenterProvider.get());
  }

  /**
   * Direct field assignment; null is stored as given.
   */
  public static void injectKochbarService(IngredientsFragment instance, KochbarService kochbarService) {
    instance.kochbarService = kochbarService;
  }

  public static void injectPreferences(IngredientsFragment instance, PreferencesHelper preferences) {
    instance.preferences = preferences;
  }

  public static void injectIngredientsFragmentPresenter(IngredientsFragment instance, IngredientsFragmentPresenter ingredientsFragmentPresenter) {
    instance.ingredientsFragmentPresenter = ingredientsFragmentPresenter;
  }
}
