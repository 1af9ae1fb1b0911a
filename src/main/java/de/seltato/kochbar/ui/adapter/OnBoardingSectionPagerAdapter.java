/*
 * Supplies the onboarding pager with four pages of one fragment type, each built with its own
 * position.
 */
package de.seltato.kochbar.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.seltato.kochbar.ui.fragment.PlaceHolderOnBoardingFragment;

/**
 * The four onboarding pages, one per indicator dot.
 */
public class OnBoardingSectionPagerAdapter extends FragmentPagerAdapter {

    public OnBoardingSectionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 to 3 reach here, since getCount returns 4.
        return PlaceHolderOnBoardingFragment.Companion.newInstance(position);
    }

    @Override
    public int getCount() {
        return 4;
    }
}
