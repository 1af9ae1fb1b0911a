/*
 * Drives the home screen view: it loads compilations and recipe search suggestions from
 * KochbarService on an io thread and delivers them on the Android main thread. It also reads
 * stored searches and the start count from PreferencesHelper. Each public method returns at once
 * while no view is attached, so attachView must come first. detachView clears the view and
 * unsubscribes the shared CompositeSubscription, which holds every request started here. Callbacks
 * check the view again because a response can arrive after detachView.
 */
package de.seltato.kochbar.mvp.presenter;

import de.seltato.kochbar.model.Results;
import de.seltato.kochbar.mvp.mvpview.HomeMvpView;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HomePresenter implements Presenter<HomeMvpView> {

  private final KochbarService kochbarService;
  private final PreferencesHelper preferencesHelper;
  private HomeMvpView homeMvpView;
  /**
   * Collects the requests of loadCompilation and loadSearchRecipe so that detachView can cancel
   * all of them in one call.
   */
  private CompositeSubscription compositeSubscription;

  @Inject public HomePresenter(KochbarService kochbarService, PreferencesHelper preferencesHelper) {
    this.kochbarService = kochbarService;
    this.preferencesHelper = preferencesHelper;
    this.compositeSubscription = new CompositeSubscription();
  }

  @Override public void attachView(HomeMvpView mvpView) {
    homeMvpView = mvpView;
  }

  @Override public void detachView() {
    homeMvpView = null;
    compositeSubscription.unsubscribe();
  }

  //region public method

  public void refreshCompilation() {
    if (homeMvpView == null) {
      return;
    }

    // Only forwards to the view; the reload itself is left to the view.
    homeMvpView.refreshCompilation();
  }

  public void loadCompilation() {
    if (homeMvpView == null) {
      return;
    }

    // Progress is switched on before the request and switched off in onCompleted or onError,
    // whichever ends the stream.
    homeMvpView.showProgress(true);

    compositeSubscription.add(kochbarService.getCompilationsWithTips()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Results>() {
          @Override public void onCompleted() {
            if (homeMvpView == null) {
              return;
            }

            homeMvpView.showProgress(false);
          }

          @Override public void onError(Throwable e) {
            if (homeMvpView == null) {
              return;
            }

            // Every failure marks the view as offline, not only network failures. A localized
            // message such as "javax.net.ssl.SSLProtocolException: ..." contains the searched
            // text, so the view is also asked to try installing TLS. A null message skips that
            // check.
            homeMvpView.showNoInternetConnection(true);
            homeMvpView.showProgress(false);
            String message = e.getLocalizedMessage();
            if (message != null && message.contains("SSLProtocolException")) {
              homeMvpView.tryInstallTLS();
            }
          }

          @Override public void onNext(Results results) {
            if (homeMvpView == null) {
              return;
            }

            homeMvpView.showCompilations(results.getResults());
            // A successful result clears an offline state that an earlier onError set.
            homeMvpView.showNoInternetConnection(false);
          }
        }));
  }

  public void loadSearchRecipe(String search) {
    // A non-empty query is lowercased and trimmed before it is sent, so "  Pasta " asks for
    // "pasta". An empty query shows the stored last searches instead. A query of only spaces has a
    // length above zero, so it is still sent, as an empty string after trimming.
    if (search.length() > 0) {
      compositeSubscription.add(
          kochbarService.getSuggestedQuerys(search.toLowerCase().trim())
              .debounce(1, TimeUnit.SECONDS)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(suggesteds -> {
                if (homeMvpView == null) {
                  return;
                }

                homeMvpView.showSearchRecipes(suggesteds);
              }, error -> {
                if (homeMvpView == null) {
                  return;
                }

                // Every error shows the same fixed German message, whatever its cause.
                homeMvpView.showErrorMessage("Es ist ein Fehler aufgetreten");
              }));
    } else if (search.length() == 0) {
      loadSearchedRecipeFromPrefs();
    }
  }

  public void loadSearchedRecipeFromPrefs() {
    if (homeMvpView == null) {
      return;
    }

    // Nothing is shown when the stored list is null or empty. The helper is read up to three
    // times: once for each check and once for the value passed on.
    if (preferencesHelper.getLastSearchList() != null && preferencesHelper.getLastSearchList().size() > 0) {
      homeMvpView.showSearchedRecipesFromPrefs(preferencesHelper.getLastSearchList());
    }
  }

  public void loadOnBoardinDialog() {

    if (homeMvpView == null) {
      return;
    }

    // The dialog appears only when the stored start count is exactly 2 and the user is not logged
    // in; a count of 1 or 3 shows nothing.
    if (preferencesHelper.getAppStarCount() == 2 && !preferencesHelper.isLoggedIn()) {
      homeMvpView.showOnboardingDialog();
    }
  }

  //endregion
}
