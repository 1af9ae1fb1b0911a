/*
 * View contract for category search results, where recipes, top recipes and videos are pushed in
 * separately and two indicator pairs cover the first load and loading more.
 */
package de.seltato.kochbar.mvp.mvpview;

import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeVideo;
import de.seltato.kochbar.model.TopRecipe;

import java.util.List;

public interface CategorySearchActivityView extends MvpView {

    void initiateViews(List<Recipe> recipes);

    void toggleViews(int state);

    /**
     * current is a boxed Integer, so callers may pass null.
     */
    void setCurrent(Integer current);

    void updateAdapter(List<Recipe> recipes);

    void reportSearchResult();

    void showLoadingIndicator();

    void hideLoadingIndicator();

    void setTopRecipes(List<TopRecipe> recipes);

    void setRecipeVideos(List<RecipeVideo> videos);

    void showMoreLoading();

    void hideMoreLoading();
}
