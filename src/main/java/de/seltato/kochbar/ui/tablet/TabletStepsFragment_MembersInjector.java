/*
 * Sets the fragment's presenter and preferences fields from two providers. injectMembers takes a
 * fresh get() from each provider on every call, so whether instances are shared depends on how the
 * providers are scoped. The static inject methods assign the fields directly, which works because
 * those fields are package-private and this class is in the fragment's package. Both fields must
 * be filled before onCreateView attaches the presenter and reads preferences.
 */
package de.seltato.kochbar.ui.tablet;

import dagger.MembersInjector;

import de.seltato.kochbar.mvp.presenter.TabletStepsFragmentPresenter;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Provider;

public final class TabletStepsFragment_MembersInjector implements MembersInjector<TabletStepsFragment> {
  private final Provider<TabletStepsFragmentPresenter> stepsFragmentPresenterProvider;

  private final Provider<PreferencesHelper> preferencesProvider;

  public TabletStepsFragment_MembersInjector(
      Provider<TabletStepsFragmentPresenter> stepsFragmentPresenterProvider,
      Provider<PreferencesHelper> preferencesProvider) {
    this.stepsFragmentPresenterProvider = stepsFragmentPresenterProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<TabletStepsFragment> create(
      Provider<TabletStepsFragmentPresenter> stepsFragmentPresenterProvider,
      Provider<PreferencesHelper> preferencesProvider) {
    return new TabletStepsFragment_MembersInjector(stepsFragmentPresenterProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(TabletStepsFragment instance) {
    // Each call injects in the same order, presenter first and preferences second; neither
    // assignment depends on the other.
    injectStepsFragmentPresenter(instance, stepsFragmentPresenterProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectStepsFragmentPresenter(TabletStepsFragment instance,
      TabletStepsFragmentPresenter stepsFragmentPresenter) {
    instance.stepsFragmentPresenter = stepsFragmentPresenter;
  }

  public static void injectPreferences(TabletStepsFragment instance,
      PreferencesHelper preferences) {
    instance.preferences = preferences;
  }
}
