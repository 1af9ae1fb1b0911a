package de.qualatra.ems.mobile.sdk.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the advertising id off the main thread once per page impression and keeps the latest
 * value ("" when unavailable or when the user limits ad tracking).
 */
public class AndroidIdRetriever {

	private static final String TAG = "AndroidIdRetriever";
	private static AndroidIdRetriever instance;

	private volatile String androidId = "";
	private boolean running = false;

	public static AndroidIdRetriever getInstance() {
		if (instance == null) {
			instance = new AndroidIdRetriever();
		}
		return instance;
	}

	public synchronized void execute() {
		final Context context = SdkUtil.getContext();
		if (running || context == null) {
			return;
		}
		running = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String id = "";
				try {
					AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
					if (!info.isLimitAdTrackingEnabled()) {
						id = info.getId();
					}
				} catch (Exception e) {
					SdkLog.i(TAG, e.getMessage());
				}
				androidId = id;
				synchronized (AndroidIdRetriever.this) {
					running = false;
				}
			}
		}).start();
	}
}
