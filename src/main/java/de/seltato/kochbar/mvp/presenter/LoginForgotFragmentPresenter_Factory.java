/*
 * Builds LoginForgotFragmentPresenter instances for dependency injection from a single
 * KochbarService provider. get() delegates to provideInstance, which asks the provider for a
 * service on every call, so each get() returns a new presenter. create wraps a provider in a
 * factory, and newLoginForgotFragmentPresenter builds a presenter from a service the caller
 * already holds.
 */
package de.seltato.kochbar.mvp.presenter;

import dagger.internal.Factory;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class LoginForgotFragmentPresenter_Factory
    implements Factory<LoginForgotFragmentPresenter> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public LoginForgotFragmentPresenter_Factory(
      Provider<KochbarService> kochbarServiceProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  @Override
  public LoginForgotFragmentPresenter get() {
    return provideInstance(kochbarServiceProvider);
  }

  public static LoginForgotFragmentPresenter provideInstance(
      Provider<KochbarService> kochbarServiceProvider) {
    return new LoginForgotFragmentPresenter(kochbarServiceProvider.get());
  }

  public static LoginForgotFragmentPresenter_Factory create(
      Provider<KochbarService> kochbarServiceProvider) {
    return new LoginForgotFragmentPresenter_Factory(kochbarServiceProvider);
  }

  public static LoginForgotFragmentPresenter newLoginForgotFragmentPresenter(
      KochbarService kochbarService) {
    return new LoginForgotFragmentPresenter(kochbarService);
  }
}
