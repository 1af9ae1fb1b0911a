/*
 * Shows one tip, a Recipe read from the launching intent, on a screen with a collapsing app bar,
 * an image, counts, rating stars and a pager of steps and comments. onCreate restores saved state,
 * inflates and binds the views, injects and attaches the presenter, and only then passes the tip
 * to the presenter's initViews. The DetailTipActivityView methods below set texts, visibility,
 * star images and the image on the bound views. The tip field feeds sharing, the pager adapter and
 * reporting. recipeVideo, taken from the tip's video result, decides whether a tap on the image
 * opens VideoActivity.
 */
package de.seltato.kochbar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent;

import de.seltato.kochbar.R;
import de.seltato.kochbar.firebase.FirebaseAnalyticsHelper;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeVideo;
import de.seltato.kochbar.mvp.mvpview.DetailTipActivityView;
import de.seltato.kochbar.mvp.presenter.DetailTipActivityPresenter;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;
import de.seltato.kochbar.ui.adapter.TipDetailAdapter;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.GlideHelper;
import de.seltato.kochbar.util.IVWReportingUtil;
import de.seltato.kochbar.util.Util;

import icepick.Icepick;

import javax.inject.Inject;

public class DetailTipActivity extends KochbarAppActivity implements DetailTipActivityView {

    @BindView(R.id.tip_detail_image_gallery_view_pager)
    AppCompatImageView tipImage;

    @BindView(R.id.tip_detail_view_pager_gallery_play_button)
    AppCompatImageView tipVideoPlayButton;

    @BindView(R.id.tip_detail_title)
    AppCompatTextView tipHeaderText;

    @BindView(R.id.tip_detail_info_text)
    AppCompatTextView tipInfoText;

    @BindView(R.id.tip_detail_rating)
    AppCompatTextView tipRatingCount;

    @BindView(R.id.tip_detail_favs)
    AppCompatTextView tipFavCount;

    @BindView(R.id.tip_detail_toolbar_name)
    AppCompatTextView toolbarTipName;

    @BindView(R.id.tip_detail_rating_wrapper)
    LinearLayout tipRatingWrapper;

    @BindView(R.id.tip_detail_viewPager)
    ViewPager tipStepAndCommentViewPager;

    @BindView(R.id.tip_detail_appbar)
    AppBarLayout appBarLayout;

    /**
     * Not bound with the other views; onCreate looks it up by id and installs it as the support
     * action bar.
     */
    Toolbar toolbar;

    @Inject
    DetailTipActivityPresenter detailTipActivityPresenter;

    public static final String BUNDLE_TIP_KEY = "tip";
    /**
     * Public so the Icepick state class can read and write it; onCreate overwrites any restored
     * value whenever the intent carries extras.
     */
    public Recipe tip;

    /**
     * Stays null when the tip has no video result, and onImageClicked then does nothing.
     */
    private RecipeVideo recipeVideo;
    /**
     * Starts at 0, so the first video start is never treated as a double click.
     */
    private long lastClickTime;

    @OnClick(R.id.tip_detail_rating_wrapper)
    public void onTipDetailRatingWrapperClicked()
    {
        // The rating wrapper and the fav icon both lead to the same informational dialog.
        showNotImplementedYetAlert();
    }

    @OnClick(R.id.tip_detail_fav_icon)
    public void onTipDetailFavIconClicked()
    {
        showNotImplementedYetAlert();
    }

    @Override
    public void setTipTitle(String tipTitle) {
        tipHeaderText.setText(tipTitle);
        toolbarTipName.setText(tipTitle);
    }

    @Override
    public void setTipInfoText(String tipInfoText) {
        // Null or empty text hides the view; the else branch only sets the text and leaves the
        // visibility as it is.
        if (tipInfoText == null || tipInfoText.equals("")) {
            this.tipInfoText.setVisibility(View.GONE);
        } else {
            this.tipInfoText.setText(tipInfoText);
        }
    }

