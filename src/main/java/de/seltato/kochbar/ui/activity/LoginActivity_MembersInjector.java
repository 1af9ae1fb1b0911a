/*
 * Fills a LoginActivity's presenter field from a Dagger provider. injectMembers asks the provider
 * for a presenter on each call and hands it to the static setter. That setter can also be called
 * directly with a ready instance. Whether each call yields a fresh presenter depends on the
 * provider.
 */
package de.seltato.kochbar.ui.activity;

import dagger.MembersInjector;

import de.seltato.kochbar.mvp.presenter.LoginActivityPresenter;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {

    /**
     * Queried once per injectMembers call, not at construction, so creating the injector builds no
     * presenter.
     */
    private final Provider<LoginActivityPresenter> loginActivityPresenterProvider;

    public LoginActivity_MembersInjector(
            Provider<LoginActivityPresenter> loginActivityPresenterProvider) {
        this.loginActivityPresenterProvider = loginActivityPresenterProvider;
    }

    public static MembersInjector<LoginActivity> create(
            Provider<LoginActivityPresenter> loginActivityPresenterProvider) {
        return new LoginActivity_MembersInjector(loginActivityPresenterProvider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        injectLoginActivityPresenter(instance, loginActivityPresenterProvider.get());
    }

    public static void injectLoginActivityPresenter(LoginActivity instance,
                                                    LoginActivityPresenter loginActivityPresenter) {
        instance.loginActivityPresenter = loginActivityPresenter;
    }
}
