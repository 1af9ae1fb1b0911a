/*
 * Keeps the ordered list of shopping-list tab fragments and mirrors the recipe tabs into the
 * saved-recipes preference. initFragments puts a MyPurchaseFragment at position 0 and a
 * MyIngredientsFragment at position 1, then one RecipeIngredientsFragment per saved recipe, so a
 * tab's position minus 2 is its recipe's index in the stored list. Removing tabs changes both the
 * fragment list and the stored recipes, then asks the view to refresh. initFragments must run
 * before the methods that index into the list.
 */
package de.seltato.kochbar.mvp.presenter;

import de.seltato.kochbar.domain.store.PreferenceStoreInterface;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.mvp.mvpview.ShoppingListActivityView;
import de.seltato.kochbar.ui.fragment.MyIngredientsFragment;
import de.seltato.kochbar.ui.fragment.MyPurchaseFragment;
import de.seltato.kochbar.ui.fragment.RecipeIngredientsFragment;
import de.seltato.kochbar.ui.fragment.TabLayoutFragment;

import java.util.ArrayList;
import java.util.List;

public class ShoppingListActivityPresenter implements Presenter<ShoppingListActivityView> {

    private ShoppingListActivityView shoppingListActivityView;
    private List<TabLayoutFragment> fragments = new ArrayList<>();
    private PreferenceStoreInterface preferenceStoreInterface;

    public ShoppingListActivityPresenter(PreferenceStoreInterface preferenceStoreInterface){
        this.preferenceStoreInterface = preferenceStoreInterface;
    }

    @Override
    public void attachView(ShoppingListActivityView shoppingListActivityView) {
        this.shoppingListActivityView = shoppingListActivityView;
    }

    @Override
    public void detachView() {
        shoppingListActivityView = null;
    }

    public void initFragments() {
        fragments.add(new MyPurchaseFragment());
        fragments.add(new MyIngredientsFragment());
        addTabPages();
    }

    private void addTabPages() {
        // Both savedRecipes() and its stored value are checked for null, so a missing preference
        // adds no recipe tabs.
        if(preferenceStoreInterface.savedRecipes() != null && preferenceStoreInterface.savedRecipes().get() != null) {
            for (Recipe recipe : preferenceStoreInterface.savedRecipes().get()) {
                RecipeIngredientsFragment recipeIngredientsFragment = RecipeIngredientsFragment.newInstance(recipe);
                fragments.add(recipeIngredientsFragment);
            }
        }
    }

    public void removeTabPage(int position) {
        if(!fragments.isEmpty() && position < fragments.size()) {
            fragments.remove(position);
            List<Recipe> saved = preferenceStoreInterface.savedRecipes().get();
            // Example: removing tab 3 removes the recipe at index 1 of the stored list, which is
            // then written back so the preference matches the remaining tabs.
            saved.remove(position - 2);
            preferenceStoreInterface.savedRecipes().put(saved);
            shoppingListActivityView.refreshViews();
        } else {
            shoppingListActivityView.logError("fragments Size error");
        }
    }

    public void removeAllRecipeTabPages() {
        if(!fragments.isEmpty()) {

            List<TabLayoutFragment> cleanedList = new ArrayList<>();

            // Only the two tabs at indices 0 and 1 are kept, and null is stored in place of the
            // recipe list.
            cleanedList.add(0, fragments.get(0));
            cleanedList.add(1, fragments.get(1));

            fragments = cleanedList;

            preferenceStoreInterface.savedRecipes().put(null);
            shoppingListActivityView.refreshViews();

        } else {
            shoppingListActivityView.logError("fragments Size error");
        }
    }

    public void selectShoppingListFragment(int position) {
        activateFragmentSelectedMarker(position);
        shoppingListActivityView.selectFragment(fragments.get(position));
    }

    public void refreshViews() {
        shoppingListActivityView.refreshViews();
    }

    /**
     * Every fragment's selected flag is cleared before the one at position is set, so one tab at
     * most is marked.
     */
    private void activateFragmentSelectedMarker(int position) {
        for(TabLayoutFragment fragment : fragments) {
            fragment.setSelected(false);
        }

        fragments.get(position).setSelected(true);
    }

    public List<TabLayoutFragment> getFragments() {
        return fragments;
    }

    /**
     * Positions 0 and 1 report the first two tabs, higher positions report the recipe tab by its
     * title, and a negative position is only logged.
     */
    public void handleReport(int position) {
        if(position == 0) {
            shoppingListActivityView.reportFirst();
        } else if(position == 1) {
            shoppingListActivityView.reportSecond();
        } else if(position > 1) {
            shoppingListActivityView.reportRecipe(fragments.get(position).getTitle());
        } else {
            shoppingListActivityView.logError("report error");
        }
    }
}
