/*
 * Shows one similar tip as a card inside a recipe detail screen. onCreateView binds the views, has
 * the host activity's component inject the presenter, and attaches this fragment as the
 * presenter's view. When a tip was set beforehand, the presenter then fills in the headline, image
 * and play button through the SimilarTipFragmentView callbacks. Tapping the card reports the tip
 * and its position, then hands the image, plus the play button when shown, to the phone or tablet
 * detail activity to open the tip.
 */
package de.seltato.kochbar.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.mvp.mvpview.SimilarTipFragmentView;
import de.seltato.kochbar.mvp.presenter.SimilarTipFragmentPresenter;
import de.seltato.kochbar.ui.activity.DetailRecipeActivity;
import de.seltato.kochbar.ui.activity.KochbarAppActivity;
import de.seltato.kochbar.ui.tablet.TabletDetailRecipeActivity;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.GlideHelper;

import javax.inject.Inject;

public class SimilarTipFragment extends TaggedFragment implements SimilarTipFragmentView {

    @BindView(R.id.similar_tip_card_play_button)
    AppCompatImageView similarTipPlayButton;
    @BindView(R.id.similar_tip_card_title)
    AppCompatTextView similarTipHeadline;
    @BindView(R.id.similar_tip_card_image)
    AppCompatImageView similarTipImage;
    @Inject
    SimilarTipFragmentPresenter similarTipFragmentPresenter;
    /**
     * Set by setTip before the view is created; if it is still null, the card stays empty and
     * clicks do nothing.
     */
    Recipe tip;
    private Unbinder unbinder;

    private final static String TAG = "similarTipFragment";
    /**
     * Position sent along with the tip name in the analytics report on click.
     */
    int position;

    @OnClick(R.id.similar_tip_card_layout)
    public void onSimilarTipCardClicked() {

        if (tip == null) {
            return;
        }

        AnalyticsReportingUtil.reportSimilarTip(getActivity(), tip.getName(), position);

        // The host activity is cast by device type, so the fragment must sit in
        // DetailRecipeActivity on phones and in TabletDetailRecipeActivity otherwise.
        if (KochbarApplication.isPhone()) {

            // The play button is passed along only while visible, for example after
            // showPlayButton; otherwise null goes in its place.
            if (similarTipPlayButton.getVisibility() == View.VISIBLE) {

                ((DetailRecipeActivity) getActivity()).startTipDetailActivity(similarTipImage, similarTipPlayButton, tip);

            } else {

                ((DetailRecipeActivity) getActivity()).startTipDetailActivity(similarTipImage, null, tip);

            }

        } else {

            if (similarTipPlayButton.getVisibility() == View.VISIBLE) {

                ((TabletDetailRecipeActivity) getActivity()).startTipDetailActivity(similarTipImage, similarTipPlayButton, tip);

            } else {

                ((TabletDetailRecipeActivity) getActivity()).startTipDetailActivity(similarTipImage, null, tip);

            }
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.similar_tip_card, container, false);
        unbinder = ButterKnife.bind(this, v);


        ((KochbarAppActivity) getActivity()).activityComponent().inject(this);

        // Injection must come before this call, since the presenter field stays null until the
        // activity component fills it.
        similarTipFragmentPresenter.attachView(this);

        if (tip != null) {
            similarTipFragmentPresenter.initiateViews(tip);
        }

        setScaleTypeForTablet();

        return v;
    }

    private void setScaleTypeForTablet() {
        if (!KochbarApplication.isPhone()) {
            // On tablets the image is cropped to fill its view; phones keep the layout's scale
            // type.
            similarTipImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are unbound and the presenter detached only when the fragment itself is destroyed,
        // not when its view is.
        unbinder.unbind();
        similarTipFragmentPresenter.detachView();
    }

    @Override
    public void loadImage(String headlineImageUrl) {
        GlideHelper.INSTANCE.loadImage(similarTipImage, headlineImageUrl, getActivity());
    }

    @Override
    public void setHeadline(String headline) {
        similarTipHeadline.setText(headline);
    }

    @Override
    public void showPlayButton() {
        similarTipPlayButton.setVisibility(View.VISIBLE);
    }

    public void setTip(Recipe recipe) {
        tip = recipe;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
