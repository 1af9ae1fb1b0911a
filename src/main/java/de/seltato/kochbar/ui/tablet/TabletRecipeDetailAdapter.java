/*
 * Supplies the pages for a tablet recipe-detail pager. Position 1 yields a CommentsFragment, and
 * every other position yields a TabletStepsFragment. Each page is given the same Recipe, and the
 * page count is the numViews value passed in.
 */
package de.seltato.kochbar.ui.tablet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.ui.fragment.CommentsFragment;

public class TabletRecipeDetailAdapter extends FragmentStatePagerAdapter {
    int numTabs;
    Recipe recipe;

    public TabletRecipeDetailAdapter(FragmentManager fm, int numViews,
                                     Recipe recipe) {
        super(fm);
        this.numTabs = numViews;
        this.recipe = recipe;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // With numViews 2, position 0 shows the steps and position 1 the comments. A new fragment
        // is built on each call, so the recipe is set on every new instance.
        switch (position) {
            case 1:
                fragment = new CommentsFragment();
                ((CommentsFragment) fragment).setRecipe(recipe);
                break;
            default:
                fragment = new TabletStepsFragment();
                ((TabletStepsFragment) fragment).setRecipe(recipe);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return numTabs;
    }
}
