/*
 * Persists app state in one private SharedPreferences file. Structured values such as units,
 * recipe IDs, config, ingredients, search lists, weekly counters, the login and consent vendor
 * grants are serialized to JSON with Gson under string keys, while flags and simple counters use
 * native booleans, ints and strings. Readers fall back to a default when their key is absent,
 * mostly an empty collection, false, zero or null. Several save methods read the stored value,
 * change it and write it back, and writes are queued with apply(). The parsed Config is also
 * cached in a static field shared by every instance.
 */
package de.seltato.kochbar.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.CookieManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent;

import de.seltato.kochbar.model.Config;
import de.seltato.kochbar.model.RecipeIngredient;
import de.seltato.kochbar.model.Unit;
import de.seltato.kochbar.model.UserCookie.Login;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stores configdata in persistent storage
 */
@Singleton
public class PreferencesHelper {

    /**
     * Backing store for every key in this class; opened once in the constructor in private mode,
     * so the file belongs to this app.
     */
    private SharedPreferences preferences;

    /**
     * Key for the JSON list written by saveIngredientsv2 and read by loadRecipeIngredientv2.
     */
    private static String TAG_INGREDIENTS_LIST = "RECIPE_INGREDIENTS_V2";
    private static String TAG_PUSH_NOTIFICATION = "PUSH_NOTIFICATION";

    private static String TAG_SHOPPING_LIST = "COOKBOOK";
    private static final String TAG_UNIT_LIST = "UNITS";
    private static final String TAG_SELECTED_RECIPES = "SELECTED_RECIPES";
    private static final String TAG_SURVEY = "SURVEY_TAKEN";
    private static final String TAG_FIRST_START = "FIRST_START";
    private static final String TAG_FAVOURITES = "FAVOURITES";
    private static final String TAG_CONFIG = "CONFIG";
    private static final String TAG_LOCKMODE = "LOCKMODE";
    private static final String TAG_LAST_SEARCH = "LASTSEARCH";
    private static final String TAG_APP_START_COUNTER = "COUNTER_START";
    private static final String TAG_MY_RECIPES = "MYRECIPES";
    private static final String TAG_INITIAL_SEARCH_RESULTS = "INITIAL_SEARCH_RESULTS";
    private static final String TAG_USER = "user";
    private static final String GUIDED_FLOW = "GUIDED_FLOW";
    /**
     * Cap used by saveInitialResult when trimming the stored list of initial search results.
     */
    private static final int MAX_INITIAL_SEARCHRESULTS = 5;

    /**
     * Cached parsed config; being static, it is shared by all instances for the life of the
     * process. saveConfig sets it and readConfig fills it lazily.
     */
    private static Config config;

    /**
     * Name of the SharedPreferences file that holds every key of this class.
     */
    private static final String PREFS_NAME = "kochbar.de";
    private static final String PREFS_ADVERTISING_ID = "advertisingId";
    private static final String PREFS_IS_GLOBAL_LIMIT_AD_TRACKING_DISABLED = "ad_isGlobalLimitAdTrackingDisabled";
    private static final String PREFS_IS_LOCAL_LIMIT_AD_TRACKING_DISABLED = "ad_isLocalLimitAdTrackingDisabled";

