/*
 * Supplies a pager with one VideoRecipeCardFragment per entry of the list passed to the
 * constructor. getCount is the list size, and getItem creates a new fragment for the given index
 * and hands it that entry's video.
 */
package de.seltato.kochbar.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.seltato.kochbar.model.RecipeVideo;
import de.seltato.kochbar.ui.fragment.VideoRecipeCardFragment;

import java.util.List;

public class VideoRecipeCardPagerAdapter extends FragmentStatePagerAdapter {

    private List<RecipeVideo> recipeVideos;

    /**
     * The list is kept by reference, and getCount calls size on it directly, so it must not be
     * null.
     */
    VideoRecipeCardPagerAdapter(FragmentManager fragmentManager, List<RecipeVideo> recipeVideos) {
        super(fragmentManager);
        this.recipeVideos = recipeVideos;
    }

    @Override
    public Fragment getItem(int position) {
        VideoRecipeCardFragment recipeCardFragment = new VideoRecipeCardFragment();
        recipeCardFragment.setRecipeVideo(recipeVideos.get(position));
        return recipeCardFragment;
    }

    @Override
    public int getCount() {
        return recipeVideos.size();
    }
}
