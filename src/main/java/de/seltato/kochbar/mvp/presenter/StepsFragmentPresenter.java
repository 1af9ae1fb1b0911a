/*
 * Backs a recipe steps screen: it marks recipes whose steps list is null and loads similar recipes
 * for the pager. Only one request is tracked, in a single Subscription field, which detachView
 * cancels.
 */
package de.seltato.kochbar.mvp.presenter;

import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.SimilarRecipe;
import de.seltato.kochbar.mvp.mvpview.StepsFragmentView;
import de.seltato.kochbar.net.KochbarService;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StepsFragmentPresenter implements Presenter<StepsFragmentView> {

    private StepsFragmentView stepsFragmentView;
    /**
     * Only the latest request is held; a second loadSimilarTips call overwrites it, and detachView
     * then cancels only that one.
     */
    private Subscription subscription;
    private KochbarService kochbarService;

    @Inject
    StepsFragmentPresenter(KochbarService kochbarService) {
        this.kochbarService = kochbarService;
    }

    @Override
    public void attachView(StepsFragmentView stepsFragmentView) {
        this.stepsFragmentView = stepsFragmentView;
    }

    @Override
    public void detachView() {
        stepsFragmentView = null;
        if (subscription != null)
            subscription.unsubscribe();
    }

    public void initiateViews(Recipe recipeResult) {
        // Only a null steps list counts as missing; an empty list leaves the view unchanged.
        if (recipeResult.getSteps() == null) {
            stepsFragmentView.showNoStepsAvailable();
            stepsFragmentView.hideCookModeButton();
        }
    }

    public void loadSimilarTips(Recipe recipeResult) {
        if (recipeResult == null)
            return;

        subscription = kochbarService.getRecipeSimilarTip(recipeResult.getId(), 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SimilarRecipe>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view may be detached by the time a result arrives, so both callbacks
                        // check for null before touching it.
                        if(stepsFragmentView == null)
                            return;

                        stepsFragmentView.showEmptyState();
                    }

                    @Override
                    public void onNext(SimilarRecipe similarRecipe) {
                        if(stepsFragmentView == null)
                            return;

                        // A null or empty result list shows the same empty state as a failed
                        // request.
                        if (similarRecipe.getResults() == null || similarRecipe.getResults().size() <= 0) {
                            stepsFragmentView.showEmptyState();
                        } else {
                            stepsFragmentView.initiatePager(similarRecipe.getResults());
                        }
                    }
                });
    }
}
