/*
 * Drives a recipe search screen. Each public load method shows a loading state on the attached
 * view, requests one page from KochbarService on the io scheduler, and delivers the answer on the
 * Android main thread. The first-page calls (loadSpecialUserRecipes, loadSearchResults) fill the
 * list through initiateViews, while the loadMore variants add a page through updateAdapter. Every
 * successful page stores the cursor's next value through setCurrent for use as current on a later
 * call. All requests share one CompositeSubscription, so attachView must come before any load, and
 * detachView cancels whatever is still running.
 */
package de.seltato.kochbar.mvp.presenter;

import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.mvp.mvpview.SearchActivityView;
import de.seltato.kochbar.net.KochbarService;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchActivityPresenter implements Presenter<SearchActivityView> {

    private SearchActivityView searchActivityView;
    /**
     * Collects every running request so detachView can cancel them together; once unsubscribed,
     * RxJava unsubscribes anything added to it later at once, so a detached instance starts no
     * further loads.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private KochbarService kochbarService;

    @Inject
    SearchActivityPresenter(KochbarService kochbarService) {
        this.kochbarService = kochbarService;
    }

    @Override
    public void attachView(SearchActivityView mvpView) {
        searchActivityView = mvpView;
    }

    @Override
    public void detachView() {
        searchActivityView = null;
        // The callbacks below use searchActivityView without a null check, so requests are
        // cancelled in the same step as the view is cleared.
        subscriptions.unsubscribe();
    }

    /**
     * Loads the first page of user recipes for contentId, starting at cursor current with 26 as
     * the page size and an empty query string; a failure reports 0 to toggleViews.
     */
    public void loadSpecialUserRecipes(final int contentId, final Integer current, String sort, String filter) {
        searchActivityView.showCookingAnimation();
        String query = "";
        subscriptions.add(kochbarService.getUserRecipes(contentId, query, current, 26, sort, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recipeResult -> {
                    List<Recipe> recipes = recipeResult.getRecipeResults();
                    // The cursor's next value comes from the response meta and is what a following
                    // loadMore call takes as its current argument.
                    searchActivityView.setCurrent(recipeResult.getMeta().getCursor().getNext());
                    searchActivityView.initiateViews(recipes);
                    // The cursor's count goes to toggleViews, and the error branch below passes 0
                    // in the same place.
                    searchActivityView.toggleViews(recipeResult.getMeta().getCursor().getCount());
                    searchActivityView.hideLoadingIndicator();
                }, throwable -> {
                    searchActivityView.toggleViews(0);
                    searchActivityView.hideLoadingIndicator();
                }));
    }

    /**
     * Loads the next page of the same listing. It appends through updateAdapter instead of
     * replacing the list, passing the cursor it was called with as the start of the new items.
     */
    public void loadMoreSpecialUserRecipes(final int contentId, final Integer current, String sort, String filter) {
        searchActivityView.showMoreLoading();
        subscriptions.add(kochbarService.getUserRecipes(contentId, "", current, 26, sort, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recipeResult -> {
                    searchActivityView.updateAdapter(recipeResult.getRecipeResults(), current, current);
                    searchActivityView.setCurrent(recipeResult.getMeta().getCursor().getNext());
                    searchActivityView.toggleViews(recipeResult.getMeta().getCursor().getCount());
                    searchActivityView.hideMoreLoading();
                }, throwable -> {
                    // A failed extra page reports 0 here, while loadMoreSearchResults passes back
                    // the count its caller supplied.
                    searchActivityView.toggleViews(0);
                    searchActivityView.hideMoreLoading();
                }));
    }

    /**
     * Runs a text search with include and exclude lists plus sort and filter, starting at cursor
     * current; unlike the user-recipe loads it sends no page size.
     */
    public void loadSearchResults(String text, List<String> includes, List<String> excludes, final Integer current, String sort, String filter) {
        searchActivityView.showLoadingIndicator();
        subscriptions.add(kochbarService.getSearchRecipesWithOptions(text, includes, excludes, current, sort, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchResults -> {
                    List<Recipe> recipes = searchResults.getResults();
                    // The search text is saved as a last search only when at least one recipe came
                    // back, so a null or empty result list leaves it unchanged.
                    if (recipes != null && recipes.size() > 0) {
                        searchActivityView.saveLastSearch(text);
                    }

                    // Editorial content is optional: top recipes are set whenever the list is
                    // non-null, even if empty, but videos only when there is at least one.
                    if (searchResults.getEditorial() != null) {
                        if (searchResults.getEditorial().getRecipes() != null)
                            searchActivityView.setTopRecipes(searchResults.getEditorial().getRecipes());
                        if (searchResults.getEditorial().getVideos() != null && searchResults.getEditorial().getVideos().size() > 0)
                            searchActivityView.setRecipeVideos(searchResults.getEditorial().getVideos());
                    }

                    searchActivityView.setCurrent(searchResults.getMeta().getCursor().getNext());
                    searchActivityView.initiateViews(recipes);
                    searchActivityView.toggleViews(searchResults.getMeta().getCursor().getCount());
                    searchActivityView.hideLoadingIndicator();
                }, throwable -> {
                    searchActivityView.toggleViews(0);
                    searchActivityView.hideLoadingIndicator();
                }));
    }

    /**
     * searchQueryResult is sent to toggleViews if this page fails, so a failed extra page keeps
     * the caller's count instead of reporting 0.
     */
    public void loadMoreSearchResults(final String text, List<String> includes, List<String> excludes, final Integer current, String sort, String filter, final int searchQueryResult) {
        searchActivityView.showMoreLoading();
        subscriptions.add(kochbarService.getSearchRecipesWithOptions(text, includes, excludes, current, sort, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchResults -> {
                    searchActivityView.updateAdapter(searchResults.getResults(), current, current);
                    searchActivityView.setCurrent(searchResults.getMeta().getCursor().getNext());
                    searchActivityView.toggleViews(searchResults.getMeta().getCursor().getCount());
                    searchActivityView.hideMoreLoading();
                }, throwable -> {
                    searchActivityView.toggleViews(searchQueryResult);
                    searchActivityView.hideMoreLoading();
                }));
    }
}
