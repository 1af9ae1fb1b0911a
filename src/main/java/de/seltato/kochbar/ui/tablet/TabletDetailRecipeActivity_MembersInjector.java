/*
 * Assigns TabletDetailRecipeActivity's presenter field from a Provider held by the injector. Each
 * injectMembers call asks the provider for a presenter, so whether instances are shared depends on
 * how the provider is scoped.
 */
package de.seltato.kochbar.ui.tablet;

import dagger.MembersInjector;

import de.seltato.kochbar.mvp.presenter.TabletDetailRecipePresenter;

import javax.inject.Provider;

public final class TabletDetailRecipeActivity_MembersInjector
    implements MembersInjector<TabletDetailRecipeActivity> {
  private final Provider<TabletDetailRecipePresenter> tabletDetailRecipePresenterProvider;

  public TabletDetailRecipeActivity_MembersInjector(
      Provider<TabletDetailRecipePresenter> tabletDetailRecipePresenterProvider) {
    this.tabletDetailRecipePresenterProvider = tabletDetailRecipePresenterProvider;
  }

  public static MembersInjector<TabletDetailRecipeActivity> create(
      Provider<TabletDetailRecipePresenter> tabletDetailRecipePresenterProvider) {
    return new TabletDetailRecipeActivity_MembersInjector(tabletDetailRecipePresenterProvider);
  }

  @Override
  public void injectMembers(TabletDetailRecipeActivity instance) {
    // A fresh get on each call; the static method below writes the package-private field directly,
    // which needs both classes in the same package.
    injectTabletDetailRecipePresenter(instance, tabletDetailRecipePresenterProvider.get());
  }

  public static void injectTabletDetailRecipePresenter(
      TabletDetailRecipeActivity instance, TabletDetailRecipePresenter tabletDetailRecipePresenter) {
    instance.tabletDetailRecipePresenter = tabletDetailRecipePresenter;
  }
}
