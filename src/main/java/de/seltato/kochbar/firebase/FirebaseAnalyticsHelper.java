/*
 * Sends user actions to Firebase Analytics as named events with a Bundle of parameters, and most
 * of them also go to the Accengage (A4S) SDK as a JSON string. Each public method builds a fresh
 * Bundle in latestBundle and calls one of the two reportAccengageEvent overloads. It then logs the
 * Firebase event; appOpen and screenName log to Firebase only. Accengage forwarding depends on the
 * Config read from preferences at construction. An event is sent only when that config lists an
 * AccengageEvent whose name equals the Firebase event name, and A4S receives that entry's id.
 */
package de.seltato.kochbar.firebase;

import android.content.Context;
import android.os.Bundle;

import com.ad4screen.sdk.A4S;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.domain.store.PreferenceHelper;
import de.seltato.kochbar.model.AccengageEvent;
import de.seltato.kochbar.model.Config;
import de.seltato.kochbar.util.KotlinHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseAnalyticsHelper {

    /**
     * Cached helper returned by getInstance; it is replaced on every call while the app runs in
     * test mode.
     */
    private static FirebaseAnalyticsHelper instance;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Parameters of the most recent event; every logging method replaces it before logging, so it
     * holds only the last event's values.
     */
    private Bundle latestBundle;
    /**
     * Read once in the constructor, so a cached instance keeps this snapshot; while it is null no
     * Accengage event is sent.
     */
    private Config config;
    /**
     * Set by each reportAccengageEvent call to the matched entry or null; its value has no meaning
     * between calls.
     */
    private AccengageEvent eventToReport;

    public FirebaseAnalyticsHelper(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        config = PreferenceHelper.readConfig(context);
    }

    /**
     * Creates the helper lazily and reuses it afterwards, so only the first caller's context is
     * used. In test mode each call builds a new one and rereads the config.
     */
    public static FirebaseAnalyticsHelper getInstance(Context context) {

        if (instance == null || KochbarApplication.isTest()) {
            instance = new FirebaseAnalyticsHelper(context);
        }

        return instance;
    }

    public void appOpen() {

        // Firebase only; the bundle carries one placeholder parameter whose key and value are both
        // the event name.
        latestBundle = new Bundle();
        latestBundle.putString("app_open", "app_open");

        firebaseAnalytics.logEvent("app_open", latestBundle);
    }

    public void loginStatus(String loginStatus) {

        latestBundle = new Bundle();
        latestBundle.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, loginStatus);
        // Uses Firebase's standard login event, so the Accengage lookup matches a config entry
        // named after that constant.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, latestBundle);

        reportAccengageEvent(FirebaseAnalytics.Event.LOGIN,
                FirebaseAnalytics.Param.SIGN_UP_METHOD, loginStatus);
    }

    public void addShoppingListRecipeName(String recipeName, List<String> categories) {

        latestBundle = new Bundle();
        latestBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, recipeName);
        // With categories, both receivers get item_category as the list joined by KotlinHelper
        // with a comma separator. With null they get only the name, e.g. ("Pasta", null) sends
        // just item_name=Pasta.
        if(categories!= null) {
            String categoryString = KotlinHelper.arrayToStringWithSeparator(categories, ",");
            latestBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, categoryString);

            reportAccengageEvent("add_to_shoppinglist",
                    FirebaseAnalytics.Param.ITEM_NAME, recipeName,
                    FirebaseAnalytics.Param.ITEM_CATEGORY, categoryString);
        }
        else{
            reportAccengageEvent("add_to_shoppinglist",
                    FirebaseAnalytics.Param.ITEM_NAME, recipeName);
        }

        firebaseAnalytics.logEvent("add_to_shoppinglist", latestBundle);
    }

    public void likeRecipeName(String recipeName, List<String> categories) {

        latestBundle = new Bundle();
        latestBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, recipeName);
        // Same split as addShoppingListRecipeName, under the like_recipe event name.
        if(categories!= null) {
            String categoryString = KotlinHelper.arrayToStringWithSeparator(categories, ",");
            latestBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, categoryString);

            reportAccengageEvent("like_recipe",
                    FirebaseAnalytics.Param.ITEM_NAME, recipeName,
                    FirebaseAnalytics.Param.ITEM_CATEGORY, categoryString);
        }
        else{
            reportAccengageEvent("like_recipe",
                    FirebaseAnalytics.Param.ITEM_NAME, recipeName);
        }

        firebaseAnalytics.logEvent("like_recipe", latestBundle);
    }

    public void register(String registerStatus){

        latestBundle = new Bundle();
        latestBundle.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, registerStatus);

        reportAccengageEvent("register", FirebaseAnalytics.Param.SIGN_UP_METHOD, registerStatus);

        firebaseAnalytics.logEvent("register", latestBundle);
    }

    public void rateRecipe(String recipeName, String ratePoints){

        latestBundle = new Bundle();
        latestBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, recipeName);
        // The rating is passed as a string under Param.VALUE, unchanged, to both Firebase and
        // Accengage.
        latestBundle.putString(FirebaseAnalytics.Param.VALUE, ratePoints);

        reportAccengageEvent("rate_recipe", FirebaseAnalytics.Param.ITEM_NAME, recipeName,
                FirebaseAnalytics.Param.VALUE, ratePoints);

        firebaseAnalytics.logEvent("rate_recipe", latestBundle);
    }

    public void screenName(String recipeName, List<String> categories){

        // Logs screen_recipe to Firebase only; non-null categories are joined as in the other
        // recipe events.
        latestBundle = new Bundle();
        latestBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, recipeName);
        if(categories!= null) {
            String categoryString = KotlinHelper.arrayToStringWithSeparator(categories, ",");
            latestBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, categoryString);
        }

        firebaseAnalytics.logEvent("screen_recipe", latestBundle);
    }

    public void selectCategory(String category){

        latestBundle = new Bundle();
        latestBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, category);

        reportAccengageEvent("select_category", FirebaseAnalytics.Param.ITEM_NAME, category);

        firebaseAnalytics.logEvent("select_category", latestBundle);
    }

    public void search(String searchTerm){

        latestBundle = new Bundle();
        latestBundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchTerm);

        reportAccengageEvent(FirebaseAnalytics.Event.SEARCH, FirebaseAnalytics.Param.SEARCH_TERM, searchTerm);

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH,latestBundle);
    }

    public void share(String itemName){

        // Recipe shares and tip shares differ only in the content type passed on: "Rezept" or
        // "Tipp".
        reportShare(itemName, "Rezept");
    }

    public void shareTip(String recipeName){

        reportShare(recipeName, "Tipp");

    }

    /**
     * Logs Firebase's standard share event with the item under Param.ITEM_ID and the type under
     * Param.CONTENT_TYPE, and forwards both pairs to Accengage.
     */
    private void reportShare(String itemName, String contentType){
        latestBundle = new Bundle();
        latestBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        latestBundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemName);

        reportAccengageEvent(FirebaseAnalytics.Event.SHARE, FirebaseAnalytics.Param.CONTENT_TYPE, contentType, FirebaseAnalytics.Param.ITEM_ID, itemName);

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, latestBundle);
    }

    public void onBoardingStart() {

        latestBundle = new Bundle();
        latestBundle.putString("onboarding_start", "onboarding_start");
        // The Accengage payload mirrors the Firebase bundle: one key whose value is the event name
        // itself.
        reportAccengageEvent("onboarding_start", "onboarding_start", "onboarding_start");
        firebaseAnalytics.logEvent("onboarding_start", latestBundle);
    }

    public void onBoardingEnd() {

        latestBundle = new Bundle();
        latestBundle.putString("onboarding_end", "onboarding_end");
        reportAccengageEvent("onboarding_end", "onboarding_end", "onboarding_end");
        firebaseAnalytics.logEvent("onboarding_end", latestBundle);
    }

    public void compilation(String itemName, String compilationName){
        latestBundle = new Bundle();
        latestBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        // The compilation name goes under Param.ITEM_ID and the item under Param.ITEM_NAME for
        // both receivers.
        latestBundle.putString(FirebaseAnalytics.Param.ITEM_ID, compilationName);

        reportAccengageEvent("compilation_item", FirebaseAnalytics.Param.ITEM_NAME, itemName, FirebaseAnalytics.Param.ITEM_ID, compilationName);

        firebaseAnalytics.logEvent("compilation_item", latestBundle);
    }

    /**
     * Linear search of the config's Accengage events for a name equal to the Firebase event name.
     * The first match wins, and the result is null when the config, its list or a match is
     * missing.
     */
    private AccengageEvent getEvent(String eventName) {

        if (config != null) {
            List<AccengageEvent> events = config.getAccengageEvents();
            if (events != null) {
                for (AccengageEvent event : events)
                    if (event.getName().equals(eventName))
                        return event;
            }
        }

        return null;
    }

    /**
     * Forwards one key/value pair to Accengage. It returns early when there is no config or no
     * configured event of this name. It sends only if the application context exists and the app
     * is not in test mode. Example: search("Suppe") with a configured "search" entry tracks that
     * entry's id with {"search_term":"Suppe"}.
     */
    private void reportAccengageEvent(String firebaseEventName, String key, String value) {

        if (config == null)
            return;

        eventToReport = getEvent(firebaseEventName);

        if (eventToReport == null)
            return;

        JSONObject obj = new JSONObject();

        // Test mode skips the SDK call entirely, so tests never reach A4S.
        if (KochbarApplication.getApp().getApplicationContext() != null && !KochbarApplication.isTest()) {
            try {
                obj.put(key, value);
                // A4S gets the configured event id, not the Firebase name, plus the pairs
                // serialized as a JSON string.
                A4S.get(KochbarApplication.getApp().getApplicationContext()).trackEvent(eventToReport.getId(), obj.toString());
            } catch (JSONException e) {
                // A JSON error from put is printed and that event is not sent.
                e.printStackTrace();
            }
        }
    }

    /**
     * Two-pair variant with the same checks; if key2 equals key1, JSONObject.put overwrites the
     * first pair, so only value2 is sent.
     */
    private void reportAccengageEvent(String firebaseEventName, String key1, String value1,
                                      String key2, String value2) {

        if (config == null)
            return;

        eventToReport = getEvent(firebaseEventName);

        if (eventToReport == null)
            return;

        JSONObject obj = new JSONObject();

        if (KochbarApplication.getApp().getApplicationContext() != null && !KochbarApplication.isTest()) {
            try {
                obj.put(key1, value1);
                obj.put(key2, value2);
                A4S.get(KochbarApplication.getApp().getApplicationContext()).trackEvent(eventToReport.getId(), obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
