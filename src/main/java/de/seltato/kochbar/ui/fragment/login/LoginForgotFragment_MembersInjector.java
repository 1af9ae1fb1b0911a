/*
 * Gives a LoginForgotFragment its presenter: injectMembers takes one LoginForgotFragmentPresenter
 * from the stored Provider and assigns it through the static helper, which a caller that already
 * holds a presenter can also use directly. LoginForgotFragment needs this done before it calls
 * attachView in onCreateView.
 */
package de.seltato.kochbar.ui.fragment.login;

import dagger.MembersInjector;

import de.seltato.kochbar.mvp.presenter.LoginForgotFragmentPresenter;

import javax.inject.Provider;

public final class LoginForgotFragment_MembersInjector implements MembersInjector<LoginForgotFragment> {
  private final Provider<LoginForgotFragmentPresenter> loginForgotFragmentPresenterProvider;

  public LoginForgotFragment_MembersInjector(
      Provider<LoginForgotFragmentPresenter> loginForgotFragmentPresenterProvider) {
    this.loginForgotFragmentPresenterProvider = loginForgotFragmentPresenterProvider;
  }

  public static MembersInjector<LoginForgotFragment> create(
      Provider<LoginForgotFragmentPresenter> loginForgotFragmentPresenterProvider) {
    return new LoginForgotFragment_MembersInjector(loginForgotFragmentPresenterProvider);
  }

  @Override
  public void injectMembers(LoginForgotFragment instance) {
    injectLoginForgotFragmentPresenter(instance, loginForgotFragmentPresenterProvider.get());
  }

  public static void injectLoginForgotFragmentPresenter(LoginForgotFragment instance,
      LoginForgotFragmentPresenter loginForgotFragmentPresenter) {
    // This is a direct field write, which compiles only because the field is not private and both
    // classes share the package.
    instance.loginForgotFragmentPresenter = loginForgotFragmentPresenter;
  }
}
