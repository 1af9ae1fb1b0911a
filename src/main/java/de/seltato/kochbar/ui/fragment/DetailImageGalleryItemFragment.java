/*
 * Shows one image or video thumbnail of a recipe gallery inside a FlingLayout that can be swiped
 * away to close the hosting activity. newInstance packs the URL, caption and video flag into the
 * arguments; onCreateView unpacks them, loads the picture through Glide and wires the fling
 * listeners. The fling listeners fade the first fragment of the activity's fragment manager and
 * choose an exit animation by direction. Taps are posted as RecipeImageTapEvent on the default
 * EventBus, which every registered item fragment receives, so each caption follows the window's
 * system UI flags. Registration in onCreateView is paired with unregistration in onDestroyView.
 */
package de.seltato.kochbar.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import de.seltato.kochbar.R;
import de.seltato.kochbar.eventbus.RecipeImageTapEvent;
import de.seltato.kochbar.ui.activity.DetailRecipeGalleryActivity;
import de.seltato.kochbar.util.FlingLayout;
import de.seltato.kochbar.util.GlideHelper;

import java.util.Objects;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DetailImageGalleryItemFragment extends Fragment {

    @BindView(R.id.image)
    PhotoView imageView;
    @BindView(R.id.image_caption_tv)
    AppCompatTextView caption_tv;
    @BindView(R.id.list_item_detail_image_gallery_play_button)
    AppCompatImageView playButton;
    @BindView(R.id.fling_layout)
    FlingLayout flingLayout;

    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, which nulls
     * the bound view fields.
     */
    private Unbinder unbinder;

    private static final String IMG_URL = "img_url";
    private static final String IMG_CAPTION = "img_caption";
    private static final String IMG_IS_VIDEO = "img_is_video";

    /**
     * Read from the arguments in onCreateView and applied by setCaption; stays null when there are
     * no arguments or no activity.
     */
    private String caption;
    /**
     * Captured by the tap listener, so the posted RecipeImageTapEvent carries the value read from
     * the arguments; it is false when no arguments were set.
     */
    private boolean isVideo;

    public static DetailImageGalleryItemFragment newInstance(String url, String caption, boolean isVideo) {
        DetailImageGalleryItemFragment fragment = new DetailImageGalleryItemFragment();

        Bundle args = new Bundle();
        args.putString(IMG_URL, url);
        args.putString(IMG_CAPTION, caption);
        args.putBoolean(IMG_IS_VIDEO, isVideo);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_item_detail_image_gallery, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration happens before any tap can be posted, so this fragment also receives its
        // own tap events.
        EventBus.getDefault().register(this); // subscribe for events
        if (getArguments() != null && getActivity() != null) {
            // The first fragment known to the activity's manager is taken as the parent whose
            // relativeLayout background fades while flinging and is cleared on dismiss.
            Fragment parent = getActivity().getSupportFragmentManager().getFragments().get(0);
            String url = getArguments().getString(IMG_URL);
            caption = getArguments().getString(IMG_CAPTION);
            isVideo = getArguments().getBoolean(IMG_IS_VIDEO);
            if (url != null) {
                loadImage(url);
            } else {
                // A null URL falls back to the placeholder drawable; the play button is then never
                // made visible, even for a video.
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.no_recipe_image));
            }
            setFlingAnimation(view, getActivity(), parent);
        }
        imageView.setOnPhotoTapListener((tappedView, x, y) -> EventBus.getDefault().post(new RecipeImageTapEvent(isVideo)));

        // Runs outside the argument check, so without arguments the caption text is set to null.
        setCaption(caption);


        return view;
    }

    public void onImageViewClicked() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            View decorView = getActivity().getWindow().getDecorView();
            // Flips between two states: if the flags are exactly SYSTEM_UI_FLAG_VISIBLE (0), it
            // switches to fullscreen with hidden navigation, and any other flag combination goes
            // back to visible.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_VISIBLE
                    ? View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    : View.SYSTEM_UI_FLAG_VISIBLE);
            //hide/show description based on actual visibility
            toggleDescriptionVisibility();
        }
    }

    /**
     * Shows the caption only while the decor view's flags equal SYSTEM_UI_FLAG_VISIBLE and hides
     * it for any other value, so the caption matches the window state and does not simply invert
     * its own visibility.
     */
    private void toggleDescriptionVisibility() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            if (getActivity().getWindow().getDecorView().getSystemUiVisibility() == View.SYSTEM_UI_FLAG_VISIBLE) {
                caption_tv.setVisibility(View.VISIBLE);
            } else {
                caption_tv.setVisibility(View.GONE);
            }
        }
    }

    private void setFlingAnimation(View view, Activity activity, Fragment parent) {
        // A one-element array is used because lambdas can only capture effectively final locals:
        // the position listener writes the slot and the dismiss listener later reads it.
        final int[] exitAnim = {R.anim.exit_top};
        flingLayout.setDismissListener(() -> {
            hideViews(parent);
            activity.finish();
            // Passing 0 as the enter animation means only the exit slide runs, and its direction
            // is the one chosen by the last position callback.
            activity.overridePendingTransition(0, exitAnim[0]);
            return Unit.INSTANCE;
        });
        flingLayout.setPositionChangeListener((flingLayout, flingPosition, fraction) -> {
            changeAnimation(exitAnim, flingPosition);
            if (parent != null && parent.getView() != null) {
                // The alpha falls as the fling proceeds, for example fraction 0 gives 255 (opaque
                // black), 0.5 gives round(127.5) = 128, and 1 gives 0 (fully transparent).
                int color = Math.round(255 * (1 - fraction));
                parent.getView().findViewById(R.id.relativeLayout).setBackgroundColor(Color.argb(color, 0, 0, 0));
            }
            return Unit.INSTANCE;
        });
    }

    private void hideViews(Fragment parent) {
        // Everything here is skipped when the parent or its view is missing, including hiding the
        // caption and the action bar.
        if (parent != null && parent.getView() != null) {
            parent.getView().findViewById(R.id.relativeLayout).setBackgroundColor(Color.argb(0, 0, 0, 0));
            caption_tv.setVisibility(View.GONE);
            // The action bar is hidden only when the host is a DetailRecipeGalleryActivity that
            // has one.
            if (getActivity() instanceof DetailRecipeGalleryActivity && ((DetailRecipeGalleryActivity) getActivity()).getSupportActionBar() != null) {
                ((DetailRecipeGalleryActivity) getActivity()).getSupportActionBar().hide();
            }
        }
    }

    private void changeAnimation(int[] exitAnim, Integer flingPosition) {
        // A positive position selects exit_bottom; zero and negative positions select exit_top.
        if (flingPosition > 0) {
            exitAnim[0] = R.anim.exit_bottom;
        } else {
            exitAnim[0] = R.anim.exit_top;
        }
    }

    private void loadImage(String imageUrl) {
        // requireNonNull throws if the fragment is detached; the only caller runs after
        // onCreateView has checked getActivity().
        Glide.with(Objects.requireNonNull(getActivity()))
                .load(GlideHelper.INSTANCE.correctUrl(imageUrl))
                .apply(GlideHelper.INSTANCE.cacheAll())
                .into(imageView);
        if (isVideo) {
            // The play button is only ever switched on here, so for images its visibility stays
            // whatever the layout sets.
            playButton.setVisibility(View.VISIBLE);
        }
    }

    //helper Methods
    private void setCaption(String text) {
        caption_tv.setText(text);
    }

    @Subscribe
    public void handleOnTapImageEvent(RecipeImageTapEvent onTapImageEvent) {
        /*
         * subscriber to the event bus. if the image gets touched it will either show or hide the image description
         */
        toggleDescriptionVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the caption with the current system UI flags, which may have changed while the
        // fragment was paused.
        toggleDescriptionVisibility();
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        // Unregistering when the view is destroyed stops tap events from reaching a fragment whose
        // bound views have been nulled by unbind.
        EventBus.getDefault().unregister(this); // unsubscribe
        super.onDestroyView();
    }
}
