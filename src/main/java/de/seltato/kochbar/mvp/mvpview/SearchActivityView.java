/*
 * View contract for a search screen that receives result recipes, top recipes and videos, saves
 * the last search term, and keeps separate indicators for the first load and further loading.
 */
package de.seltato.kochbar.mvp.mvpview;

import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeVideo;
import de.seltato.kochbar.model.TopRecipe;

import java.util.List;

public interface SearchActivityView extends MvpView {

    void initiateViews(List<Recipe> recipes);

    void setRecipeVideos(List<RecipeVideo> recipeVideos);

    void startVideoActivity(RecipeVideo recipeVideo);

    void toggleViews(int state);

    void setCurrent(Integer current);

    /**
     * Unlike initiateViews, an update also carries a filter count and a state code.
     */
    void updateAdapter(List<Recipe> recipes, int filterCount, int state);

    void saveLastSearch(String search);

    void showCookingAnimation();

    void hideLoadingIndicator();

    void showLoadingIndicator();

    void setTopRecipes(List<TopRecipe> recipes);

    void showMoreLoading();

    void hideMoreLoading();
}
