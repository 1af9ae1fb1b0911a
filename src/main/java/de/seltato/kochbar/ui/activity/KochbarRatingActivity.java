package de.seltato.kochbar.ui.activity;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.domain.store.PreferenceHelper;
import de.seltato.kochbar.ui.AppRatingDialogEventListener;
import de.seltato.kochbar.ui.fragment.AppRatingDialogFragment;
import de.seltato.kochbar.util.AnalyticsReportingUtil;

/**
 * Base class for activities with AppRating functionality using the {@link AppRatingDialogFragment}.
 */

public abstract class KochbarRatingActivity extends KochbarAppActivity implements AppRatingDialogEventListener {

    public void showAppRatingDialog() {
        // Recorded before the dialog is shown, so it counts as shown even if the user dismisses
        // it.
        PreferenceHelper.saveRatingShown(this);
        AppRatingDialogFragment fragment = AppRatingDialogFragment.newInstance(this);
        fragment.show(getSupportFragmentManager(), "AppRatingDialogFragment");
    }

    /**
     * Called when the AppRate dialog is created. Registers analytic event.
     */
    @Override
    public void onDialogCreated() {
        // Dialog creation is not reported in test runs. The button callbacks below report in every
        // case.
        if (!KochbarApplication.isTest()) {
            AnalyticsReportingUtil.reportAppRateCreated(this);
        }
    }

    /**
     * Called when the store button on the AppRate dialog is clicked. Registers analytic event and
     * opens store url.
     */
    @Override
    public void onStoreButtonClicked() {
        AnalyticsReportingUtil.reportAppRateStoreClicked(this);
        // Reports first, then leaves the app for the store.
        MoreActivity.openMarket(this);
    }

    /**
     * Called when the "no" button on the AppRate dialog is clicked. Register analytic event.
     */
    @Override
    public void onNoClicked() {
        AnalyticsReportingUtil.reportAppRateNoClicked(this);
    }
}
