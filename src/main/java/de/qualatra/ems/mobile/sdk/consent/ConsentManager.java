package de.qualatra.ems.mobile.sdk.consent;

import android.content.Context;

import de.qualatra.ems.mobile.sdk.util.AdCallManager;
import de.qualatra.ems.mobile.sdk.util.HttpConnectionTask;
import de.qualatra.ems.mobile.sdk.util.HttpOnTaskCompleted;
import de.qualatra.ems.mobile.sdk.util.HttpRequestConfig;
import de.qualatra.ems.mobile.sdk.util.SdkLog;
import de.qualatra.ems.mobile.sdk.util.SdkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton class handling the initialization and interpretation of the GDPR compatible consent and sending all
 * results to the registered PurposeListeners.
 */

public class ConsentManager extends HttpConnectionTask implements PurposeListener, HttpOnTaskCompleted {
    private static String TAG = "ConsentManager";
    private static ConsentManager instance;
    private String consentSavePath = "ConsentDefaultValue";

    private Map<Purpose, Boolean> purposeMap = new HashMap<>();
    private List<PurposeListener> purposeListeners = new ArrayList<>();

    private ArrayList<String> acceptedVendors = null;
    private Map<String, Purpose> purposeTranslationMap = new HashMap<>();
    private String consentString = "";

    // ConsentManager should be initialized, as soon as we received values from the consent api or loaded
    // a default value
    private Boolean initFinalized = false;

    /**
     * Private constructor so this can only be created via singleton pattern. Executes an internet call to get
     * the default status and fills all purpose values with the status saved in the shared preferences.
     */
    private ConsentManager() {
        // The path includes the app package, e.g. "/consent/com.example.app.json".
        setHttpRequestConfig(new HttpRequestConfig("static.emsservice.de",
                "GET",
                "/consent/" + SdkUtil.getAppPackageName() + ".json"));
        setHttpOnTaskCompleted(this);
        this.execute();

        boolean status = false;
        try {
            // Any failure reading preferences falls back to false, so all purposes start
            // disallowed.
            status = SdkUtil.getContext().getSharedPreferences(consentSavePath, Context.MODE_PRIVATE).getBoolean("status", false);
        } catch (Exception ignore) {
        }

        // This always runs before initFinalized can be true, so every Purpose gets an entry and
        // the unboxing in callListener never sees null.
        setPurposeMapDefault(status);

        // if a positive status has been saved already, the initialization is finished
        // so we won't run into waiting for ads all the time if no response
        if (status) {
            // Once finalized, setPurposeMapDefault ignores the server response, so a changed
            // server status is only saved and takes effect on the next start.
            initFinalized = true;
        }
    }

