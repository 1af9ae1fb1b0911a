/*
 * Base for the app's activities. It lazily builds a per-activity dependency component on top of
 * the application's component and fixes the screen orientation at creation. It reports resume and
 * pause to the A4S SDK in matching pairs. It also opens the terms-of-use page in
 * BasicWebViewActivity, taking the address from the stored config when one is present.
 */
package de.seltato.kochbar.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ad4screen.sdk.A4S;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.domain.store.PreferenceHelper;
import de.seltato.kochbar.injection.component.ActivityComponent;
import de.seltato.kochbar.injection.component.DaggerActivityComponent;
import de.seltato.kochbar.model.Config;
import de.seltato.kochbar.model.WebViewUrl;

public abstract class KochbarAppActivity extends AppCompatActivity {
    private ActivityComponent mActivityComponent;

    /**
     * Built on the first call and reused afterwards, so every injection in one activity instance
     * shares the same component. The application component must already exist when this first
     * runs.
     */
    public ActivityComponent activityComponent() {
        if (mActivityComponent == null) {
            mActivityComponent = DaggerActivityComponent.builder()
                    .appComponent(KochbarApplication.getApp().getAppComponent())
                    .build();
        }

        return mActivityComponent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, so the orientation request is in place before subclass
        // code that follows its own super call.
        setScreenOrientation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with stopActivity in onPause, so A4S sees each period in which this activity is
        // in the foreground.
        A4S.get(this).startActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        A4S.get(this).stopActivity(this);
    }

    private void setScreenOrientation() {
        // Phones are locked to portrait; other devices get landscape in either direction,
        // following the sensor.
        if (KochbarApplication.isPhone()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public void showLegalTermsFragment() {
        // Fallback address, used when the config is missing, has no webviews, or lacks a
        // terms_of_service entry.
        String tos = "http://www.recipeportal.example/cms/terms-of-use.html";
        String toolbarTitle = "AGB";
        Intent viewHistoryIntent = new Intent(this, BasicWebViewActivity.class);

        Config config = PreferenceHelper.readConfig(this);

        if (config != null && config.getWebviews() != null) {
            // The first entry whose id is terms_of_service wins; any later duplicates are ignored
            // because of the break.
            for (WebViewUrl webViewUrl : config.getWebviews()) {
                if (webViewUrl.getId().equals("terms_of_service")) {
                    tos = webViewUrl.getUrl();
                    break;
                }
            }
        }

        viewHistoryIntent.putExtra("webViewUrl", tos);
        viewHistoryIntent.putExtra("toolbarName", toolbarTitle);
        startActivity(viewHistoryIntent);
    }
}
