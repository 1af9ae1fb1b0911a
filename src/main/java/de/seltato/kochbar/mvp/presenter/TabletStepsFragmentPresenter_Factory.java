/*
 * Supplies TabletStepsFragmentPresenter instances for injection from a single KochbarService
 * provider. It fetches a service value and constructs a new presenter on every get().
 */
package de.seltato.kochbar.mvp.presenter;

import dagger.internal.Factory;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class TabletStepsFragmentPresenter_Factory implements Factory<TabletStepsFragmentPresenter> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public TabletStepsFragmentPresenter_Factory(Provider<KochbarService> kochbarServiceProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  @Override
  public TabletStepsFragmentPresenter get() {
    return provideInstance(kochbarServiceProvider);
  }

  /**
   * The presenter constructor is package-private, so construction goes through these static
   * methods in the same package.
   */
  public static TabletStepsFragmentPresenter provideInstance(Provider<KochbarService> kochbarServiceProvider) {
    return new TabletStepsFragmentPresenter(kochbarServiceProvider.get());
  }

  public static TabletStepsFragmentPresenter_Factory create(Provider<KochbarService> kochbarServiceProvider) {
    return new TabletStepsFragmentPresenter_Factory(kochbarServiceProvider);
  }

  /**
   * Takes the service directly and skips the provider lookup.
   */
  public static TabletStepsFragmentPresenter newTabletStepsFragmentPresenter(KochbarService kochbarService) {
    return new TabletStepsFragmentPresenter(kochbarService);
  }
}
