/*
 * Shows a recipe's images in a swipeable pager. Images, start index, recipe URL and a video flag
 * come from the arguments built by newInstance. Page changes update the activity title, as in "3
 * of 5", and store the current position in the activity result. A share action sends the current
 * image together with a link text built from the recipe URL. The image index survives recreation
 * through saved state, and each argument value is read only when the field has no value yet.
 */
package de.seltato.kochbar.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.RecipeImage;
import de.seltato.kochbar.ui.HackyViewPager;
import de.seltato.kochbar.ui.adapter.DetailImageGalleryAdapter;
import de.seltato.kochbar.util.GlideHelper;
import de.seltato.kochbar.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles large images of a recipe
 */

public class DetailImageGalleryFragment extends Fragment {

    private static final String IMAGES = "images";
    private static final String IMG_INDEX = "img_index";
    private static final String RECIPE_URL = "recipeurl";
    private static final String HAS_VIDEO = "hasVideo";

    /**
     * The minimum int value marks "not yet set". onCreateView replaces it with the argument index
     * unless saved state has already done so.
     */
    int imageIndex = Integer.MIN_VALUE;
    private String recipeUrl = null;

    private List<RecipeImage> images;

    @BindView(R.id.pager) HackyViewPager pager;

    private Unbinder unbinder;

    private boolean hasVideo;

    private String titleTemplate;

    public static DetailImageGalleryFragment newInstance(List<RecipeImage> images, int index, String url, boolean hasVideo) {
        DetailImageGalleryFragment detailImageGalleryFragment = new DetailImageGalleryFragment();
        Bundle bundle = new Bundle();
        // The list must be an ArrayList, or this cast throws. The literal keys match the IMAGES,
        // IMG_INDEX, RECIPE_URL and HAS_VIDEO constants that onCreateView reads.
        bundle.putParcelableArrayList("images", (ArrayList<? extends Parcelable>) images);
        bundle.putInt("img_index", index);
        bundle.putString("recipeurl", url);
        bundle.putBoolean("hasVideo", hasVideo);
        detailImageGalleryFragment.setArguments(bundle);
        return detailImageGalleryFragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        titleTemplate = getString(R.string.x_images_from_y);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail_image_gallery, container, false);

        setHasOptionsMenu(true);
        unbinder = ButterKnife.bind(this, rootView);

        // Arguments only fill fields that are still unset. Without arguments the index defaults to
        // 0 and the URL to an empty string.
        if (images == null) {
            images = getArguments() != null ? getArguments().getParcelableArrayList(IMAGES) : null;
        }
        if (imageIndex == Integer.MIN_VALUE) {
            imageIndex = getArguments() != null ? getArguments().getInt(IMG_INDEX) : 0;
        }
        if (recipeUrl == null) {
            recipeUrl = getArguments() != null ? getArguments().getString(RECIPE_URL) : "";
        }
        hasVideo = (getArguments() != null) && getArguments().getBoolean(HAS_VIDEO);

        titleTemplate = getString(R.string.x_images_from_y);

        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTitle(position);

                if (getActivity() != null) {
                    // The current position is written into the activity's own intent and set as an
                    // OK result, so whoever started the activity gets back the last viewed image.
                    Intent resultIntent = getActivity().getIntent();
                    resultIntent.putExtra("IMAGE_INDEX_KEY", position);
                    getActivity().setResult(Activity.RESULT_OK, resultIntent);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        pager.addOnPageChangeListener(listener);
        // A pager already on page 0 does not report a selection when asked for page 0. This posted
        // check runs the callback once after layout, so the title and result are still set.
        pager.post(() -> {
            if (imageIndex == 0) {
                listener.onPageSelected(pager.getCurrentItem());
            }
        });

        fillGallery(images);
        setCurrentIndex(imageIndex);

        // The margin is in pixels and separates neighbouring pages while swiping.
        pager.setPageMargin(50);

        return rootView;
    }

    private void changeTitle(int index) {
        // Storing the index keeps onResume and saved state on the page being shown. Position 2
        // with 5 images gives the arguments 3 and 5.
        imageIndex = index;

        String title = String.format(titleTemplate, (index + 1), images.size());
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    private void fillGallery(List<RecipeImage> imageUrlArrayList) {
        DetailImageGalleryAdapter adapter = new DetailImageGalleryAdapter(getChildFragmentManager(), imageUrlArrayList, hasVideo);
        pager.setAdapter(adapter);
    }

    private String getRecipeUrl(String recipeUrl) {
        // The share text is a fixed leading character, followed by the share string filled with
        // web_url joined to the recipe URL.
        return "\ud83d\ude0d " + getString(R.string.share, getString(R.string.web_url) + recipeUrl);
    }

    private void setCurrentIndex(int index) {
        pager.setCurrentItem(index);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Looks up the image on the current page. A null entry falls back to the default handling.
        RecipeImage image = images.get(pager.getCurrentItem());

        if (image == null) {
            return super.onOptionsItemSelected(item);
        }

        switch (item.getItemId()) {
            case R.id.action_share:
                if (getContext() != null) {
                    Util.INSTANCE.shareRecipeImage(getContext(), GlideHelper.INSTANCE.getImageToDisplay(image), getRecipeUrl(recipeUrl));
                }
                // The share action counts as handled even when no context was available to share
                // with.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (images == null) {
            return;
        }

        // Shows the title again from the stored index when the fragment returns. Without images
        // there is nothing to count.
        String title = String.format(titleTemplate, (imageIndex + 1), images.size());
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    @Override
    public void onDestroyView() {
        // Bindings are cleared before the parent tears down the view, so pager is null afterwards.
        unbinder.unbind();

        super.onDestroyView();
    }
}
