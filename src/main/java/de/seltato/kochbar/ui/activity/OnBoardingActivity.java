/*
 * Runs the first-start introduction: a pager of intro pages that advances on its own every few
 * seconds, four indicator dots that follow the current page, and two exits, one that skips login
 * and one that opens the email login. A Handler re-posts a Runnable while the activity is resumed,
 * and the page-change listener writes the shared page field so automatic and manual paging stay in
 * step. A drag on the pager sets a flag that stops the automatic advance. Leaving through the skip
 * label or the back key clears the first-start preference, and onResume closes the screen when the
 * first-run check is false.
 */
package de.seltato.kochbar.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.PreferenceHelper;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.eventbus.PagerAnimationEvent;
import de.seltato.kochbar.firebase.FirebaseAnalyticsHelper;
import de.seltato.kochbar.ui.adapter.OnBoardingSectionPagerAdapter;
import de.seltato.kochbar.util.AnalyticsReportingUtil;

import org.greenrobot.eventbus.EventBus;

public class OnBoardingActivity extends KochbarAppActivity {

    /**
     * Milliseconds between automatic page advances, also used as the first delay after each
     * resume.
     */
    public static final int DELAY = 4000;

    @BindView(R.id.onBoarding_pager)
    ViewPager mViewPager;
    @BindView(R.id.intro_indicator_0)
    ImageView zero;
    @BindView(R.id.intro_indicator_1)
    ImageView one;
    @BindView(R.id.intro_indicator_2)
    ImageView two;
    @BindView(R.id.intro_indicator_3)
    ImageView three;
    @BindView(R.id.label_without_Login)
    TextView txtLabelWithoutLoging;
    @BindView(R.id.onBoarding_btn_email)
    Button onBoardingBtnEmail;

    /**
     * Built in onCreate after binding, in dot order, so index i lights for pager position i.
     */
    ImageView[] indicators;
    /**
     * Current pager position, shared by the auto-advance Runnable and the page-change listener.
     */
    int page = 0;
    private Handler mHandler;
    /**
     * Set on the first drag and never reset, so from then on the Runnable no longer advances the
     * page.
     */
    private boolean checkTouch = false;
    /**
     * Each run advances page by one unless the user has dragged, shows it and re-posts itself.
     * Once page equals the adapter count the chain stops. Example with four pages: 0 becomes 1, 2,
     * 3, then 4, and the next run returns without re-posting. After a drag, page stays put and the
     * same page is re-selected every DELAY.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            if (mSectionPagerAdapter.getCount() == page) {
                return;
            } else {
                if (!checkTouch)
                    page++;
                mViewPager.setCurrentItem(page, true);
                mHandler.postDelayed(this, DELAY);
            }
        }
    };
    private OnBoardingSectionPagerAdapter mSectionPagerAdapter;
    private ViewPager.OnPageChangeListener viewPagerListener = new ViewPager.OnPageChangeListener() {
        // Makes sure the selection logic for the initial page runs just once.
        boolean first = true;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (first) {
                // The pager does not report a selection for the page it starts on, so the first
                // settled scroll at position 0 reports it here to update the dots, post the event
                // and send analytics.
                if (position == 0 && positionOffsetPixels == 0) {
                    onPageSelected(0);
                    first = false;
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Keeping page in sync with manual swipes lets the auto-advance continue from the page
            // the user chose.
            page = position;
            updateIndicators(page);
            EventBus.getDefault().post(new PagerAnimationEvent(position));
            AnalyticsReportingUtil.reportOnboardingSwipe(OnBoardingActivity.this, position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the first-start preference, so leaving with the back key counts as finishing the
        // introduction.
        PreferenceHelper.setFirstAppStart(this, false);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 the layout extends behind a tinted status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black_trans80));
        }


        setContentView(R.layout.activity_on_boarding);
        // Binding must happen before the indicator array and listeners are set up, because they
        // read the bound fields.
        ButterKnife.bind(this);

        FirebaseAnalyticsHelper.getInstance(this).onBoardingStart();
        mHandler = new Handler();
        mSectionPagerAdapter = new OnBoardingSectionPagerAdapter(getSupportFragmentManager());

        /**
         * Setup the indicator dots for viewpager
         */
        indicators = new ImageView[]{zero, one, two, three};
        mViewPager.setAdapter(mSectionPagerAdapter);
        // Keeps three pages on each side of the current one alive, so their fragments are not
        // recreated while paging.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(page);
        updateIndicators(page);
        mViewPager.addOnPageChangeListener(viewPagerListener);

        /**
         * Setting onClickListener for TextView "without Login" and Button for
         * Email-Registration
         */

        txtLabelWithoutLoging.setOnClickListener(v -> {
            AnalyticsReportingUtil.reportOnboardingWithoutLoging(OnBoardingActivity.this);
            FirebaseAnalyticsHelper.getInstance(OnBoardingActivity.this).onBoardingEnd();
            PreferenceHelper.setFirstAppStart(OnBoardingActivity.this, false);
            finish();
        });
        onBoardingBtnEmail.setOnClickListener(v -> {
            if (UserHelper.isLoggedIn(this)) {
                showLoggedInDialog();
            } else {
                AnalyticsReportingUtil.reportOnboardingLoging(OnBoardingActivity.this);
                FirebaseAnalyticsHelper.getInstance(OnBoardingActivity.this).onBoardingEnd();
                showLoginActivity();
            }
        });
        /**
         * Selecting was user interacted with screen to stop auto_play
         */
        mViewPager.setOnTouchListener((v, event) -> {
            // Only a drag counts as interaction; a plain tap does not stop the auto-advance.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                checkTouch = true;
            }
            // Returning false leaves the touch to the pager, so swiping still works.
            return false;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen when the first-run check is false.
        if (!PreferenceHelper.isFirstAppRun(this)) {
            finish();
        }
        overridePendingTransition(R.anim.enter_left, R.anim.exit_right);
        // Paired with removeCallbacks in onPause, so each resume starts exactly one timer chain.
        mHandler.postDelayed(mRunnable, DELAY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mRunnable);
        overridePendingTransition(R.anim.enter_right, R.anim.exit_left);
    }

    /**
     * Start the login/registration activity with email
     */
    private void showLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Show Dialog to inform user that he/she are already logged in
     */

    private void showLoggedInDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setMessage("Du bist bereits eingeloggt");
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    /**
     * A position outside 0..3 leaves every dot unselected.
     */
    void updateIndicators(int position) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(
                    (i == position)
                            ? R.drawable.indicator_selected
                            : R.drawable.indicator_unselected
            );
        }
    }

}
