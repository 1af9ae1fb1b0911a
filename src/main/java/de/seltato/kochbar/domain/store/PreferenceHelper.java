/*
 * Static accessors over the preferences that RTLiUtils.getPreferences returns for the name
 * "kochbar.de". Lists, sets, maps and the Config are stored as Gson JSON strings, while counters
 * and flags are stored as ints and booleans. Each read falls back to a default when its key is
 * absent, and each write goes through edit() and apply(). Config reads are cached in a static
 * field. UserHelper uses the same preference name, so both classes share one store, and
 * UserHelper.delete calls deleteFavourites here.
 */
package de.seltato.kochbar.domain.store;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.seltato.kochbar.model.Config;
import de.seltato.utils.RTLiUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PreferenceHelper {

    private PreferenceHelper() {

    }

    /**
     * Shared with UserHelper; changing it here alone would put this class's data in a different
     * store from the user entry.
     */
    private static final String PREF_NAME = "kochbar.de";

    private static final String TAG_APP_START_COUNTER = "COUNTER_START";

    private static final String TAG_ANALYTICS_OPT_OUT = "ANALYTICS_OPT_OUT";

    private static final String TAG_NOTIFICATION_OPT_OUT = "NOTIFICATION_OPT_OUT";

    private static final String TAG_AD_TRACKING_OPT_OUT = "AD_TRACKING_OPT_OUT";

    private static final String FIREBASE_TOKEN = "FIREBASE_TOKEN";

    private static final String TAG_FIRST_START = "FIRST_START";

    private static final String TAG_CONFIG = "CONFIG";

    private static final String TAG_FAVOURITES = "FAVOURITES";

    private static final String TAG_INITIAL_SEARCH_RESULTS = "INITIAL_SEARCH_RESULTS";

    private static final String TAG_LOCKMODE = "LOCKMODE";

    private static final String TAG_SELECTED_RECIPES = "SELECTED_RECIPES";

    /**
     * Holds the last Config parsed by readConfig. saveConfig does not set it, so it changes only
     * on the next read that finds a stored value.
     */
    private static Config config;

    /**
     * Parses the JSON set stored under SELECTED_RECIPES, or returns a new empty HashSet when
     * nothing is stored.
     */
    public static Set<Integer> getSelectedRecipes(Context context) {

        String fav = RTLiUtils.getPreferences(context, PREF_NAME).getString(TAG_SELECTED_RECIPES, null);

        Set<Integer> list = new HashSet<>();

        if (fav != null) {
            list = new Gson().fromJson(fav, new TypeToken<Set<Integer>>(){}.getType());
        }

        return list;
    }

    /**
     * Removes only the FAVOURITES entry; UserHelper.delete calls this before it removes the user
     * entry.
     */
    public static void deleteFavourites(Context context) {

        RTLiUtils.getPreferences(context, PREF_NAME).edit().remove(TAG_FAVOURITES).apply();
    }

    // ********* Config *********

    public static void saveConfig(Context context, Config cfg) {

        String s = new Gson().toJson(cfg);

        RTLiUtils.getPreferences(context, PREF_NAME).edit().putString(TAG_CONFIG, s).apply();
    }

    public static Config readConfig(Context context) {

        String s = RTLiUtils.getPreferences(context, PREF_NAME).getString(TAG_CONFIG, null);

        // When nothing is stored, the cached field is returned unchanged, and it stays null until
        // a stored Config has been read once.
        if (s != null) {
            config = new Gson().fromJson(s, Config.class);
        }

        return config;
    }

    // ********* Config *********

    public static List<String> readInitialResults(Context context) {

        // Returns an empty ArrayList when INITIAL_SEARCH_RESULTS is absent, otherwise the stored
        // JSON array of strings.
        String results = RTLiUtils.getPreferences(context, PREF_NAME).getString(TAG_INITIAL_SEARCH_RESULTS, null);

        List<String> list = new ArrayList<>();

        if (results != null) {
            list = new Gson().fromJson(results, new TypeToken<List<String>>(){}.getType());
        }

        return list;
    }

    // ********* Rating *********
    public static void saveError(Context context) {
        // Keeps one error count per WEEK_OF_YEAR in the map stored under "errorsPerWeek". If the
        // current week already has a count and the following week holds a count above zero, the
        // following week is reset to 0 and the current week restarts at 1. Otherwise the current
        // week's count goes up by one. With week 10: {} becomes {10=1}, {10=2} becomes {10=3}, and
        // {10=2, 11=4} becomes {10=1, 11=0}.
        int week = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
        Map<Integer, Integer> errorPerWeek = new HashMap<>();

        int errorCount = 0;
        // getErrors parses the stored map again on each call, and it returns an empty map when
        // nothing is stored.
        if (PreferenceHelper.getErrors(context) != null) {
            errorPerWeek = PreferenceHelper.getErrors(context);

            if (PreferenceHelper.getErrors(context).get(week) != null) {
                if (PreferenceHelper.getErrors(context).get(week + 1) != null
                        && PreferenceHelper.getErrors(context).get(week + 1) > 0) {
                    errorPerWeek.put(week + 1, 0);
                } else {
                    errorCount = PreferenceHelper.getErrors(context).get(week);
                }
            }
        }

        // A week with no earlier entry therefore starts at 1.
        errorCount++;
        errorPerWeek.put(week, errorCount);

        String errors = new Gson().toJson(errorPerWeek);

        Log.e("Preferences", "Error saved in preferences. All errors: " + errorPerWeek);
        RTLiUtils.getPreferences(context, PREF_NAME).edit().putString("errorsPerWeek", errors).apply();

    }

    /**
     * Parses "errorsPerWeek" into week-to-count entries; through the TypeToken, Gson turns the
     * JSON object's string keys back into Integer keys.
     */
    public static Map<Integer, Integer> getErrors(Context context) {

        String err = RTLiUtils.getPreferences(context, PREF_NAME).getString("errorsPerWeek", null);

        Map<Integer, Integer> error = new HashMap<>();

        if (err != null) {
            error = new Gson().fromJson(err, new TypeToken<Map<Integer, Integer>>(){}.getType());
        }

        return error;
    }

    /**
     * Reads "favoritesInApp" with a default of 0, adds one and writes it back.
     */
    public static void saveFavoritesInApp(Context context) {

        int x = RTLiUtils.getPreferences(context, PREF_NAME).getInt("favoritesInApp", 0);
        x++;

        RTLiUtils.getPreferences(context, PREF_NAME).edit().putInt("favoritesInApp", x).apply();
    }

    public static int getFavoritesInApp(Context context) {

        return RTLiUtils.getPreferences(context, PREF_NAME).getInt("favoritesInApp", 0);
    }

    /**
     * Only ever sets the flag to true; no method in this class clears it.
     */
    public static void saveRatingShown(Context context) {

        RTLiUtils.getPreferences(context, PREF_NAME).edit().putBoolean("wasRatingAlreadyShown", true).apply();
    }

    public static boolean wasRatingShown (Context context) {

        return RTLiUtils.getPreferences(context, PREF_NAME).getBoolean("wasRatingAlreadyShown", false);
    }

    public static void setFirstAppStart(Context context, boolean state) {

        RTLiUtils.getPreferences(context, PREF_NAME).edit().putBoolean(TAG_FIRST_START, state).apply();
    }

    /**
     * Defaults to true, so a run counts as the first one until setFirstAppStart(context, false) is
     * called.
     */
    public static boolean isFirstAppRun(Context context) {

        return RTLiUtils.getPreferences(context, PREF_NAME).getBoolean(TAG_FIRST_START, true);
    }

    public static void saveFirebaseToken(Context context, String token) {

        RTLiUtils.getPreferences(context, PREF_NAME).edit().putString(FIREBASE_TOKEN, token).apply();
    }

    /**
     * Returns an empty string, not null, when no token was saved.
     */
    public static String getFirebaseToken(Context context) {

        return RTLiUtils.getPreferences(context, PREF_NAME).getString(FIREBASE_TOKEN, "");
    }

    public static void saveAppStart(Context context) {

        int counter = getAppStarts(context);
        RTLiUtils.getPreferences(context, PREF_NAME).edit().putInt(TAG_APP_START_COUNTER, counter + 1).apply();
    }

    public static int getAppStarts(Context context) {

        return RTLiUtils.getPreferences(context, PREF_NAME).getInt(TAG_APP_START_COUNTER, 0);
    }

    /**
     * The boolean under the OPT_OUT key is returned as the enabled flag, with a default of true.
     * The save methods below write the same flag, so true means this tracking is on.
     */
    public static boolean isAnalyticsTrackingEnabled(Context context) {

        return RTLiUtils.getPreferences(context, PREF_NAME).getBoolean(TAG_ANALYTICS_OPT_OUT, true);
    }

    public static boolean isNotificationTrackingEnabled(Context context) {

        return RTLiUtils.getPreferences(context, PREF_NAME).getBoolean(TAG_NOTIFICATION_OPT_OUT, true);
    }

    public static boolean isAdTrackingEnabled(Context context) {

        return RTLiUtils.getPreferences(context, PREF_NAME).getBoolean(TAG_AD_TRACKING_OPT_OUT, true);
    }

    public static void saveAnalyticsTrackingEnabled(Context context, Boolean value) {

        RTLiUtils.getPreferences(context, PREF_NAME).edit().putBoolean(TAG_ANALYTICS_OPT_OUT, value).apply();
    }

    public static void saveNotificationTrackingEnabled(Context context, Boolean value) {

        RTLiUtils.getPreferences(context, PREF_NAME).edit().putBoolean(TAG_NOTIFICATION_OPT_OUT, value).apply();
    }

    public static void saveAdTrackingEnabled(Context context, Boolean value) {

        RTLiUtils.getPreferences(context, PREF_NAME).edit().putBoolean(TAG_AD_TRACKING_OPT_OUT, value).apply();
    }

}
