/*
 * Tablet variant of the steps view contract, pairing the steps pager and its empty states with the
 * similar recipes, favorites, login, error and label callbacks also found in the ingredients
 * contract. It repeats those methods instead of extending either interface.
 */
package de.seltato.kochbar.mvp.mvpview;

import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.UserCookie.FavoriteWithIdAndCount;

import java.util.List;

public interface TabletStepsFragmentView extends MvpView {

    void initiatePager(List<Recipe> recipes);

    void showEmptyState();

    void showNoStepsAvailable();

    void loadSimilarRecipes();

    void setSimilarRecipes(List<Recipe> recipeList);

    void activateFavorite(Integer recipeId, int position);

    void addRecipeToFavorites(FavoriteWithIdAndCount favCount);

    void deactivateFavorite(Integer recipeId, int position);

    void removeRecipeFromFavorites(Integer recipeId);

    void showEmailErrorToast();

    void showErrorToast(String message);

    void showLoginDialog();

    void hideCookModeButton();

    void setLabelVisibility(int visibility);
}
