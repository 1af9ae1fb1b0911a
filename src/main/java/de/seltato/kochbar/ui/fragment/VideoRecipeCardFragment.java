/*
 * Shows one recipe video as a card with an image and a title, and opens the video screen when the
 * card is tapped. setRecipeVideo must be called before the view is created, because onCreateView
 * fills the card from that field and leaves it empty and without a click listener if no video is
 * set. Taps that come too soon after the previous tap are ignored. The host is treated as
 * ChipCategorySearchActivity, or else as SearchActivityView, to start the video.
 */
package de.seltato.kochbar.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.RecipeVideo;
import de.seltato.kochbar.mvp.mvpview.SearchActivityView;
import de.seltato.kochbar.ui.activity.ChipCategorySearchActivity;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.GlideHelper;

import icepick.State;

public class VideoRecipeCardFragment extends TaggedFragment {
    private static final String TAG = "VideoRecipeFragment";

    @State
    RecipeVideo recipeVideo;

    @BindView(R.id.video_card_image)
    AppCompatImageView videoImage;
    @BindView(R.id.video_card_title_text)
    AppCompatTextView videoTitleText;
    @BindView(R.id.video_card)
    CardView videoCard;

    /**
     * Holds the time in milliseconds of the last tap, accepted or not. Starting at 0 means the
     * first tap is always accepted.
     */
    private long lastClickTime = 0;

    @Override
    public String getFragmentTag() {
        return TAG;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.search_video_card, container, false);
        ButterKnife.bind(this, v);
        initiateViews();
        return v;
    }

    public void setRecipeVideo(RecipeVideo recipeVideo) {
        this.recipeVideo = recipeVideo;
    }

    private void initiateViews() {
        if(recipeVideo == null) return;
        GlideHelper.INSTANCE.loadImageWithoutOverrideSize(videoImage, recipeVideo.getImageUrl(), getActivity());
        videoTitleText.setText(recipeVideo.getVideoName());

        initiateVideoCardClickListener();
    }

    private void initiateVideoCardClickListener() {
        if (recipeVideo == null) {
            Toast.makeText(getContext(), "Es ist ein Fehler aufgetreten", Toast.LENGTH_SHORT).show();
            return;
        }

        // The one-second guard runs before analytics, so an ignored tap is neither reported nor
        // navigated.
        videoCard.setOnClickListener(v -> {
            if (isDoubleClick(1000)) return;

            AnalyticsReportingUtil.reportSearchVideoClick(getActivity(), recipeVideo.getVideoName());
            if (getActivity() instanceof ChipCategorySearchActivity) ((ChipCategorySearchActivity) getActivity()).startVideoActivity(recipeVideo);
            else ((SearchActivityView) getActivity()).startVideoActivity(recipeVideo);
        });
    }

    /**
     * A tap counts as a double click unless more than interval ms have passed since the previous
     * tap, and every tap updates the timestamp. With interval 1000, taps at t, t+600 and t+1400
     * give accepted, ignored, ignored, because the third is only 800 ms after the second. A gap of
     * exactly 1000 ms is also ignored.
     */
    private boolean isDoubleClick(int interval) {
        long clickTime = System.currentTimeMillis();

        if (clickTime - lastClickTime > interval) {
            lastClickTime = clickTime;
            return false;
        }

        lastClickTime = clickTime;
        return true;
    }

}
