/*
 * Provides HomeCardRecyclerFragmentPresenter instances, which need no dependencies. One shared
 * factory lives in INSTANCE, and create returns it. get and the static builders make a new
 * presenter each time, so callers never share presenter state through this factory.
 */
package de.seltato.kochbar.mvp.presenter;

import dagger.internal.Factory;

public final class HomeCardRecyclerFragmentPresenter_Factory implements Factory<HomeCardRecyclerFragmentPresenter> {
  private static final HomeCardRecyclerFragmentPresenter_Factory INSTANCE = new HomeCardRecyclerFragmentPresenter_Factory();

  @Override
  public HomeCardRecyclerFragmentPresenter get() {
    return provideInstance();
  }

  public static HomeCardRecyclerFragmentPresenter provideInstance() {
    return new HomeCardRecyclerFragmentPresenter();
  }

  public static HomeCardRecyclerFragmentPresenter_Factory create() {
    return INSTANCE;
  }

  public static HomeCardRecyclerFragmentPresenter newHomeCardRecyclerFragmentPresenter() {
    return new HomeCardRecyclerFragmentPresenter();
  }
}
