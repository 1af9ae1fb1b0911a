/*
 * Builds one gallery image fragment per image, handing each the image, its index, the whole image
 * list, the recipe URL and whether the recipe has a video. When a video exists, page 0 also gets
 * an enter transition and is marked as showing the video image.
 */
package de.seltato.kochbar.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.seltato.kochbar.model.RecipeImage;
import de.seltato.kochbar.model.RecipeVideo;
import de.seltato.kochbar.ui.fragment.GalleryImageFragment;

import java.util.List;

public class GalleryPagerAdapter extends FragmentStatePagerAdapter {

    private RecipeVideo recipeVideo;
    private List<RecipeImage> images;
    private String recipeUrl;

    /**
     * The last argument is kept as recipeUrl and given to every page.
     */
    public GalleryPagerAdapter(FragmentManager fm, List<RecipeImage> images, RecipeVideo recipeVideo, String compilationRecipeUrl) {
        super(fm);
        this.recipeVideo = recipeVideo;
        this.images = images;
        this.recipeUrl = compilationRecipeUrl;
    }

    public List<RecipeImage> getImages() {
        return images;
    }

    @Override
    public Fragment getItem(int position) {
        final GalleryImageFragment fragment = new GalleryImageFragment();
        if (recipeVideo != null && position == 0) {
            fragment.setEnterTransition();
            fragment.setHasVideoImage(true);
        }
        fragment.setImage(images.get(position));
        fragment.setImageIndex(position);
        fragment.setImages(getImages());
        fragment.setRecipeUrl(recipeUrl);
        fragment.setGalleryContainsVideo(this.recipeVideo == null ? false : true);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null image list yields no pages rather than a NullPointerException.
        return images == null ? 0 : images.size();
    }
}
