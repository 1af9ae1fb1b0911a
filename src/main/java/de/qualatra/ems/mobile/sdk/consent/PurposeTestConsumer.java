package de.qualatra.ems.mobile.sdk.consent;

import de.qualatra.ems.mobile.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sample listener that only logs the result of the purpose check.
 */
public class PurposeTestConsumer implements PurposeListener {
    private static String TAG = "PurposeTestConsumer";

    // Logs whether the required purposes are allowed.
    @Override
    public void onPurposeReceived(boolean testPassed) {
        SdkLog.i(TAG, "purposes are allowed: " + testPassed);
    }

    @Override
    public List<Purpose> getRequiredPurposes() {
        // Needs only BASIC_ADS, so it reports true whenever that purpose is allowed, whatever the
        // other purposes are.
        return Arrays.asList(Purpose.BASIC_ADS);
    }

    @Override
    public void onConsentStringReceived(String consentString) {
        // uses only the purposes for interpreting a consent, not the concrete consentString itself
    }

    @Override
    public void onConsentVendorsReceived(ArrayList<String> acceptedVendors) {
        // uses only the purposes for interpreting a consent, not the vendors themself
    }
}
