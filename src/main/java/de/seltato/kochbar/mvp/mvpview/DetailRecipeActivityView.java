/*
 * View contract for a recipe detail screen covering favoriting, rating, sharing, video, shopping
 * list and login prompts, plus connectivity and double-click checks the caller can query before
 * acting.
 */
package de.seltato.kochbar.mvp.mvpview;

import de.seltato.kochbar.model.UserCookie.FavoriteWithIdAndCount;

import java.util.List;

public interface DetailRecipeActivityView extends MvpView {

    /**
     * Takes the id of the triggering view, so repeated taps can be told apart per action.
     */
    boolean isDoubleClick(int actionViewId);

    void reportButtonShoppingList();

    void startAddRecipeToShoppingListDialogFragment();

    void reportRating();

    void reportRecipeUnfavored();

    void reportRecipeFavored();

    void expandText();

    void collapseText();

    /**
     * Takes the combined favorite id and count holder, as changeFavCount, addRecipeToFavorites and
     * removeRecipeFromFavorites also do.
     */
    void postFavoriteEvent(FavoriteWithIdAndCount favCount);

    boolean hasInternetConnection();

    boolean isLoginNull();

    void showNoInternetError();

    void recipeFavoredToast();

    void recipeUnfavoredToast();

    void showAppRatingDialog();

    void showRecipeRatingDialog();

    void saveLogin();

    void showShareActivity();

    void reportVideoStart();

    void startVideoIntent();

    /**
     * The new favorite count arrives as a String rather than a number, here and in the unfavored
     * variant.
     */
    void updateViewsFavored(String newFavCount);

    void updateViewsUnfavored(String newFavCount);

    void changeFavCount(FavoriteWithIdAndCount favCount);

    void addRecipeToFavorites(FavoriteWithIdAndCount favCount);

    void updateRecipeNumberPersons(int numberSteps);

    void removeRecipeFromFavorites(FavoriteWithIdAndCount favCount);

    void showNoIngredientsError();

    void showEmailNotVerifiedToast();

    void showLoginDialog();

    void showUnexpectedErrorToast();

    void sendFirebaseCategories(String recipeTitle, List<String> categories);
}
