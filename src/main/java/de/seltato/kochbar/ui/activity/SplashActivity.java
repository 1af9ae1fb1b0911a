/*
 * Shows the splash layout and starts presenter work: counting app starts, fetching config and
 * loading favorites. After 1500 ms it opens the home screen, carrying a deeplink from the launch
 * extras if one was given, and then finishes itself. The logo and title animation waits for the
 * first window focus so it runs once on a visible window.
 */
package de.seltato.kochbar.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import de.qualatra.ems.mobile.sdk.util.SdkUtil;
import de.seltato.kochbar.R;
import de.seltato.kochbar.mvp.mvpview.SplashMvpView;
import de.seltato.kochbar.mvp.presenter.SplashPresenter;

import javax.inject.Inject;

/**
 * The splash screen is shown when the app opens.
 */
public class SplashActivity extends KochbarAppActivity implements SplashMvpView {

    /**
     * Logo animation length and start delay, in milliseconds.
     */
    public static final int ANIM_ITEM_DURATION = 700;
    public static final int STARTUP_DELAY = 10;
    /**
     * Static, so shared by every instance; when true the delayed task skips starting the home
     * screen.
     */
    public static boolean isDeeplink = false;
    @Inject
    SplashPresenter splashPresenter;
    private boolean animationStarted = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // animationStarted keeps later focus gains, such as returning from a dialog, from
        // replaying the animation.
        if (hasFocus && !animationStarted) {
            animationStarted = true;
            animate();
        }
    }

    @Override
    public void logLoadFavoritesError(String loadError) {
        Log.e("load favorites from me", loadError);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are set before super.onCreate so content is laid out behind the status and
        // navigation bars.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Injection must come before attachView, since splashPresenter is null until then.
        activityComponent().inject(this);

        setContentView(R.layout.activity_splash);

        splashPresenter.attachView(this);
        splashPresenter.setAppStartCounter();

        splashPresenter.fetchConfig();

        splashPresenter.loadFavoritesFromMe();

        // The home intent is built now so the deeplink data is attached before the delayed start.
        Intent intent = new Intent(this, HomeActivity.class);

        dispatchDeeplink(intent);

        // Posted to this thread's looper; after 1500 ms the activity finishes whether or not home
        // was started.
        new Handler().postDelayed(() -> {
            if (!isDeeplink) {
                startActivity(intent);
                isDeeplink = false;
            }
            finish();
        }, 1500);

        // initialize SDK util
        SdkUtil.setContext(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        splashPresenter.detachView();
    }

    private void animate() {
        ImageView splashLogo = findViewById(R.id.splash_logo);
        TextView splashText = findViewById(R.id.splash_text_title);

        // get the screen height
        DisplayMetrics metrics = new DisplayMetrics();
        // Offsets scale with screen height: on a 2000 px screen the logo moves 600 px up over 700
        // ms. The title moves 400 px up while fading in, starting at 400 ms.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;

        ViewCompat.animate(splashLogo)
                .translationY((float) (-height * 0.3))
                .setStartDelay(STARTUP_DELAY)
                .setDuration(ANIM_ITEM_DURATION)
                .setInterpolator(new DecelerateInterpolator(1.2f))
                .start();

        ViewCompat.animate(splashText)
                .translationY((float) (-height * 0.2))
                .alpha(1)
                .setStartDelay(400)
                .setDuration(400)
                .setInterpolator(new DecelerateInterpolator(1.2f))
                .start();
    }

    private void dispatchDeeplink(Intent intent) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("deeplink")) {
            // The extra's value becomes the path after the app's custom scheme and is set as the
            // home intent's data; without the extra the intent carries no data.
            String uri = "kochbar://" + (String) bundle.get("deeplink");
            intent.setData(Uri.parse(uri));
        }
    }
}
