package de.qualatra.ems.mobile.sdk.consent;

import java.util.ArrayList;
import java.util.List;

/**
 * General interface to implement methods when listening for consent and/or purposes
 * Also provides standard methods to specify the needed purposes for the caller
 */
public interface PurposeListener {
    /**
     * The listener should be called, once the sdks received all relevant purposes
     * from the users consent
     *
     * @param result true if given the required permissions or false
     */
    void onPurposeReceived(boolean result);

    /**
     * The consent string received from the CMP
     *
     * @param consentString consent string from the CMP
     */
    void onConsentStringReceived(String consentString);

    /**
     * List of vendors that will receive data from this user.
     *
     * @param acceptedVendors list of all vendors that should receive the data of this user
     */
    void onConsentVendorsReceived(ArrayList<String> acceptedVendors);

    /**
     * Determine which purposes are needed to activate the PurposeListener
     *
     * @return a list of purposes, that all will be checked if correct, if not the callback method 'onPurposeReceived'
     * will handle a negative result.
     */
    List<Purpose> getRequiredPurposes();
}
