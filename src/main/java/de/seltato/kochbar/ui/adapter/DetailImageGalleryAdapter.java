/*
 * Pages through recipe images, building one gallery item fragment per image. Each fragment gets
 * the URL chosen by GlideHelper.getImageToDisplay and the image's description.
 */
package de.seltato.kochbar.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.seltato.kochbar.model.RecipeImage;
import de.seltato.kochbar.ui.fragment.DetailImageGalleryItemFragment;
import de.seltato.kochbar.util.GlideHelper;

import java.util.List;

public class DetailImageGalleryAdapter extends FragmentStatePagerAdapter {

    private List<RecipeImage> images;
    private final boolean hasVideo;

    public DetailImageGalleryAdapter(FragmentManager fm, List<RecipeImage> images, boolean hasVideo) {
        super(fm);
        this.images = images;
        this.hasVideo = hasVideo;
    }

    @Override
    public Fragment getItem(int position) {
        RecipeImage imagePersistent = images.get(position);
        // Only page 0 gets the video fallback flag, and only when hasVideo is true: with a video,
        // pages 0, 1 and 2 get true, false and false.
        final boolean isVideoFallbackWithImage = hasVideo && 0 == position;

        return DetailImageGalleryItemFragment.newInstance(
                GlideHelper.INSTANCE.getImageToDisplay(imagePersistent),
                imagePersistent.getDescription(),
                isVideoFallbackWithImage);
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
