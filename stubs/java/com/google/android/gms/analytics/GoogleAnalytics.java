// Stand-in for Google Analytics v4 (play-services-analytics-impl, not served): GoogleAnalytics.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * One instance per process; hands out trackers and holds the app-level opt-out.
 */
public class GoogleAnalytics {
    private boolean advertisingIdCollection;

    private static GoogleAnalytics instance;
    private boolean appOptOut;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(this);
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public boolean isAdvertisingIdCollectionEnabled() {
        return advertisingIdCollection;
    }
}
