/*
 * Stores the user's Login as Gson JSON under the "user" key, in the same "kochbar.de" preferences
 * that PreferenceHelper uses. Login state is worked out on each call by reading and parsing that
 * entry, and isLoggedIn and isEmailVerified both go through read. delete clears the favourites,
 * the user entry and every WebView cookie.
 */
package de.seltato.kochbar.domain.store;

import android.content.Context;
import android.webkit.CookieManager;

import com.google.gson.Gson;

import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.utils.RTLiUtils;

public class UserHelper {
    private UserHelper() {
    }

    private static final String PREF_NAME = "kochbar.de";

    private static final String TAG_USER = "user";

    public static void save(Context context, Login login) {

        String s = new Gson().toJson(login);

        RTLiUtils.getPreferences(context, PREF_NAME).edit().putString(TAG_USER, s).apply();
    }

    /**
     * Checks only that the raw entry is present and does not parse it, so a stored login whose
     * cookie is null still counts.
     */
    public static boolean exists(Context context) {
        return (RTLiUtils.getPreferences(context, PREF_NAME).getString(TAG_USER, null) != null);
    }

    public static void delete(Context context) {
        PreferenceHelper.deleteFavourites(context);

        RTLiUtils.getPreferences(context, PREF_NAME).edit().remove(TAG_USER).apply();

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    /**
     * Returns null for a null context or when no user is stored.
     */
    public static Login read(Context context) {

        if (context == null) {
            return null;
        }

        String user = RTLiUtils.getPreferences(context, PREF_NAME).getString(TAG_USER, null);

        Login login = null;

        if (user != null) {
            login = new Gson().fromJson(user, Login.class);
        }

        return login;
    }

    public static boolean isLoggedIn(Context context) {

        Login login = read(context);
        boolean isLoggedIn = false;

        if (login != null && login.getCookie() != null) {
            isLoggedIn = true;
        }
        return isLoggedIn;
    }

    public static boolean isEmailVerified(Context context) {
        Login login = read(context);
        boolean isVerified = false;

        // Verified means logged in, as in isLoggedIn, with an emailVerified value of exactly 1.
        if (login != null && login.getCookie() != null && login.getUser().getEmailVerified() == 1) {
            isVerified = true;
        }
        return isVerified;
    }

}
