package de.seltato.kochbar.ui.fragment;

import dagger.MembersInjector;

import de.seltato.kochbar.mvp.presenter.StepsFragmentPresenter;

import javax.inject.Provider;

/**
 * Sets a StepsFragment's presenter field from a provider. injectMembers asks the provider once per
 * call, and the static setter lets the same assignment be made with a presenter obtained
 * elsewhere.
 */
public final class StepsFragment_MembersInjector implements MembersInjector<StepsFragment> {
  private final Provider<StepsFragmentPresenter> stepsFragmentPresenterProvider;

  public StepsFragment_MembersInjector(
      Provider<StepsFragmentPresenter> stepsFragmentPresenterProvider) {
    this.stepsFragmentPresenterProvider = stepsFragmentPresenterProvider;
  }

  public static MembersInjector<StepsFragment> create(
      Provider<StepsFragmentPresenter> stepsFragmentPresenterProvider) {
    return new StepsFragment_MembersInjector(stepsFragmentPresenterProvider);
  }

  @Override
  public void injectMembers(StepsFragment instance) {
    // Whether each call gets a new presenter or a shared one depends on the provider passed to
    // create.
    injectStepsFragmentPresenter(instance, stepsFragmentPresenterProvider.get());
  }

  public static void injectStepsFragmentPresenter(StepsFragment instance,
      StepsFragmentPresenter stepsFragmentPresenter) {
    instance.stepsFragmentPresenter = stepsFragmentPresenter;
  }
}
