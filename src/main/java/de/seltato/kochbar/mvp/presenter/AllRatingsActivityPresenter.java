/*
 * Loads the voters of one recipe into an attached view through the injected service, in
 * cursor-based pages that are fetched on the io scheduler and delivered on the Android main
 * thread. The view must be attached before either load method runs, because each one calls the
 * view straight away. detachView clears the view and unsubscribes every pending request kept in
 * the shared composite.
 */
package de.seltato.kochbar.mvp.presenter;

import de.seltato.kochbar.model.RecipeVoter;
import de.seltato.kochbar.mvp.mvpview.AllRatingsActivityView;
import de.seltato.kochbar.net.KochbarService;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AllRatingsActivityPresenter implements Presenter<AllRatingsActivityView> {

    private AllRatingsActivityView allRatingsActivityView;
    private CompositeSubscription subscriptions;
    private KochbarService kochbarService;

    @Inject
    AllRatingsActivityPresenter(KochbarService kochbarService){
        // One composite holds every request of this presenter. In RxJava 1, once it is
        // unsubscribed it also unsubscribes anything added later, so an instance cannot load again
        // after detachView.
        subscriptions = new CompositeSubscription();
        this.kochbarService = kochbarService;
    }


    @Override
    public void attachView(AllRatingsActivityView view) {
        allRatingsActivityView = view;
    }

    @Override
    public void detachView() {
        allRatingsActivityView = null;
        subscriptions.unsubscribe();
    }

    public void loadVotings(int recipeId, Integer cursor) {
        allRatingsActivityView.showCookingAnimation();

        // The first page asks for 50 voters. The next cursor from the response meta goes to the
        // view before the list is shown.
        subscriptions.add(kochbarService.getRecipeVotings(recipeId, cursor, 50)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    List<RecipeVoter> recipeVoter = result.getRecipeVoter();

                    allRatingsActivityView.setCurrent(result.getMeta().getCursor().getNext());
                    allRatingsActivityView.initiateViews(recipeVoter, recipeId);

                    allRatingsActivityView.hideLoadingIndicator();
                }, e -> {
                    allRatingsActivityView.showErrorToast();
                    allRatingsActivityView.hideLoadingIndicator();
                }));
    }

    public void loadMoreVotings(int recipeId, Integer cursor) {
        /* check if no more votings */
        if (cursor == null) {
            // A null cursor means there is no further page, so no request is made and no footer
            // loader appears.
            return;
        }

        allRatingsActivityView.showMoreLoading();

        subscriptions.add(kochbarService.getRecipeVotings(recipeId, cursor, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    allRatingsActivityView.setVotes(result.getRecipeVoter());
                    allRatingsActivityView.notifyAdapter();

                    allRatingsActivityView.setCurrent(result.getMeta().getCursor().getNext());
                    allRatingsActivityView.hideMoreLoading();
                }, e -> allRatingsActivityView.hideMoreLoading()));

    }
}
