/*
 * Fills CategoryActivity's injected fields from three providers: the two base-class fields through
 * BaseActivity_MembersInjector and the presenter through its own static setter. A caller either
 * uses create and then injectMembers on an instance, or calls the static setter directly. Each
 * injectMembers call asks every provider once, so whether instances are shared depends on the
 * providers passed in.
 */
package de.seltato.kochbar.ui.activity;

import dagger.MembersInjector;

import de.seltato.kochbar.mvp.presenter.CategoryActivityPresenter;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Provider;

public final class CategoryActivity_MembersInjector implements MembersInjector<CategoryActivity> {
  private final Provider<KochbarService> kochbarServiceProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<CategoryActivityPresenter> categoryActivityPresenterProvider;

  public CategoryActivity_MembersInjector(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<CategoryActivityPresenter> categoryActivityPresenterProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.categoryActivityPresenterProvider = categoryActivityPresenterProvider;
  }

  public static MembersInjector<CategoryActivity> create(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<CategoryActivityPresenter> categoryActivityPresenterProvider) {
    return new CategoryActivity_MembersInjector(kochbarServiceProvider, preferencesHelperProvider, categoryActivityPresenterProvider);
  }

  @Override
  public void injectMembers(CategoryActivity instance) {
    // Base-class fields are filled before the subclass field, from superclass down.
    BaseActivity_MembersInjector.injectKochbarService(instance, kochbarServiceProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    injectCategoryActivityPresenter(instance, categoryActivityPresenterProvider.get());
  }

  public static void injectCategoryActivityPresenter(CategoryActivity instance,
      CategoryActivityPresenter categoryActivityPresenter) {
    // Direct assignment works because the field is package-private and this class shares its
    // package.
    instance.categoryActivityPresenter = categoryActivityPresenter;
  }
}