    @Inject
    public PreferencesHelper(Context context) {
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Serializes the whole list as one JSON array, replacing any units stored before.
     */
    public void saveUnits(List<Unit> units) {
        Gson gson = new Gson();
        String unitJson = gson.toJson(units);
        preferences.edit().putString(TAG_UNIT_LIST, unitJson).apply();
    }

    /**
     * Returns the stored units sorted by their natural ordering, or an empty list when nothing is
     * stored; because sorting happens on each read, the stored order does not matter.
     */
    public List<Unit> getUnits() {
        String json = preferences.getString(TAG_UNIT_LIST, null);

        Type listType = new TypeToken<List<Unit>>() {
        }.getType();

        List<Unit> units = new ArrayList<>();

        if (json != null) {
            Gson gson = new Gson();
            // Gson builds a new list here, replacing the empty default.
            units = gson.fromJson(json, listType);
        }

        Collections.sort(units);
        return units;
    }

    /**
     * Gets the selected recipes, or an empty set if none are stored
     *
     * @return a set of selected recipes
     */
    public Set<Integer> getSelectedRecipes() {
        String json = preferences.getString(TAG_SELECTED_RECIPES, null);

        Type listType = new TypeToken<Set<Integer>>() {
        }.getType();

        Set<Integer> selectedRecipes = new HashSet<>();

        if (json != null) {
            // The deserialized set replaces the empty default, and saveSelectedRecipe adds to
            // whichever set comes back.
            selectedRecipes = new Gson().fromJson(json, listType);
        }
        return selectedRecipes;
    }


    /**
     * Adds one recipe ID to the stored set and rewrites it; since it is a set, saving an ID twice
     * keeps one entry. Example: stored [3, 7], saveSelectedRecipe(7) writes [3, 7] again.
     */
    public void saveSelectedRecipe(int id) {
        Set<Integer> selectedRecipes = getSelectedRecipes();
        selectedRecipes.add(id);

        Gson gson = new Gson();
        String recipesJson = gson.toJson(selectedRecipes);
        preferences.edit().putString(TAG_SELECTED_RECIPES, recipesJson).apply();
    }


    public void deleteFavourites() {
        preferences.edit().remove(TAG_FAVOURITES).apply();
    }

    /**
     * True once any config JSON is stored, without parsing it or touching the cached field.
     */
    public boolean hasConfig() {
        String configJson = preferences.getString(TAG_CONFIG, null);
        return configJson != null;
    }

    public void saveConfig(Config config) {
        String configJson = new Gson().toJson(config);

        preferences.edit().putString(TAG_CONFIG, configJson).apply();
        // Updating the static cache too means a later readConfig returns this object without
        // reparsing.
        PreferencesHelper.config = config;
    }

    public Config readConfig() {
        // The stored config is parsed only on the first call. Later saveConfig calls change
        // storage and this cached value, and a null result is retried on the next call.
        if (config == null) {
            String configJson = preferences.getString(TAG_CONFIG, null);

            if (configJson != null) {
                config = new Gson().fromJson(configJson, Config.class);
            }
        }
        return config;
    }

    public void saveLockmode(boolean lockmode) {
        preferences.edit().putBoolean(TAG_LOCKMODE, lockmode).apply();
    }


    public boolean readLockmode() {
        return preferences.getBoolean(TAG_LOCKMODE, false);
    }

    /**
     * Returns the stored initial-result URLs in insertion order, or an empty list when none are
     * stored.
     */
    public List<String> readInitialResults() {
        String results = preferences.getString(TAG_INITIAL_SEARCH_RESULTS, null);
        List<String> res = new ArrayList<>();

        if (results != null) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            res = gson.fromJson(results, listType);
        }

        return res;
    }

    public void saveInitialResult(String url) {
        List<String> results = readInitialResults();

        if (results.size() > (MAX_INITIAL_SEARCHRESULTS - 1)) {
            results = new ArrayList<>(results.subList(0, (MAX_INITIAL_SEARCHRESULTS - 2)));
        }

        // A URL already present is not added again, and storage is left as it was, since nothing
        // is written on this path.
        if (results.contains(url)) {
            return;
        }

        results.add(url);

        String resultsJson = new Gson().toJson(results);
        preferences.edit().putString(TAG_INITIAL_SEARCH_RESULTS, resultsJson).apply();
    }

    /**
     * Counts errors per week-of-year in the errorsPerWeek map. The current week's count grows by
     * one, unless this week has an entry and the following week has a positive count; then the
     * following week is set to 0 and this week restarts at 1. Example: {10=4} in week 10 becomes
     * {10=5}; {10=4, 11=2} in week 10 becomes {10=1, 11=0}.
     */
    public void saveError() {
        Calendar calendar = Calendar.getInstance();
        // Keys are week-of-year numbers with no year, so the same week number in a later year
        // continues the earlier entry.
        int thisWeekNumber = calendar.get(Calendar.WEEK_OF_YEAR);
        Map<Integer, Integer> errors = new HashMap<>();
        int errorNumber = 0;
        if (getErrors() != null) {
            errors = getErrors();
            if (getErrors().get(thisWeekNumber) != null) {
                if (getErrors().get(thisWeekNumber + 1) != null && getErrors().get(thisWeekNumber + 1) > 0) {
                    errors.put(thisWeekNumber + 1, 0);
                } else {
                    errorNumber = getErrors().get(thisWeekNumber);
                }
            }
        }
        errorNumber++;
        errors.put(thisWeekNumber, errorNumber);
        String errorJson = new Gson().toJson(errors);
        Log.e("Preferences", "Error saved in preferences. All errors: " + errors);
        preferences.edit().putString("errorsPerWeek", errorJson).apply();
    }

