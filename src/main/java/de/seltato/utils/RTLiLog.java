package de.seltato.utils;

import android.util.Log;

import com.bugsnag.android.Bugsnag;

/**
 * Log wrapper for the seltato libraries. Messages are written only while logging is enabled;
 * crash metadata goes to Bugsnag whenever Bugsnag is running.
 */
public class RTLiLog {

    private static boolean loggingEnabled = true;

    public static void enableLogging(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void d(String tag, String message) {
        if (loggingEnabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void i(String tag, String message) {
        if (loggingEnabled) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void w(String tag, String message) {
        if (loggingEnabled) {
            Log.w(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        if (loggingEnabled) {
            Log.e(tag, String.valueOf(message));
        }
    }

    /**
     * Adds a value to a tab of the next crash report. Does nothing before Bugsnag.init.
     */
    public static void addCrashMetadata(String tab, String key, Object value) {
        try {
            Bugsnag.addToTab(tab, key, value);
        } catch (IllegalStateException notInitialized) {
            d(tab, key + "=" + value);
        }
    }
}
