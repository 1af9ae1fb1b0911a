/*
 * View contract for a recipe ingredients fragment that covers categories, similar recipes,
 * favorite toggling with login and email error prompts, and launching a category search.
 */
package de.seltato.kochbar.mvp.mvpview;

import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.UserCookie.FavoriteWithIdAndCount;

import java.util.List;

public interface IngredientsFragmentView extends MvpView {

    void initiateAllCategories();

    void initiateCategories();

    void setLabelVisibility(int visibility);

    void loadSimilarRecipes();

    void setSimilarRecipes(List<Recipe> recipeList);

    void showEmailErrorToast();

    void showErrorToast(String message);

    void showLoginDialog();

    /**
     * Activation and deactivation take both the recipe ID and its list position, while removal
     * takes only the ID and addition takes the id and count holder.
     */
    void activateFavorite(Integer recipeId, int position);

    void addRecipeToFavorites(FavoriteWithIdAndCount favCount);

    void deactivateFavorite(Integer recipeId, int position);

    void removeRecipeFromFavorites(Integer recipeId);

    void startSearchActivityWithCategory(String category, int categoryId);
}
