// Stand-in for the peltezo IRL survey SDK (de.peltezo.lib, not bundled): IRLSession.
package de.peltezo.lib;

import android.app.Activity;

/**
 * Keeps the site id and whether a session runs; no survey is shown.
 */
public class IRLSession {

    private static String siteId;
    private static boolean running;

    public static void initIRLSession(Activity activity, String irlSiteId) {
        siteId = irlSiteId;
    }

    public static void startSession() {
        running = siteId != null;
    }

    public static void terminateSession() {
        running = false;
    }

    public static String getSiteId() {
        return siteId;
    }

    public static boolean isRunning() {
        return running;
    }
}
