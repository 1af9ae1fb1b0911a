/*
 * Fills the activity's injected presenter field from a Provider. injectMembers fetches a presenter
 * and hands it to the static setter, which writes the package-visible field directly. create is a
 * static factory that does the same as the constructor.
 */
package de.seltato.kochbar.ui.activity;

import dagger.MembersInjector;

import de.seltato.kochbar.mvp.presenter.ChangeProfileActivityPresenter;

import javax.inject.Provider;

public final class ChangeProfileActivity_MembersInjector
    implements MembersInjector<ChangeProfileActivity> {
  private final Provider<ChangeProfileActivityPresenter> changeProfileActivityPresenterProvider;

  public ChangeProfileActivity_MembersInjector(
      Provider<ChangeProfileActivityPresenter> changeProfileActivityPresenterProvider) {
    this.changeProfileActivityPresenterProvider = changeProfileActivityPresenterProvider;
  }

  public static MembersInjector<ChangeProfileActivity> create(
      Provider<ChangeProfileActivityPresenter> changeProfileActivityPresenterProvider) {
    return new ChangeProfileActivity_MembersInjector(changeProfileActivityPresenterProvider);
  }

  @Override
  public void injectMembers(ChangeProfileActivity instance) {
    // Each call asks the provider again, so whether repeated injections share one presenter
    // depends on that provider.
    injectChangeProfileActivityPresenter(instance, changeProfileActivityPresenterProvider.get());
  }

  public static void injectChangeProfileActivityPresenter(
      ChangeProfileActivity instance,
      ChangeProfileActivityPresenter changeProfileActivityPresenter) {
    instance.changeProfileActivityPresenter = changeProfileActivityPresenter;
  }
}
