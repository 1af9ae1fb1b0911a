package de.seltato.kochbar.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.model.TopRecipe;
import de.seltato.kochbar.ui.fragment.TopRecipeFragment;

import java.util.List;

/**
 * Builds one TopRecipeFragment per top recipe. As a state adapter, it may destroy pages away from
 * the current one and recreate them through getItem.
 */
public class TopRecipePagerAdapter extends FragmentStatePagerAdapter {

    private List<TopRecipe> topRecipes;

    TopRecipePagerAdapter(FragmentManager fragmentManager, List<TopRecipe> topRecipes) {
        super(fragmentManager);
        this.topRecipes = topRecipes;
    }

    @Override
    public Fragment getItem(int position) {
        // Every call builds a new fragment and hands it the recipe and position through setters.
        TopRecipeFragment topRecipeFragment = new TopRecipeFragment();
        topRecipeFragment.setTopRecipe(topRecipes.get(position));
        topRecipeFragment.setPosition(position);
        return topRecipeFragment;
    }

    /**
     * Return the proportional width for a given page as a percentage
     * of the ViewPager's measured width from 0.f-1.f
     *
     * @param position Adapter position to query
     *
     * @return the page's width as a percentage
     */
    @Override
    public float getPageWidth(int position) {
        // Phones keep the default full width, while other devices fit three pages side by side.
        // For example, 0.3333 of a 900 px pager is about 300 px per page.
        float width = KochbarApplication.isPhone() ? super.getPageWidth(position) : 0.3333f;
        return width;
    }

    @Override
    public int getCount() {
        // The list comes only from the constructor and must be non-null.
        return topRecipes.size();
    }
}
