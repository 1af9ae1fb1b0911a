/*
 * Builds the auth cookie string from the stored login. It checks UserHelper.exists, reads the
 * Login and URL-encodes its cookie value with UTF-8. The class has only static members.
 */
package de.seltato.kochbar.domain.helper;

import android.content.Context;
import android.util.Log;

import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.model.UserCookie.Login;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CookieHelper {

    private CookieHelper() {

    }

    /**
     * Returns an empty string when no user entry exists, the parsed login is null or its cookie is
     * null. For a cookie of "a b" the result is "kochbarde_auth=a+b", since URLEncoder turns a
     * space into '+'.
     */
    public static String getAuthCookie(Context context) {

        String cookie = "";

        if (UserHelper.exists(context)) {
            Login login = UserHelper.read(context);

            if (login != null) {
                try {
                    if (login.getCookie() != null) {
                        cookie = "kochbarde_auth=" + URLEncoder.encode(login.getCookie(), "UTF-8");
                    }

                } catch (UnsupportedEncodingException e) {
                    Log.e("AuthCookie", "Error: " + e.getMessage());
                }
            }
        }

        return cookie;
    }
}
