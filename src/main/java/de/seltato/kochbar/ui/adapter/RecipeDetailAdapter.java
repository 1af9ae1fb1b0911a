/*
 * Supplies the pages of a recipe pager: position 0 shows ingredients, 1 steps and 2 comments, each
 * a new fragment handed the same recipe. The number of pages comes from numTabs, not from these
 * cases.
 */
package de.seltato.kochbar.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.ui.fragment.CommentsFragment;
import de.seltato.kochbar.ui.fragment.IngredientsFragment;
import de.seltato.kochbar.ui.fragment.StepsFragment;

public class RecipeDetailAdapter extends FragmentStatePagerAdapter {

    int numTabs;
    Recipe recipe;

    public RecipeDetailAdapter(FragmentManager fm, int numTabs, Recipe recipe) {
        super(fm);
        this.numTabs = numTabs;
        this.recipe = recipe;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                IngredientsFragment firstTab = new IngredientsFragment();
                firstTab.setRecipe(recipe);
                return firstTab;
            case 1:
                StepsFragment secondTab = new StepsFragment();
                secondTab.setRecipe(recipe);
                return secondTab;
            case 2:
                CommentsFragment thirdTab = new CommentsFragment();
                thirdTab.setRecipe(recipe);
                return thirdTab;
        }
        // Any other position lands here, so numTabs 4 would make page 3 a second ingredients page.
        IngredientsFragment defaultTab = new IngredientsFragment();
        defaultTab.setRecipe(recipe);
        return defaultTab;
    }

    @Override
    public int getCount() {
        // getItem is only asked for positions below this count.
        return numTabs;
    }
}