    /**
     * Singleton pattern to get the instance of the class. This will be initialized once the first time this
     * is called. Adds itself as a purposeListener.
     *
     * @return the singleton instance of the class
     */
    public static ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
            // Registered after construction; if a saved true status already finalized init,
            // AdCallManager is updated right away.
            instance.addPurposeListener(instance);
        }
        return instance;
    }

    /**
     * Adds the given purposeListener to the purposeListener-list and calls its onPurposeReceived method
     * right away if the initialization is already finished.
     *
     * @param purposeListener that should be added
     */
    public void addPurposeListener(PurposeListener purposeListener) {
        purposeListeners.add(purposeListener);
        // Listeners added before init get this call later, through callListeners or
        // onTaskCompleted. Late listeners get no consent string or vendors.
        if (initFinalized) {
            callListener(purposeListener);
        }
    }

    /**
     * Publisher can initialize the ConsentManager with his own translation table
     * from consent purpose ids to our purposes.
     *
     * @param translationTable a Map<String, Purpose> from purpose ids to our purposes
     * @return the ConsentManager instance itself
     */
    public ConsentManager initializeWith(Map<String, Purpose> translationTable) {
        // The map is kept as given and replaces the previous one. With the default empty map,
        // updatePurposeMap changes nothing.
        purposeTranslationMap = translationTable;
        return this;
    }

    /**
     * Sets the given consent and vendors List, updates the purposes from the given purpose ids and calls all
     * PurposeListeners.
     *
     * @param consentString a String given by the CMP or other sdks to verify the correct consent from an EU user
     * @param vendors       a List of Vendors, who are relevant for this user
     * @param purposes      a List of the allowed purpose ids
     */
    public void interpretAndReactBy(String consentString, ArrayList<String> vendors, ArrayList<String> purposes) {
        try {
            this.consentString = consentString;
            acceptedVendors = vendors;

            // Only purposes in the translation table change; all others keep their default. A null
            // list throws here when the table is non-empty, leaving init unfinished and no
            // listener called.
            updatePurposeMap(purposes);

            // From here on, a late server response can no longer overwrite the consent-derived
            // values.
            initFinalized = true;

            callListeners();

        } catch (Exception e) {
            SdkLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Iterates over all purposelisteners and calls them and all their methods.
     */
    private void callListeners() {
        // Size is re-read each pass, so listeners added during a callback are visited too.
        for (int i = 0; i < purposeListeners.size(); ++i) {
            callListener(purposeListeners.get(i));
            purposeListeners.get(i).onConsentStringReceived(consentString);
            purposeListeners.get(i).onConsentVendorsReceived(acceptedVendors);
        }
    }

    /**
     * Given the PurposeListener, iterates over the required purposes and calls the listener with true if
     * all of them are allowed, otherwise with false.
     *
     * @param purposeListener to check if it should be called
     */
    private void callListener(PurposeListener purposeListener) {
        boolean result = true;
        // No early exit. An empty required list gives true.
        for (Purpose necessaryPurpose : purposeListener.getRequiredPurposes()) {
            if (!purposeMap.get(necessaryPurpose)) {
                result = false;
            }
        }
        purposeListener.onPurposeReceived(result);
    }

    /**
     * Iterates over the translation table and allows each purpose whose id is contained in the given list
     */
    private void updatePurposeMap(ArrayList<String> purposes) {
        // If two ids map to the same Purpose, HashMap iteration order decides which value is kept.
        for (Map.Entry<String, Purpose> entry : purposeTranslationMap.entrySet()) {
            if (!purposes.contains(entry.getKey())) {
                purposeMap.put(entry.getValue(), false);
            } else {
                purposeMap.put(entry.getValue(), true);
            }
        }
    }

    /**
     * Sets all purposes to the given bool var as long as the initialization is not finished
     *
     * @param status contains to allow all or disallow all
     */
    private void setPurposeMapDefault(boolean status) {
        if (!initFinalized) {
            for (Purpose pp : Purpose.values())
                purposeMap.put(pp, status);
        }
    }

    /**
     * Upon completion of the request, saves the status from the server in the preferences.
     *
     * @param result string that may contain a status variable
     */
    @Override
    public void onTaskCompleted(String result) {
        // A null or unparsable response still finalizes init, with the defaults from preferences.
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                // Throws if "status" is missing, so nothing is saved then.
                boolean status = json.getBoolean("status");

                setPurposeMapDefault(status);

                SdkUtil.getContext().getSharedPreferences(consentSavePath, Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("status", status)
                        .apply();
            } catch (Exception ignore) {
            }
        }
        // may happen 2x after first init but that's okay cause it's a trivial overhead
        boolean wasFinalized = initFinalized;
        initFinalized = true;
        if (!wasFinalized) {
            for (int i = 0; i < purposeListeners.size(); ++i) {
                callListener(purposeListeners.get(i));
            }
        }
    }

    /**
     * Sets the nonPersonalized ads status of the AdCallManager depending on whether the required purposes
     * are allowed.
     *
     * @param purposesReceived true if this is allowed
     */
    @Override
    public void onPurposeReceived(boolean purposesReceived) {
        // Inverted: allowed purposes turn non-personalized ads off. The current child status is
        // passed through unchanged.
        AdCallManager.setNonPersonalizedAdsStatus(!purposesReceived, AdCallManager.getIsChildStatus());
    }

    /**
     * Default purposes for the online behaviour tracking of our AdCallManager
     *
     * @return all 4 necessary purposes
     */
    @Override
    public List<Purpose> getRequiredPurposes() {
        return Arrays.asList(
                Purpose.BASIC_ADS,
                Purpose.MEASURE_AD_PERFORMANCE,
                Purpose.CREATE_A_PERSONALISED_ADS_PROFILE,
                Purpose.SELECT_PERSONALISED_ADS
        );
    }

    @Override
    public void onConsentStringReceived(String consentString) {
        // ConsentManager listens on their set purpose changes, not the consent string
    }

    @Override
    public void onConsentVendorsReceived(ArrayList<String> vendors) {
        // ConsentManager listens on their set purpose changes, not the vendors
    }
}
