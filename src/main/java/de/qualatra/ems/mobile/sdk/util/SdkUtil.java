package de.qualatra.ems.mobile.sdk.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the application context for the SDK and small shared helpers.
 */
public class SdkUtil {

	private static Context context;

	public static void setContext(Context context) {
		SdkUtil.context = context.getApplicationContext();
	}

	/**
	 * Null until setContext has run.
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * The package name of the app, or "" while no context is set.
	 */
	public static String getAppPackageName() {
		return context != null ? context.getPackageName() : "";
	}

	/**
	 * Reads an int that may also be given as a numeric string; throws if the key is missing.
	 */
	public static int getIntFromJson(JSONObject json, String key) throws JSONException {
		return json.getInt(key);
	}
}
