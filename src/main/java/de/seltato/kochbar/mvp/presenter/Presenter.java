/*
 * Contract for presenters: attachView binds a view, and detachView releases it.
 */
package de.seltato.kochbar.mvp.presenter;

import de.seltato.kochbar.mvp.mvpview.MvpView;

public interface Presenter<V extends MvpView> {
  void attachView(V mvpView);

  void detachView();
}
