package de.qualatra.ems.mobile.sdk.util;

import android.util.Log;

/**
 * Log wrapper of the SDK; null messages are logged as "null".
 */
public class SdkLog {

	public static void i(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void e(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	public static void e(String tag, String message, Throwable throwable) {
		Log.e(tag, String.valueOf(message), throwable);
	}
}