    /**
     * Returns the week-to-count map stored by saveError, or an empty map; the TypeToken makes Gson
     * turn the JSON object's string keys back into Integers.
     */
    public Map<Integer, Integer> getErrors() {
        String errorJson = preferences.getString("errorsPerWeek", null);
        Type listType = new TypeToken<Map<Integer, Integer>>() {
        }.getType();
        Map<Integer, Integer> errors = new HashMap<>();
        if (errorJson != null) {
            errors = new Gson().fromJson(errorJson, listType);
        }
        return errors;
    }

    public void saveAppStarts() {
        Calendar calendar = Calendar.getInstance();
        int thisWeekNumber = calendar.get(Calendar.WEEK_OF_YEAR);
        Map<Integer, Integer> appStarts = getAppStarts();
        int appStartInWeek = 0;
        // If this week already has an entry and the next week has a positive count, this week
        // restarts at 1. The next week's entry is zeroed here.
        if (appStarts.get(thisWeekNumber) != null && (appStarts.get(thisWeekNumber + 1) != null && appStarts.get(thisWeekNumber + 1) > 0)) {
            appStarts.put(thisWeekNumber + 1, 0);
        } else if (appStarts.get(thisWeekNumber) != null) {

            appStartInWeek = appStarts.get(thisWeekNumber);
        }
        appStartInWeek++;
        appStarts.put(thisWeekNumber, appStartInWeek);
        String errorJson = new Gson().toJson(appStarts);
        Log.e("Preferences", "App start saved in preferences. All app starts: " + appStarts);
        // Each counted app start also records the current time as the last login date.
        saveLastLoginDate();
        preferences.edit().putString("appStartsPerWeek", errorJson).apply();
    }

    /**
     * Returns the week-to-start-count map, or an empty map when nothing is stored; saveAppStarts
     * changes the returned map and writes it back.
     */
    public Map<Integer, Integer> getAppStarts() {
        String appStartsJson = preferences.getString("appStartsPerWeek", null);
        Type listType = new TypeToken<Map<Integer, Integer>>() {
        }.getType();
        Map<Integer, Integer> appStarts = new HashMap<>();
        if (appStartsJson != null) {
            appStarts = new Gson().fromJson(appStartsJson, listType);
        }
        Log.e("Preferences", "AppStarts in preferences: " + appStarts);
        return appStarts;
    }

    /**
     * Reads the current count, defaulting to 0, and stores it plus one, so the first call stores
     * 1.
     */
    public void saveFavoritesInApp() {
        int favoritesCount = preferences.getInt("favoritesInApp", 0) + 1;
        preferences.edit().putInt("favoritesInApp", favoritesCount).apply();
    }

    public int getFavoritesInApp() {
        return preferences.getInt("favoritesInApp", 0);
    }

    public void saveRatingShown() {
        preferences.edit().putBoolean("wasRatingShown", true).apply();
    }

    public boolean wasRatingShown() {
        return preferences.getBoolean("wasRatingShown", false);
    }

    /**
     * Stores the current epoch milliseconds as a JSON number string rather than a native long, the
     * format getLastLoginDate parses.
     */
    public void saveLastLoginDate() {
        Long lastLoginDate = System.currentTimeMillis();
        String lastLoginJson = new Gson().toJson(lastLoginDate);
        preferences.edit().putString("lastLoginDate", lastLoginJson).apply();
    }

    /**
     * Returns 0 when no login date has been stored yet.
     */
    public long getLastLoginDate() {
        Long lastLoginDate = 0L;
        String lastLoginJson = preferences.getString("lastLoginDate", null);
        Type listType = new TypeToken<Long>() {
        }.getType();
        if (lastLoginJson != null) {
            lastLoginDate = new Gson().fromJson(lastLoginJson, listType);
        }
        return lastLoginDate;
    }

    public void saveLastRatingDate(long lastRatedDate) {
        String lastRatingShownJson = new Gson().toJson(lastRatedDate);
        preferences.edit().putString("lastRatingShown", lastRatingShownJson).apply();
    }

    /**
     * Parses the JSON number written by saveLastRatingDate; 0 means no date has been recorded.
     */
    public long getLastRatingDate() {
        Long lastRatingShown = 0L;
        String ratingShownJson = preferences.getString("lastRatingShown", null);
        Type listType = new TypeToken<Long>() {
        }.getType();
        if (ratingShownJson != null) {
            lastRatingShown = new Gson().fromJson(ratingShownJson, listType);
        }
        return lastRatingShown;
    }

    // -- Ingredients -- //

    public void saveIngredientsv2(List<RecipeIngredient> ingredients) {
        Gson gson = new Gson();
        String ingredientJson = gson.toJson(ingredients);
        preferences.edit().putString(TAG_INGREDIENTS_LIST, ingredientJson).apply();
    }

