package de.seltato.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small helpers shared by the seltato libraries.
 */
public class RTLiUtils {

    /**
     * The app-private preferences file with the given name.
     */
    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
