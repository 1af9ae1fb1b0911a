/*
 * Supplies SimilarTipFragmentPresenter instances; the presenter needs no dependencies, so create
 * always returns the one shared factory, while get() still builds a new presenter on each call.
 */
package de.seltato.kochbar.mvp.presenter;

import dagger.internal.Factory;

public final class SimilarTipFragmentPresenter_Factory implements Factory<SimilarTipFragmentPresenter> {
  private static final SimilarTipFragmentPresenter_Factory INSTANCE = new SimilarTipFragmentPresenter_Factory();

  @Override
  public SimilarTipFragmentPresenter get() {  
    return provideInstance();
  }

  public static SimilarTipFragmentPresenter provideInstance() {  
    return new SimilarTipFragmentPresenter();
  }

  public static SimilarTipFragmentPresenter_Factory create() {  
    return INSTANCE;
  }
  
  public static SimilarTipFragmentPresenter newSimilarTipFragmentPresenter() {
    return new SimilarTipFragmentPresenter();
  }
}