    /**
     * Returns an empty list when no ingredients are stored.
     */
    public List<RecipeIngredient> loadRecipeIngredientv2() {
        String json = preferences.getString(TAG_INGREDIENTS_LIST, null);

        Type listType = new TypeToken<List<RecipeIngredient>>() {
        }.getType();

        List<RecipeIngredient> result = new ArrayList<>();

        if (json != null) {
            Gson gson = new Gson();
            result = gson.fromJson(json, listType);
        }

        return result;
    }

    public void setFirstAppStart(boolean isFirstStart) {
        preferences.edit().putBoolean(TAG_FIRST_START, isFirstStart).apply();
    }

    /**
     * Defaults to true, so a fresh install reports a first run until setFirstAppStart(false) is
     * called.
     */
    public boolean isFirstAppRun() {
        return preferences.getBoolean(TAG_FIRST_START, true);
    }

    public void setAppStartCounter(int counter) {
        preferences.edit().putInt(TAG_APP_START_COUNTER, counter).apply();
    }

    /**
     * Returns 0 until setAppStartCounter stores a value; this counter is separate from the weekly
     * map kept by saveAppStarts.
     */
    public int getAppStarCount() {
        return preferences.getInt(TAG_APP_START_COUNTER, 0);
    }

    public void setHasSurveyTaken(boolean takenSurvey) {
        preferences.edit().putBoolean(TAG_SURVEY, takenSurvey).apply();
    }

    public boolean hasSurveyTaken() {
        return preferences.getBoolean(TAG_SURVEY, false);
    }

    public void availablePushNotification(boolean availabled) {
        preferences.edit().putBoolean(TAG_PUSH_NOTIFICATION, availabled).apply();
    }

    /**
     * Defaults to true when the flag has never been set.
     */
    public boolean isPushNotificationAvailabled() {
        return preferences.getBoolean(TAG_PUSH_NOTIFICATION, true);
    }

    public void saveLastSearchList(String search) {
        List<String> lastSearchList = getLastSearchList();
        // The stored list holds at most five terms, newest first. It is reversed so the oldest
        // sits at index 0. The new term is appended once, because the contains check blocks
        // further additions, and with five already present the oldest is removed first. Example:
        // stored [t, s, a, b, c] plus u gives [u, t, s, a, b]. A term already present leaves the
        // order unchanged.
        if (lastSearchList.size() > 0) {
            Collections.reverse(lastSearchList);
            for (int i = 0; i < lastSearchList.size(); i++) {
                if (!lastSearchList.contains(search)) {
                    if (lastSearchList.size() > 4) {
                        lastSearchList.remove(i);
                    }
                    lastSearchList.add(search);
                }
            }
        } else {
            lastSearchList.add(search);
        }
        List<String> lastFiveSearches = new ArrayList<>();
        for (int i = 0; i < lastSearchList.size(); i++) {
            lastFiveSearches.add(lastSearchList.get(i));
            if (i == 4) {
                break;
            }
        }
        // Reversing back puts the newest term first in the stored JSON.
        Collections.reverse(lastFiveSearches);
        String lastSearchJson = new Gson().toJson(lastFiveSearches);
        preferences.edit().putString(TAG_LAST_SEARCH, lastSearchJson).apply();
    }

    public List<String> getLastSearchList() {
        String lastSearchJson = preferences.getString(TAG_LAST_SEARCH, null);
        List<String> lastSearchList = new ArrayList<>();
        if (lastSearchJson != null) {
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            Gson gson = new Gson();
            lastSearchList = gson.fromJson(lastSearchJson, listType);
        }
        return lastSearchList;
    }

    // login credentials
    public void save(final Login login) {
        // Stores the whole Login object as JSON under the user key, replacing any previous login.
        String loginJson = new Gson().toJson(login);
        preferences.edit().putString(TAG_USER, loginJson).apply();
    }


    public boolean userExists() {
        return preferences.getString(TAG_USER, null) != null;
    }

    /**
     * Clears the local session: removes favourites and the stored login, then clears every cookie
     * the WebView CookieManager holds, not only the auth cookie.
     */
    public void delete() {
        deleteFavourites();
        preferences.edit().remove(TAG_USER).apply();
        CookieManager.getInstance().removeAllCookie();
    }

    public Login readUser() {
        String userJson = preferences.getString(TAG_USER, null);
        Login user = null;
        if (userJson != null) {
            user = new Gson().fromJson(userJson, Login.class);
        }
        return user;
    }

