// Stand-in for the Accengage SDK (com.ad4screen.sdk.A4S): never runs its own process, sends nothing,
// keeps the tracking switch in memory, takes a push that carries "a4surl" (the key the app reads) as its own
// and keeps the pushes it is handed in HANDLED_PUSHES, so a run can read them.
package com.ad4screen.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class A4S {
    private static final A4S INSTANCE = new A4S();
    private static boolean trackingEnabled = true;
    public static final List<Bundle> HANDLED_PUSHES = new ArrayList<>();

    public static A4S get(Context context) {
        return INSTANCE;
    }

    /** The app's own process is never Accengage's, so the app always sets itself up. */
    public static boolean isInAccengageProcess(Context context) {
        return false;
    }

    public static boolean isTrackingEnabled(Context context) {
        return trackingEnabled;
    }

    public static void enableTracking(Context context) {
        trackingEnabled = true;
    }

    public static void disableTracking(Context context, boolean clearData) {
        trackingEnabled = false;
    }

    public static Bundle getPushBundleFromMap(Map<String, String> data) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    public void startActivity(Activity activity) {
    }

    public void stopActivity(Activity activity) {
    }

    public void trackEvent(long eventId, String data) {
    }

    public boolean isAccengagePush(Bundle bundle) {
        return bundle.containsKey("a4surl");
    }

    public void handlePushMessage(Bundle bundle) {
        HANDLED_PUSHES.add(bundle);
    }
}
