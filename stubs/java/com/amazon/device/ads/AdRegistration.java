// Stand-in for the Amazon Publisher Services SDK (com.amazon.device.ads, not served): AdRegistration.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {

	private static AdRegistration instance;

	public static AdRegistration getInstance(String appKey, Context context) {
		if (instance == null) {
			instance = new AdRegistration();
		}
		return instance;
	}

	public static void setMRAIDSupportedVersions(String[] versions) {
	}

	public static void setMRAIDPolicy(MRAIDPolicy policy) {
	}

	public static void enableTesting(boolean enable) {
	}
}
