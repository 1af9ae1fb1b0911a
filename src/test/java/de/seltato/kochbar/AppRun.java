package de.seltato.kochbar;

import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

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

    /** A recipe or tip as the app's own client loads it; the config is stored first, as SplashPresenter does. */
    public static Recipe recipe(int id) {
        KochbarService service = KochbarApplication.getApp().getAppComponent().kochbarService();
        PreferencesHelper prefs = KochbarApplication.getApp().getAppComponent().preferencesHelper();
        prefs.saveConfig(service.getConfig().toBlocking().first());
        return service.getRecipev2(id).toBlocking().first();
    }

    /** Logs in through the app's client and stores the Login, as NormalLoginPresenter does. */
    public static void login(String nickname, String password) {
        KochbarService service = KochbarApplication.getApp().getAppComponent().kochbarService();
        KochbarApplication.getApp().getAppComponent().preferencesHelper()
                .save(service.loginUser(nickname, password).toBlocking().first());
    }

    /** The views under root with the given id, in layout order. */
    public static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    /**
     * Taps a view and lets the main looper run what the tap posted (ButterKnife's click debouncing
     * re-enables clicks from a posted runnable).
     */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
