/*
 * Loads an inline ad into a FrameLayout when the stored config enables in-page ads. It first sets
 * the ad SDK's non-personalized ads status from two limit-ad-tracking preferences. Outside test
 * runs, it then builds a GuJEMSAdView, narrows the allowed ad sizes by layout number or the
 * super-banner flag, and loads it. The view is added to the container only once an ad succeeds.
 */
package de.seltato.kochbar.util;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import de.qualatra.ems.mobile.sdk.controllers.IOnAdErrorListener;
import de.qualatra.ems.mobile.sdk.util.AdCallManager;
import de.qualatra.ems.mobile.sdk.views.GuJEMSAdView;
import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.PreferenceHelper;
import de.seltato.kochbar.model.Config;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

public class EmsAdViewUtil {

    /**
     * Defaults superBanner to false, so the allowed sizes follow the layout number.
     */
    public static void createEmsAdViewForContainer(final Context context, int layout, final FrameLayout container, String id) {
        createEmsAdViewForContainer(context, layout, container, id, false);
    }

    public static void createEmsAdViewForContainer(final Context context, int layout, final FrameLayout container, String id, boolean superBanner) {
        Config config = PreferenceHelper.readConfig(context);
        if(config == null || !config.getAdConfig().getInpageAdsEnabled()){
            return;
        }
        PreferencesHelper preferencesHelper = new PreferencesHelper(context);
        // The first argument is false only when both flags report disabled; if either is not, it
        // is true. The second argument is always false.
        if(preferencesHelper.isGlobalLimitAdTrackingDisabled() && preferencesHelper.isLocalLimitAdTrackingDisabled()) {
            AdCallManager.setNonPersonalizedAdsStatus(false, false);
        } else {
            AdCallManager.setNonPersonalizedAdsStatus(true, false);
        }
        // This check runs after the status call, so test runs still update the ad status but never
        // create or load a view.
        if(KochbarApplication.isTest()){
            return;
        }
        final GuJEMSAdView gemsView = new GuJEMSAdView(context, R.layout.ems_ad_view, false);
        gemsView.setAdUnitId(id, layout);
        disableSizes(gemsView, layout, superBanner);
        gemsView.setOnAdSuccessListener(() -> {
            Log.e("EMS", "onAdSuccess");
            // Earlier children are cleared first so the container holds only the newly loaded ad.
            // On an empty or failed load the container is left as it was.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            container.addView(gemsView);
        });
        gemsView.setOnAdEmptyListener(() -> Log.e("EMS", "onAdEmpty"));
        gemsView.setOnAdErrorListener(new IOnAdErrorListener() {
            @Override
            public void onAdError(String error) {
                Log.e("EMS", "onAdError");
            }
            @Override
            public void onAdError(String error, Throwable t) {
                Log.e("EMS", "onAdError throwable");
            }
        });
        // Called last, after the unit id, size flags and listeners are set.
        gemsView.load();
    }

    /**
     * superBanner takes precedence over the layout. A layout other than 1, 2, 3 or 10 disables no
     * size.
     */
    private static void disableSizes(GuJEMSAdView gemsView, int layout, boolean superBanner){
        if(superBanner){
            onlySupperBanner(gemsView);
            return;
        }

        // Layouts 1 and 3 take billboards, 2 and 10 medium rectangles
        switch (layout){
            case 1:
                onlyBillboard(gemsView);
                break;
            case 3:
                onlyBillboard(gemsView);
                break;
            case 2:
                onlyMR(gemsView);
                break;
            case 10:
                onlyMR(gemsView);
                break;
        }
    }

    /**
     * Billboard and desktop billboard flags are not touched here, unlike onlyBillboard, which sets
     * noBillboard to false explicitly.
     */
    private static void onlySupperBanner(GuJEMSAdView gemsView){
        gemsView.setNoRectangle(true);
        gemsView.setNoLeaderboard(true);
        gemsView.setNoThreeToOne(true);
        gemsView.setNoTwoToOne(true);
    }

    private static void onlyMR(GuJEMSAdView gemsView){
        gemsView.setNoBillboard(true);
        gemsView.setNoDesktopBillboard(true);
        gemsView.setNoLeaderboard(true);
        gemsView.setNoThreeToOne(true);
        gemsView.setNoTwoToOne(true);
    }

    private static void onlyBillboard(GuJEMSAdView gemsView){
        gemsView.setNoRectangle(true);
        gemsView.setNoDesktopBillboard(true);
        gemsView.setNoLeaderboard(true);
        gemsView.setNoThreeToOne(true);
        gemsView.setNoTwoToOne(true);
        gemsView.setNoBillboard(false);
    }
}
