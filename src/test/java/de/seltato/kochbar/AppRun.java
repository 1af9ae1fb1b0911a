package de.seltato.kochbar;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;

/**
 * Runs the app against the stand-in API server: start() before Robolectric creates the application (in a
 * @BeforeClass, or before a test's own application is built), settle() to let background answers arrive.
 */
public final class AppRun {

    public static ApiServer server;

    private AppRun() {
    }

    /**
     * Starts a freshly seeded stand-in server and points the app's clients at it through kochbar.endpoint, and the
     * video player's reports through kochbar.videoEventUrl.
     */
    public static ApiServer start() throws java.io.IOException {
        if (server != null) {
            server.stop();
        }
        server = ApiServer.start(0);
        System.setProperty("kochbar.endpoint", server.baseUrl());
        System.setProperty("kochbar.videoEventUrl", server.baseUrl() + "video/event");
        return server;
    }

    /**
     * Creates the content providers the manifest declares, as Android does at the app's start (Robolectric
     * doesn't); FacebookInitProvider initialises the Facebook SDK the login buttons need. The SDK's own
     * background requests (app settings, events) are held back: nothing goes to Facebook's hosts.
     */
    public static void installProviders() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        com.facebook.FacebookSdk.setExecutor(task -> { });
        try {
            android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PROVIDERS);
            for (android.content.pm.ProviderInfo provider : info.providers) {
                ((android.content.ContentProvider) Class.forName(provider.name).getDeclaredConstructor().newInstance())
                        .attachInfo(app, provider);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for the given time while answers from background threads arrive. */
    public static void settle(long millis) {
        for (long waited = 0; waited < millis; waited += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
