/*
 * Supplies the cookbook tabs from two CookbookFragment instances made once in the constructor.
 * Position 0 returns the first instance unchanged. Position 1 returns the second and sets its
 * favourite flag to false on every request. Any other position gets a new fragment. refreshItems
 * calls initiateViews on both held instances, and the page count is the numTabs passed in.
 */
package de.seltato.kochbar.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.seltato.kochbar.ui.fragment.cookbook.CookbookFragment;

/**
 * Pages for the CookbookFragment
 */
public class CookbookPagerAdapter extends FragmentStatePagerAdapter {

	// Count number of tabs
	int numTabs;

	private CookbookFragment cookFragmentFav;
	private CookbookFragment cookFragmentRecipe;

	public CookbookPagerAdapter(final FragmentManager fm, final int numTabs) {
		super(fm);
		this.numTabs = numTabs;
		cookFragmentFav = new CookbookFragment();
		cookFragmentRecipe = new CookbookFragment();
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
			case 0:
				return cookFragmentFav;
			case 1:
				// The flag is set again on every request, so the second tab is marked
				// non-favourite whenever the pager asks for it.
				cookFragmentRecipe.setFavFragment(false);
				return cookFragmentRecipe;
			default:
				return new CookbookFragment();
		}
	}

	public void refreshItems() {
		// Both instances are created in the constructor, so refreshing only reaches these two
		// fragments, not fragments made for higher positions.
		if(cookFragmentFav != null && cookFragmentRecipe != null) {
			cookFragmentFav.initiateViews();
			cookFragmentRecipe.initiateViews();
		}
	}

	@Override
	public int getCount() {
		return numTabs;
	}

}
