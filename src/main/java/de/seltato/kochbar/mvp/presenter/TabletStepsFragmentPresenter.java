/*
 * Drives the tablet steps fragment once attachView has supplied a view. It loads similar tips and
 * similar recipes for a recipe and toggles a recipe's favorite state through KochbarService. Every
 * request runs on the io scheduler and delivers to the view on the Android main thread. Each
 * subscription goes into one CompositeSubscription, which detachView unsubscribes while it clears
 * the view. Several callbacks assume an attached view, so attachView must come before any load.
 */
package de.seltato.kochbar.mvp.presenter;

import android.view.View;

import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeFavoritePost;
import de.seltato.kochbar.model.SimilarRecipe;
import de.seltato.kochbar.mvp.mvpview.TabletStepsFragmentView;
import de.seltato.kochbar.net.KochbarService;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TabletStepsFragmentPresenter implements Presenter<TabletStepsFragmentView> {

	private TabletStepsFragmentView stepsFragmentView;
	private KochbarService kochbarService;
	/**
	 * Collects every request subscription so that detachView can cancel them together.
	 */
	private CompositeSubscription subscriptions;

	@Inject
	TabletStepsFragmentPresenter(KochbarService kochbarService) {
		this.subscriptions = new CompositeSubscription();
		this.kochbarService = kochbarService;
	}

	@Override
	public void attachView(TabletStepsFragmentView stepsFragmentView) {
		this.stepsFragmentView = stepsFragmentView;
	}

	@Override
	public void detachView() {
		// Clearing the view first lets callbacks that check for null drop results that arrive
		// late.
		this.stepsFragmentView = null;
		// An unsubscribed CompositeSubscription immediately unsubscribes anything added later, so
		// requests started on this instance after detachView never deliver.
		if (subscriptions != null)
			subscriptions.unsubscribe();
	}


	public void initiateViews(Recipe currentRecipe) {

		// Reacts only to a null step list by showing the no-steps message and hiding the cook-mode
		// button. An empty but non-null list leaves the view unchanged.
		if (currentRecipe.getSteps() == null) {
			stepsFragmentView.showNoStepsAvailable();
			stepsFragmentView.hideCookModeButton();
		}
	}

	public void loadSimilarTips(Recipe currentRecipe) {

		if (currentRecipe == null) return;

		// Asks for at most 3 tips. An error, a null result list and an empty one all lead to the
		// same empty state.
		subscriptions.add(kochbarService.getRecipeSimilarTip(currentRecipe.getId(), 3)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<SimilarRecipe>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						if (stepsFragmentView == null) return;

						stepsFragmentView.showEmptyState();
					}

					@Override
					public void onNext(SimilarRecipe recipe) {
						if (stepsFragmentView == null) return;

						if (recipe.getResults() == null || recipe.getResults().size() <= 0) {
							stepsFragmentView.showEmptyState();
						} else {
							stepsFragmentView.initiatePager(recipe.getResults());
						}
					}
				}));
	}


	public void loadSimilarRecipes(Recipe currentRecipe) {
		// Returns without a request when no recipe is given or no view is attached.
		if (currentRecipe == null || stepsFragmentView == null) return;

		subscriptions.add(kochbarService.getRecipeSimilar(currentRecipe.getId(), 3)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(similarRecipe -> {
					// The label is shown only together with a non-empty list. Empty results and
					// errors both hide it.
					if (similarRecipe.getResults() != null && similarRecipe.getResults().size() > 0) {
						stepsFragmentView.setLabelVisibility(View.VISIBLE);
						stepsFragmentView.setSimilarRecipes(similarRecipe.getResults());
					} else {
						stepsFragmentView.setLabelVisibility(View.GONE);
					}
				}, throwable -> stepsFragmentView.setLabelVisibility(View.GONE)));
	}


	/**
	 * The server response decides which way the toggle went. If isFavorite is true, the recipe is
	 * added and the item at position is activated with the returned count; if false, it is removed
	 * and deactivated.
	 */
	public void favoriteItemClick(int recipeId, int position) {

		RecipeFavoritePost recipeFavoritePost = new RecipeFavoritePost();
		recipeFavoritePost.setRecipeId(recipeId);

		subscriptions.add(kochbarService.postRecipeFavor(recipeFavoritePost)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(favoriteWithIdAndCount -> {

					if (favoriteWithIdAndCount.isFavorite()) {
						stepsFragmentView.addRecipeToFavorites(favoriteWithIdAndCount);
						stepsFragmentView.activateFavorite(favoriteWithIdAndCount.getFavoriteCount(), position);
					} else {
						stepsFragmentView.removeRecipeFromFavorites(favoriteWithIdAndCount.getRecipeId());
						stepsFragmentView.deactivateFavorite(favoriteWithIdAndCount.getFavoriteCount(), position);
					}

				}, throwable -> {
					// Status codes are matched as substrings of the exception text, and 422 is
					// checked first. Text containing both 422 and 401 therefore shows the email
					// error. Text containing neither code gets the generic message.
					if (throwable.toString().contains("422")) {
						stepsFragmentView.showEmailErrorToast();
					} else if (throwable.toString().contains("401")) {
						stepsFragmentView.showLoginDialog();
					} else {
						stepsFragmentView.showErrorToast("Es ist ein Fehler aufgetreten");
					}
				}));
	}

}
