package de.qualatra.ems.mobile.sdk.util;

/**
 * Receives the body of a finished request, or null if it failed.
 */
public interface HttpOnTaskCompleted {
	void onTaskCompleted(String result);
}
