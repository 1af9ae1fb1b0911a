/*
 * Runs a paged recipe search within one category for an attached view: a first load that also sets
 * editorial top recipes and videos, and follow-up loads that append results. Both methods request
 * 24 recipes per page and pass the group and sortingType strings through unchanged. The view
 * receives the next cursor and the total count after each response. detachView clears the view and
 * unsubscribes every request in the shared composite.
 */
package de.seltato.kochbar.mvp.presenter;

import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.mvp.mvpview.CategorySearchActivityView;
import de.seltato.kochbar.net.KochbarService;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CategorySearchActivityPresenter implements Presenter<CategorySearchActivityView> {

    private CategorySearchActivityView categorySearchActivityView;
    private CompositeSubscription subscriptions;
    private KochbarService kochbarService;

    @Inject
    CategorySearchActivityPresenter(KochbarService kochbarService){
        subscriptions = new CompositeSubscription();
        this.kochbarService = kochbarService;
    }


    @Override
    public void attachView(CategorySearchActivityView view) {
        categorySearchActivityView = view;
    }

    @Override
    public void detachView() {
        categorySearchActivityView = null;
        subscriptions.unsubscribe();
    }

    public void loadSearchResults(int categoryId, Integer cursor, String group, String sortingType) {
        // The view is used before the request is sent, so it must already be attached.
        categorySearchActivityView.showLoadingIndicator();

        subscriptions.add(kochbarService.getCategorySearch(categoryId, cursor, 24, group, sortingType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    List<Recipe> results = result.getResults();

                    /* set top recipes and videos */
                    if (result.getEditorial() != null) {
                        // Top recipes are set whenever the list is non-null, even when it is
                        // empty. Videos need at least one entry: an editorial with recipes [] and
                        // videos [] calls setTopRecipes([]) but not setRecipeVideos.
                        if (result.getEditorial().getRecipes() != null) {
                            categorySearchActivityView.setTopRecipes(result.getEditorial().getRecipes());
                        }

                        if (result.getEditorial().getVideos() != null && result.getEditorial().getVideos().size() > 0) {
                            categorySearchActivityView.setRecipeVideos(result.getEditorial().getVideos());
                        }
                    }

                    // The next cursor must reach the view before initiateViews, so the list is
                    // built knowing whether more pages exist.
                    categorySearchActivityView.setCurrent(result.getMeta().getCursor().getNext());
                    categorySearchActivityView.initiateViews(results);

                    /* Toggle the views, so the correct text will show */
                    categorySearchActivityView.toggleViews(result.getMeta().getCursor().getCount());
                    categorySearchActivityView.hideLoadingIndicator();
                    // Reported only after a successful load, once the loading indicator is already
                    // hidden.
                    categorySearchActivityView.reportSearchResult();
                }, e -> {
                    categorySearchActivityView.toggleViews(0);
                    categorySearchActivityView.hideLoadingIndicator();
                }));
    }

    /**
     * There is no null-cursor check here, so the caller decides when paging has ended.
     */
    public void loadMoreResults(int categoryId, Integer cursor, String group, String sortingType, int count) {
        categorySearchActivityView.showMoreLoading();

        subscriptions.add(kochbarService.getCategorySearch(categoryId, cursor, 24, group, sortingType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    categorySearchActivityView.updateAdapter(result.getResults());
                    categorySearchActivityView.setCurrent(result.getMeta().getCursor().getNext());
                    categorySearchActivityView.toggleViews(result.getMeta().getCursor().getCount());
                    categorySearchActivityView.hideMoreLoading();
                }, e -> {
                    // On failure the view is toggled with the count the caller passed in, so the
                    // state from the earlier successful page stays as it was.
                    categorySearchActivityView.toggleViews(count);
                    categorySearchActivityView.hideMoreLoading();
                }));
    }
}
