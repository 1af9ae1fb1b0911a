/*
 * Shows one recipe image as a page of an image pager and opens the full gallery when the image is
 * tapped. Callers configure the fragment through its setters before the view is created, because
 * onCreateView reads those fields once: it binds the image view, sets a shared transition name if
 * requested, adds the click listener only when an image list exists, and loads the image. The
 * gallery activity is started for a result, and the image index it returns is posted on the
 * default EventBus as an ImageIndexFromGallery event.
 */
package de.seltato.kochbar.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.eventbus.ImageIndexFromGallery;
import de.seltato.kochbar.model.RecipeImage;
import de.seltato.kochbar.ui.activity.DetailRecipeGalleryActivity;
import de.seltato.kochbar.util.GlideHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GalleryImageFragment extends TaggedFragment {

    private static final String TAG = "GalleryImageFragment";

    /**
     * Request code passed to startActivityForResult in showGallery and checked again in
     * onActivityResult, so only results of this launch are handled.
     */
    private static final int CHOSEN_IMAGE_RESULT_CODE = 1;

    @BindView(R.id.view_pager_gallery_image)
    AppCompatImageView galleryImage;

    /**
     * Set to true only by setEnterTransition; it is read in onCreateView, so it has no effect if
     * it is set after the view exists.
     */
    public Boolean transitionFlag = false;
    public Boolean isItemVideoImage = false;
    public RecipeImage image;
    public List<RecipeImage> images;
    public String recipeUrl = "";
    public int imageIndex = 0;
    public boolean galleryContainsVideo = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_pager_gallery, container, false);
        ButterKnife.bind(this, view);
        // The view is only named when the API level is above Lollipop and the flag is set; the
        // name "cardTransition" is what an activity transition uses to match this view as a shared
        // element.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && transitionFlag) {
            galleryImage.setTransitionName("cardTransition");
        }
        // With no list set the image gets no click listener, so tapping it does nothing.
        if (images != null) {
            galleryImage.setOnClickListener(v -> showGallery(images));
        }
        loadImage();
        return view;
    }

    /**
     * Packs the list, the current index, the recipe URL and the video flag into extras, then opens
     * the gallery with a slide-in-from-right, slide-out-left animation.
     */
    private void showGallery(List<RecipeImage> images) {
        if (images != null) {
            Intent i = new Intent(KochbarApplication.getApp(), DetailRecipeGalleryActivity.class);
            Bundle b = new Bundle();
            // The cast requires the list to be an ArrayList at runtime; any other List
            // implementation throws ClassCastException here.
            b.putSerializable("IMAGES", (ArrayList<RecipeImage>) images);
            b.putInt("IMG_INDEX", this.imageIndex);
            b.putString("RECIPE_URL", recipeUrl);
            b.putBoolean("HAS_VIDEO", galleryContainsVideo);
            i.putExtras(b);
            startActivityForResult(i, CHOSEN_IMAGE_RESULT_CODE, ActivityOptionsCompat.makeCustomAnimation(KochbarApplication.getApp(), R.anim.enter_right, R.anim.exit_left).toBundle());
        }
    }

    /**
     * Only marks the fragment for a transition on Lollipop or later; call it before the view is
     * created.
     */
    public void setEnterTransition() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            this.transitionFlag = true;
        }
    }

    public void setHasVideoImage(Boolean hasVideo) {
        this.isItemVideoImage = hasVideo;
    }

    public void setImage(RecipeImage currentImage) {
        image = currentImage;
    }

    public void setImageIndex(int index) {
        imageIndex = index;
    }

    public void setImages(List<RecipeImage> images) {
        this.images = images;
    }

    public void setRecipeUrl(String rUrl) {
        this.recipeUrl = rUrl;
    }

    public void setGalleryContainsVideo(boolean hasVideo) {
        this.galleryContainsVideo = hasVideo;
    }

    /**
     * Skipped when no image is set or the fragment is not attached to an activity; the 16:9
     * variant of the image is what gets shown.
     */
    private void loadImage() {
        if (this.image != null && getActivity() != null) {
            GlideHelper.INSTANCE.loadImage(this.galleryImage, this.image.getImage16to9(), getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with other request codes, or with a cancelled result, are ignored; a missing
        // index extra falls back to 0, so a result without it selects the first image.
        if (requestCode == CHOSEN_IMAGE_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            int index = data.getIntExtra("IMAGE_INDEX_KEY", 0);
            // The chosen index goes to EventBus subscribers instead of to a direct caller.
            EventBus.getDefault().post(new ImageIndexFromGallery(index));
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
