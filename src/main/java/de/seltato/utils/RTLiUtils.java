package de.seltato.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared helpers of the seltato libraries.
 */
public class RTLiUtils {

    /**
     * The private preferences file of that name, shared with everyone who opens it by name.
     */
    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
