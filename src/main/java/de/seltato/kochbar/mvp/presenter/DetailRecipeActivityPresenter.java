/*
 * Handles user actions on a recipe detail screen and forwards them to a DetailRecipeActivityView:
 * adding to the shopping list, rating, favoriting, sharing, expanding or collapsing text, and
 * starting the video. Only favoriteRecipe calls the network. Its request runs on the io scheduler,
 * reports back on the main thread and is kept in a CompositeSubscription that detachView
 * unsubscribes. No method checks for a detached view, so each one expects attachView to have run.
 * PreferencesHelper decides whether favoriting must first show a login dialog.
 */
package de.seltato.kochbar.mvp.presenter;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeFavoritePost;
import de.seltato.kochbar.mvp.mvpview.DetailRecipeActivityView;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DetailRecipeActivityPresenter implements Presenter<DetailRecipeActivityView> {

    private DetailRecipeActivityView detailRecipeActivityView;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private KochbarService kochbarService;
    private PreferencesHelper preferencesHelper;

    @Inject
    DetailRecipeActivityPresenter(KochbarService kochbarService, PreferencesHelper preferencesHelper) {
        this.kochbarService = kochbarService;
        this.preferencesHelper = preferencesHelper;
    }

    @Override
    public void attachView(DetailRecipeActivityView view) {
        this.detailRecipeActivityView = view;
    }

    @Override
    public void detachView() {
        detailRecipeActivityView = null;
        subscriptions.unsubscribe();
    }

    /**
     * An empty ingredient list stops here with an error, so the person count is not stored and the
     * dialog does not open. Otherwise the count is pushed to the view before the dialog is
     * started.
     */
    public void handleOnMenuShoppingListClicked(Recipe recipe, int numberPersons) {
        if(recipe.getIngredients().isEmpty()) {
            detailRecipeActivityView.showNoIngredientsError();
            return;
        }

        detailRecipeActivityView.updateRecipeNumberPersons(numberPersons);
        detailRecipeActivityView.startAddRecipeToShoppingListDialogFragment();
        detailRecipeActivityView.reportButtonShoppingList();
    }

    public void showRecipeRatingDialog() {
        detailRecipeActivityView.showRecipeRatingDialog();
        detailRecipeActivityView.reportRating();
    }

    public void favoriteRecipe(final Recipe recipe) {
        if (!preferencesHelper.isLoggedIn()) {
            detailRecipeActivityView.showLoginDialog();
            return;
        }
        // Category names go out through sendFirebaseCategories before the request is made, so they
        // are sent whether or not the favoriting succeeds.
        getFirebaseCategories(recipe);
        RecipeFavoritePost recipeFavoritePost = new RecipeFavoritePost();
        recipeFavoritePost.setRecipeId(recipe.getId());
        subscriptions.add(kochbarService.postRecipeFavor(recipeFavoritePost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(favoriteWithIdAndCount -> {
                    // The count is updated before the isLoginNull check, so it changes even when
                    // the rest of the handling is skipped.
                    detailRecipeActivityView.changeFavCount(favoriteWithIdAndCount);
                    if (detailRecipeActivityView.isLoginNull()) {
                        return;
                    }
                    // The same request can lead to either branch. Which one runs depends only on
                    // isFavorite in the response.
                    if (favoriteWithIdAndCount.isFavorite()) {
                        detailRecipeActivityView.recipeFavoredToast();
                        detailRecipeActivityView.addRecipeToFavorites(favoriteWithIdAndCount);
                        // The displayed number is read from the recipe passed in, not from the
                        // response.
                        detailRecipeActivityView.updateViewsFavored(String.valueOf(recipe.getPerformance().getFavs()));
                        detailRecipeActivityView.reportRecipeFavored();
                        // The app rating dialog can only follow a favoriting, never an
                        // unfavoriting.
                        if(KochbarApplication.isAbleToShowRatingDialog()) {
                            detailRecipeActivityView.showAppRatingDialog();
                        }
                    } else {
                        detailRecipeActivityView.recipeUnfavoredToast();
                        detailRecipeActivityView.updateViewsUnfavored(String.valueOf(recipe.getPerformance().getFavs()));
                        detailRecipeActivityView.removeRecipeFromFavorites(favoriteWithIdAndCount);
                        detailRecipeActivityView.reportRecipeUnfavored();
                    }
                    detailRecipeActivityView.saveLogin();
                    detailRecipeActivityView.postFavoriteEvent(favoriteWithIdAndCount);
                },
                error -> {
                    // Errors are told apart by their text. Any error whose string form contains
                    // 422 gets the email-not-verified toast, and all other errors get the generic
                    // toast.
                    if (error.toString().contains("422")) {
                        detailRecipeActivityView.showEmailNotVerifiedToast();
                    } else {
                        detailRecipeActivityView.showUnexpectedErrorToast();
                    }
                }));
    }

    public void getFirebaseCategories(Recipe recipe) {
        if (recipe.getCategories() == null) {
            return;
        }
        List<String> categories = new ArrayList<String>();
        // add up to 3 categories
        for (int k = 0; k < recipe.getCategories().size() && k < 3; k++) {
            // Null entries are skipped but still use up one of the three slots. For example,
            // categories [A, null, C, D] yield [A, C]. A recipe with no categories still sends an
            // empty list.
            if (recipe.getCategories() == null || recipe.getCategories().get(k) == null) {
                continue;
            }
            categories.add(recipe.getCategories().get(k).getName());
            if(k == 2) {
                break;
            }
        }
        detailRecipeActivityView.sendFirebaseCategories(recipe.getName(), categories);
    }

    public void showShareActivity() {
        detailRecipeActivityView.showShareActivity();
    }

    public void collapseText() {
        detailRecipeActivityView.collapseText();
    }

    public void expandText() {
        detailRecipeActivityView.expandText();
    }

    public void startVideoActivity() {
        // The connection check comes first, so a tap while offline shows the error and never
        // reaches the double-click check.
        if(!detailRecipeActivityView.hasInternetConnection()) {
            detailRecipeActivityView.showNoInternetError();
            return;
        }

        // Prevent multiple click on PlayVideoButton
        if (detailRecipeActivityView.isDoubleClick(1000)) {
            return;
        }
        // The report and the video intent happen only after both checks pass.
        detailRecipeActivityView.reportVideoStart();
        detailRecipeActivityView.startVideoIntent();
    }
}
