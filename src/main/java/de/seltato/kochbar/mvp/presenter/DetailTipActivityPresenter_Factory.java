/*
 * Creates DetailTipActivityPresenter instances, which need no dependencies. create always returns
 * the one shared factory in INSTANCE. get, provideInstance and newDetailTipActivityPresenter each
 * construct a new presenter on every call.
 */
package de.seltato.kochbar.mvp.presenter;

import dagger.internal.Factory;

public final class DetailTipActivityPresenter_Factory implements Factory<DetailTipActivityPresenter> {
  private static final DetailTipActivityPresenter_Factory INSTANCE = new DetailTipActivityPresenter_Factory();

  @Override
  public DetailTipActivityPresenter get() {
    return provideInstance();
  }

  public static DetailTipActivityPresenter provideInstance() {
    return new DetailTipActivityPresenter();
  }

  public static DetailTipActivityPresenter_Factory create() {
    return INSTANCE;
  }

  public static DetailTipActivityPresenter newDetailTipActivityPresenter() {
    return new DetailTipActivityPresenter();
  }
}