    @Override
    public void setTipVotes(String tipVotes) {
        tipRatingCount.setText(tipVotes);
    }

    @Override
    public void setTipLikes(String tipLikes) {
        tipFavCount.setText(tipLikes);
    }

    @Override
    public void showVideoIcon() {
        tipVideoPlayButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void logError(String error) {
        Log.e("test", error);
    }

    @Override
    public void setRatingStarImage(int index, Integer drawableId) {
        // index is a child position inside tipRatingWrapper and must be below its child count, and
        // that child must be an AppCompatImageView for the cast to succeed.
        AppCompatImageView imageView = (AppCompatImageView) tipRatingWrapper.getChildAt(index);
        imageView.setImageResource(drawableId);
    }

    @Override
    public void loadImage(String imageUrl) {
        GlideHelper.INSTANCE.loadImage(tipImage, imageUrl, this);
    }

    @Override
    public void hideImageView() {
        tipImage.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Icepick writes the tip into outState before the superclass adds its own state.
        Icepick.saveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button; the item is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.tip_detail_toolbar_share_icon)
    public void onToolbarShareClicked()
    {
        // Shares the tip's URL, which showShareActivity appends to the web_url string resource.
        showShareActivity(tip.getUrl());
    }

    @OnClick(R.id.tip_detail_image_gallery_view_pager)
    public void onImageClicked() {
        // Taps on the image are ignored unless the tip came with a video.
        if (recipeVideo != null) {
            startVideoActivity();
        }
    }

    public void startVideoActivity() {

        // Returns before the double-click check, so a tap without network does not move
        // lastClickTime.
        if (!Util.INSTANCE.hasNetworkConnection(this)) {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // A start within 1000 ms of the previous call is dropped, e.g. calls at 5000 and 5600 ms
        // leave only the first.
        if (isDoubleClick(1000)) {return;}

        Intent intent = new Intent(this, VideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(VideoActivity.Companion.getVIDEO_URL_EXTRA(), recipeVideo.getVideoUrl());
        bundle.putString(VideoActivity.Companion.getVIDEO_ID(), String.valueOf(recipeVideo.getId()));
        // Fixed tag that tells the player which screen started the video.
        bundle.putString(VideoActivity.Companion.getIVW_TAG(), "tipps/detailseite");
        boolean disableNielsen;
        boolean disableZenvoTor;

        // Tracking in the player stays off unless the user granted consent to the respective vendor
        PreferencesHelper prefHelper = new PreferencesHelper(this);
        // A flag ends up false only when the vendor's key is present with a non-null grant whose
        // vendorGrant is true; a missing key or a null entry disables that tracking.
        if (prefHelper.getVendorGrants().containsKey("5f9be0a9a228636148510755")) {
            GDPRUserConsent.VendorGrants.VendorGrant vendorGrant = prefHelper.getVendorGrants().get("5f9be0a9a228636148510755");
            disableNielsen = !(vendorGrant == null ? false : vendorGrant.vendorGrant);
        } else disableNielsen = true;

        if (prefHelper.getVendorGrants().containsKey("5e7ced57b8e05c47e418b73e")) {
            GDPRUserConsent.VendorGrants.VendorGrant vendorGrant = prefHelper.getVendorGrants().get("5e7ced57b8e05c47e418b73e");
            disableZenvoTor = !(vendorGrant == null ? false : vendorGrant.vendorGrant);
        } else disableZenvoTor = true;

        // The two flags go in as direct extras, and putExtras then merges in the bundle with the
        // URL, id and tag.
        intent.putExtra(VideoActivity.Companion.getDISABLE_NIELSEN(), disableNielsen);
        intent.putExtra(VideoActivity.Companion.getDISABLE_ZENVOTOR(), disableZenvoTor);
        intent.putExtras(bundle);

        // Both reports are sent before the player starts.
        AnalyticsReportingUtil.reportPlayVideo(this, recipeVideo.getVideoName());
        IVWReportingUtil.reportVideoStart(this);

        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The presenter lets go of this view before the activity is torn down.
        detailTipActivityPresenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the saved tip first; the intent extras below replace it when present.
        Icepick.restoreInstanceState(this, savedInstanceState);
        setContentView(R.layout.activity_detail_tip);
        // Views must be bound and the presenter injected and attached before initViews hands the
        // tip to the presenter.
        ButterKnife.bind(this);

        activityComponent().inject(this);

        detailTipActivityPresenter.attachView(this);

        final Bundle bundleInIn = getIntent().getExtras();
        // Without extras, the presenter is not initialised, recipeVideo stays null, and tip keeps
        // whatever Icepick restored.
        if (bundleInIn != null) {

            tip = (Recipe) bundleInIn.getSerializable(BUNDLE_TIP_KEY);
            detailTipActivityPresenter.initViews(tip);

            if (this.tip.getVideoResult() != null) {
                recipeVideo = this.tip.getVideoResult().getVideo();
            }

        }
        toolbar = findViewById(R.id.tip_detail_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // verticalOffset is 0 when the bar is fully expanded and falls to minus the total scroll
        // range when it is fully collapsed.
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            showHideViews(verticalOffset, totalScrollRange);

        });

        // Reports the tip's detail view on every creation, including recreations.
        IVWReportingUtil.reportTipDetailStarted(this, tip);

        initStepAndCommentViewPager();
    }

    private void showNotImplementedYetAlert() {

        // OK needs no handler because the dialog's buttons close it.
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle).setMessage(
                "Momentan kannst du Tipps noch nicht bewerten und favorisieren.")
                .setPositiveButton("OK", (dialog, which) -> {
                })
                .show();
    }

    private void initStepAndCommentViewPager() {
        // The adapter receives the tip field as it stands at the end of onCreate, which may be the
        // restored value.
        TipDetailAdapter adapter = new TipDetailAdapter(getSupportFragmentManager(), tip);
        tipStepAndCommentViewPager.setAdapter(adapter);
    }

    // Shows the tip name in the toolbar once the app bar is fully collapsed
    private void showHideViews(float verticalOffset, float totalScrollRange) {
        // With a scroll range of 300, an offset of -300 gives 0 and shows the name, while -298
        // gives 2 and hides it; the 1-pixel slack allows for rounding.
        if (verticalOffset + totalScrollRange <= 1) {
            toolbarTipName.setVisibility(View.VISIBLE);
        } else
            toolbarTipName.setVisibility(View.GONE);
    }

    private void showShareActivity(String shareUrl) {

        // The share_tip string is formatted with the site address plus the tip's path, after a
        // leading space and a fixed character.
        String shareText = " \uD83D\uDCA1" + getString(R.string.share_tip, getString(R.string.web_url) + shareUrl);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.setType("text/plain");
        // The chooser lets the user pick the receiving app and is titled "Empfehlen".
        Intent sendChooser = Intent.createChooser(sendIntent, "Empfehlen");

        startActivity(sendChooser);

        // Both share reports fire once the chooser opens, whether or not the user completes a
        // share.
        AnalyticsReportingUtil.reportShareTip(this);
        FirebaseAnalyticsHelper.getInstance(this).shareTip(tip.getName());
    }

    /**
     * Returns true when less than delay ms, or exactly delay ms, have passed since the previous
     * call. Both branches store the current time, so taps at 2000, 2800 and 3600 ms reject the
     * last two, because each is measured against the tap before it.
     */
    private boolean isDoubleClick(int delay) {
        boolean retVal = false;
        long currentTimeMillis = System.currentTimeMillis();
        if ((currentTimeMillis - lastClickTime) > delay) {
            lastClickTime = currentTimeMillis;
            retVal = false;
        }
        else {
            lastClickTime = currentTimeMillis;
            retVal = true;
        }

        return retVal;
    }
}
