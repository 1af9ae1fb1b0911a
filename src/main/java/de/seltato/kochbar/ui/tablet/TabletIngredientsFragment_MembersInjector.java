/*
 * Sets TabletIngredientsFragment's ingredientsFragmentPresenter field from a Provider of
 * TabletDetailRecipePresenter, the same presenter type the activity receives. Each injectMembers
 * call fetches a value from the provider, so whether the fragment and the activity end up with one
 * shared instance depends on how that provider is scoped.
 */
package de.seltato.kochbar.ui.tablet;

import dagger.MembersInjector;

import de.seltato.kochbar.mvp.presenter.TabletDetailRecipePresenter;

import javax.inject.Provider;

public final class TabletIngredientsFragment_MembersInjector
    implements MembersInjector<TabletIngredientsFragment> {
  private final Provider<TabletDetailRecipePresenter> ingredientsFragmentPresenterProvider;

  public TabletIngredientsFragment_MembersInjector(
      Provider<TabletDetailRecipePresenter> ingredientsFragmentPresenterProvider) {
    this.ingredientsFragmentPresenterProvider = ingredientsFragmentPresenterProvider;
  }

  public static MembersInjector<TabletIngredientsFragment> create(
      Provider<TabletDetailRecipePresenter> ingredientsFragmentPresenterProvider) {
    return new TabletIngredientsFragment_MembersInjector(ingredientsFragmentPresenterProvider);
  }

  @Override
  public void injectMembers(TabletIngredientsFragment instance) {
    injectIngredientsFragmentPresenter(instance, ingredientsFragmentPresenterProvider.get());
  }

  public static void injectIngredientsFragmentPresenter(
      TabletIngredientsFragment instance,
      TabletDetailRecipePresenter ingredientsFragmentPresenter) {
    // Direct field write, so the field must stay non-private and in this package.
    instance.ingredientsFragmentPresenter = ingredientsFragmentPresenter;
  }
}
