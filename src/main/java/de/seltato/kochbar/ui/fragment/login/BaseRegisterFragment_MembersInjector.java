/*
 * Supplies a BaseRegisterFragment with its presenter: create or the constructor stores a Provider,
 * and injectMembers asks it for one BaseRegisterFragmentPresenter per call and writes it straight
 * into the fragment's basePresenter field through injectBasePresenter.
 */
package de.seltato.kochbar.ui.fragment.login;

import dagger.MembersInjector;

import de.seltato.kochbar.mvp.presenter.BaseRegisterFragmentPresenter;

import javax.inject.Provider;

public final class BaseRegisterFragment_MembersInjector implements MembersInjector<BaseRegisterFragment> {
  private final Provider<BaseRegisterFragmentPresenter> basePresenterProvider;

  public BaseRegisterFragment_MembersInjector(
      Provider<BaseRegisterFragmentPresenter> basePresenterProvider) {
    this.basePresenterProvider = basePresenterProvider;
  }

  public static MembersInjector<BaseRegisterFragment> create(
      Provider<BaseRegisterFragmentPresenter> basePresenterProvider) {
    return new BaseRegisterFragment_MembersInjector(basePresenterProvider);
  }

  @Override
  public void injectMembers(BaseRegisterFragment instance) {
    // get() runs again on every injection, so each injected fragment receives whatever instance
    // the Provider hands out at that moment.
    injectBasePresenter(instance, basePresenterProvider.get());
  }

  public static void injectBasePresenter(BaseRegisterFragment instance,
      BaseRegisterFragmentPresenter basePresenter) {
    instance.basePresenter = basePresenter;
  }
}