    /**
     * Logged in means a Login is stored and it carries a cookie.
     */
    public boolean isLoggedIn() {
        Login user = readUser();
        return user != null && user.getCookie() != null;
    }

    public boolean isEmailVerified() {
        Login user = readUser();
        // Also requires the nested user's emailVerified flag to equal 1, and assumes getUser() is
        // non-null whenever a cookie is present.
        return user != null && user.getCookie() != null && user.getUser().getEmailVerified() == 1;
    }

    /**
     * Builds a cookie string with the stored cookie URL-encoded as UTF-8, and returns the empty
     * string when no user or cookie is stored.
     */
    public String getAuthCookie() {
        if (userExists()) {
            Login user = readUser();
            if (user != null && user.getCookie() != null) {
                try {
                    return "kochbarde_auth=" + URLEncoder.encode(user.getCookie(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Log.e("AuthCookie", "Error: " + e.getMessage());
                }
            }
        }
        return "";
    }

    public void saveGuidedFlowShown() {
        preferences.edit().putBoolean(GUIDED_FLOW, true).apply();
    }

    public boolean wasGuidedFlowShown() {
        return preferences.getBoolean(GUIDED_FLOW, false);

    }

    /**
     * Gdpr restrictions methods
     **/

    public boolean isGlobalLimitAdTrackingDisabled() {
        return preferences.getBoolean(PREFS_IS_GLOBAL_LIMIT_AD_TRACKING_DISABLED, false);
    }

    public void setGlobalLimitAdTrackingDisabled(boolean value) {
        preferences.edit().putBoolean(PREFS_IS_GLOBAL_LIMIT_AD_TRACKING_DISABLED, value).apply();
    }

    public boolean isLocalLimitAdTrackingDisabled() {
        // This default is true, while the global flag defaults to false.
        return preferences.getBoolean(PREFS_IS_LOCAL_LIMIT_AD_TRACKING_DISABLED, true);
    }

    public void setLocalLimitAdTrackingDisabled(boolean value) {
        preferences.edit().putBoolean(PREFS_IS_LOCAL_LIMIT_AD_TRACKING_DISABLED, value).apply();
    }

    /**
     * Returns null until setAdvertisingId stores a value.
     */
    public String getAdvertisingId() {
        String advertisingId = preferences.getString(PREFS_ADVERTISING_ID, null);
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        preferences.edit().putString(PREFS_ADVERTISING_ID, advertisingId).apply();
    }

    public void setVendorGrants(HashMap<String, GDPRUserConsent.VendorGrants.VendorGrant> vendorGrants) {
        final String json = new GsonBuilder().create().toJson(vendorGrants);
        preferences.edit().putString("SOURCEPOINT_VENDOR_GRANTS", json).apply();
    }

    public HashMap<String, GDPRUserConsent.VendorGrants.VendorGrant> getVendorGrants() {
        // Defaulting to an empty JSON object means that, with nothing stored, the result is an
        // empty map rather than null.
        final String json = preferences.getString("SOURCEPOINT_VENDOR_GRANTS", "{}");
        final Type type = new TypeToken<HashMap<String, GDPRUserConsent.VendorGrants.VendorGrant>>() {}.getType();

        return new GsonBuilder().create().fromJson(json, type);
    }

    public void setSourcepointAuthId(String authId) {
        preferences.edit().putString("SOURCEPOINT_AUTH_ID", authId).apply();
    }

    /**
     * Creates and stores an ID on first use, so later calls return the same value until
     * setSourcepointAuthId replaces it.
     */
    public String getSourcepointAuthId() {
        String value = preferences.getString("SOURCEPOINT_AUTH_ID", null);
        if (value == null) {
            value = generateNewAuthId();
            preferences.edit().putString("SOURCEPOINT_AUTH_ID", value).apply();
        }

        return value;
    }

    public void setSourcePointConsentString(String consentString) {
        preferences.edit().putString("SOURCEPOINT_CONSENT_STRING", consentString).apply();
    }

    public String getSourcePointConsentString() {
        // Defaults to an empty string rather than null.
        return preferences.getString("SOURCEPOINT_CONSENT_STRING", "");
    }

    /**
     * Joins a fixed prefix, the current epoch milliseconds and a random UUID, with no separator
     * between the milliseconds and the UUID.
     */
    private String generateNewAuthId() {
        final UUID uuid = UUID.randomUUID();
        final long millis = System.currentTimeMillis();
        return "wetter-android-" + millis + uuid.toString();
    }
}
