/*
 * Gives each compilation its own page: a new card list fragment set up with that compilation.
 */
package de.seltato.kochbar.ui.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.seltato.kochbar.model.Compilation;
import de.seltato.kochbar.ui.fragment.HomeCardRecyclerFragment;

import java.util.List;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private List<Compilation> compilations;

    public HomePagerAdapter(FragmentManager fm, List<Compilation> comps) {
        super(fm);
        this.compilations = comps;
    }

    @Override
    public Fragment getItem(int position) {
        final HomeCardRecyclerFragment fragment = new HomeCardRecyclerFragment();
        fragment.setCompilation(compilations.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return compilations.size();
    }
    /**
     * Returning null keeps no pager state, so saved fragment states are not restored and pages are
     * rebuilt from the compilations.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * POSITION_NONE makes every notifyDataSetChanged drop and recreate all pages, so a changed
     * compilation list shows at once.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


}
