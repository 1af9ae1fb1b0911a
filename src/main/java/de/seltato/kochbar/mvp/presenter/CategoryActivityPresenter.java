/*
 * Fetches the category list through the service on the io scheduler and hands it to the attached
 * view on the main thread, or asks the view for its empty state when the request fails. Each call
 * to loadCategoriesFromConfig starts a new request, and every request goes into the composite that
 * detachView unsubscribes.
 */
package de.seltato.kochbar.mvp.presenter;

import de.seltato.kochbar.mvp.mvpview.CategoryActivityView;
import de.seltato.kochbar.net.KochbarService;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CategoryActivityPresenter implements Presenter<CategoryActivityView> {

    private CategoryActivityView categoryActivityView;
    private CompositeSubscription subscriptions;
    private KochbarService kochbarService;

    @Inject
    CategoryActivityPresenter(KochbarService kochbarService) {
        subscriptions = new CompositeSubscription();
        this.kochbarService = kochbarService;
    }


    @Override
    public void attachView(CategoryActivityView view) {
        categoryActivityView = view;
    }

    @Override
    public void detachView() {
        categoryActivityView = null;
        subscriptions.unsubscribe();
    }

    public void loadCategoriesFromConfig() {
        subscriptions.add(kochbarService.getCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Both callbacks check the view first, so a result arriving while no view is
                    // attached is dropped instead of dereferencing null.
                    if (categoryActivityView == null) {
                        return;
                    }
                    categoryActivityView.showCategories(result);
                }, e -> {
                    if (categoryActivityView == null) {
                        return;
                    }
                    // Any failure, whatever its cause, ends in the same empty state.
                    categoryActivityView.showEmptyState();
                })
        );
    }
}
