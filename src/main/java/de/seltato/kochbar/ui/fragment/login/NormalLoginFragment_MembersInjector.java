/*
 * Supplies a NormalLoginFragment with a NormalLoginPresenter: injectMembers takes one from the
 * stored Provider on each call and writes it into the fragment's field through
 * injectNormalLoginPresenter. A caller that already holds a presenter can use that helper
 * directly. NormalLoginFragment needs this done before attachView in onCreateView.
 */
package de.seltato.kochbar.ui.fragment.login;

import dagger.MembersInjector;

import de.seltato.kochbar.mvp.presenter.NormalLoginPresenter;

import javax.inject.Provider;

public final class NormalLoginFragment_MembersInjector implements MembersInjector<NormalLoginFragment> {
  private final Provider<NormalLoginPresenter> normalLoginPresenterProvider;

  public NormalLoginFragment_MembersInjector(
      Provider<NormalLoginPresenter> normalLoginPresenterProvider) {
    this.normalLoginPresenterProvider = normalLoginPresenterProvider;
  }

  public static MembersInjector<NormalLoginFragment> create(
      Provider<NormalLoginPresenter> normalLoginPresenterProvider) {
    return new NormalLoginFragment_MembersInjector(normalLoginPresenterProvider);
  }

  @Override
  public void injectMembers(NormalLoginFragment instance) {
    injectNormalLoginPresenter(instance, normalLoginPresenterProvider.get());
  }

  public static void injectNormalLoginPresenter(NormalLoginFragment instance,
      NormalLoginPresenter normalLoginPresenter) {
    instance.normalLoginPresenter = normalLoginPresenter;
  }
}
