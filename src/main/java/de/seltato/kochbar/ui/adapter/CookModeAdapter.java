/*
 * Supplies the fragments for the cook mode tabs: position 0 gets a steps fragment, and every other
 * position gets an ingredients fragment; each is handed the same recipe. The page count is the
 * numTabs value passed in, not derived from the recipe. Because this is a state pager adapter,
 * getItem builds a new fragment each time a page has to be created.
 */
package de.seltato.kochbar.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.ui.fragment.cookMode.CookModeIngredientsFragment;
import de.seltato.kochbar.ui.fragment.cookMode.CookModeStepsFragment;

/**
 * Pages for the Cook Mode tabs
 */
public class CookModeAdapter extends FragmentStatePagerAdapter {

	// Count number of tabs
	int numTabs;
	Recipe recipe;

	public CookModeAdapter(final FragmentManager fm, final int numTabs, final Recipe recipe) {
		super(fm);
		this.numTabs = numTabs;
		this.recipe = recipe;
	}

	@Override
	public Fragment getItem(int position) {
		//Create new fragments and return
		switch (position) {
			case 0:
				CookModeStepsFragment cookModeStepsFragment = new CookModeStepsFragment();
				cookModeStepsFragment.setRecipe(recipe);
				return cookModeStepsFragment;
			case 1:
				CookModeIngredientsFragment cookModeIngredientsFragment = new CookModeIngredientsFragment();
				cookModeIngredientsFragment.setRecipe(recipe);
				return cookModeIngredientsFragment;
			// Positions beyond 1 also get an ingredients fragment, so a numTabs above 2 repeats
			// that page.
			default:
				CookModeIngredientsFragment cookModeIngredientsFragment2 = new CookModeIngredientsFragment();
				cookModeIngredientsFragment2.setRecipe(recipe);
				return cookModeIngredientsFragment2;
		}
	}

	@Override
	public int getCount() {
		return numTabs;
	}

}
