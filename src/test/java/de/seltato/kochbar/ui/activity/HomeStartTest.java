/*
 * Drives the app's start on the Robolectric main looper: SplashActivity is built from a launcher
 * intent, the looper is advanced past its delay, and the intent it then started is used to build
 * HomeActivity. AppRun.start in the class setup starts the API server that Home reads its
 * compilations, config and search suggestions from. AppRun.server is static and shared by every
 * test in the class, so the offline test restarts it on its old port before it returns. The
 * helpers at the end walk the view tree depth-first to read tab titles and the visible suggestion
 * texts.
 */
package de.seltato.kochbar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.seltato.kochbar.AppRun;
import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.PreferenceHelper;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;
import stubserver.ApiServer;

/** The app's start (launcher → Splash → Home) and Home's jobs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test in the class, so each test finds AppRun.server running and can
        // read its port or base URL.
        AppRun.start();
    }

    @Test
    public void launcherOpensHomeWithServerCompilationsAndPushDeeplink() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).putExtra("deeplink", "rezept/7");
        Activity splash = launchSplash(launcher);
        // 1600 ms is more than the 1500 ms that homeAfterSplash idles, so the splash's delayed
        // start of Home has run.
        AppRun.settle(1600);

        Intent homeIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        assertEquals("kochbar://rezept/7", homeIntent.getDataString());

        // Home is built from the exact intent the splash started, so the deep-link data reaches
        // it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        AppRun.settle(1500);
        // Both titles come from the compilations the server returns, in the order the tab layout
        // holds them.
        assertEquals("[Herbst, Schnell]", tabTitles(home).toString());
        // Home passes the same data URI on to DeepLinkActivity unchanged.
        Intent deepLink = shadowOf(home).getNextStartedActivity();
        assertEquals(DeepLinkActivity.class.getName(), deepLink.getComponent().getClassName());
        assertEquals("kochbar://rezept/7", deepLink.getDataString());

        // The config fetched at the start gives the legal page its URL; the page loads it.
        home.showLegalTermsFragment();
        // getNextStartedActivity pops intents in order; the deep-link intent was already taken
        // above, so this one is the legal page's.
        Intent legal = shadowOf(home).getNextStartedActivity();
        BasicWebViewActivity page = Robolectric.buildActivity(BasicWebViewActivity.class, legal).setup().get();
        // The shadow records the last URL passed to the WebView, which is the URL the page
        // actually loaded.
        String loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The expected URL is built from the running server's base URL, so the test passes only if
        // the page took its URL from the fetched config.
        assertEquals(AppRun.server.baseUrl() + "web/agb.html", loaded);
    }

    @Test
    public void searchViewSuggestsServerNamesAndEarlierSearches() {
        // The earlier search is saved before Home is built, so the list Home shows on focus can
        // already contain it.
        new PreferencesHelper(RuntimeEnvironment.getApplication()).saveLastSearchList("Linsen");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRun.settle(500);
        // The search view is a compound view; first returns its first EditText in depth-first
        // order.
        EditText field = first(home.findViewById(R.id.kochbar_searchview), EditText.class);

        field.requestFocus();
        // Runs the posted focus handling without moving the clock forward, so only the saved
        // history shows and no server answer has come in yet.
        ShadowLooper.idleMainLooper();
        assertEquals("[Zuletzt gesucht, Linsen]", suggestions(home).toString());

        field.setText("suppe");
        // 1500 ms lets the query for "suppe" reach the server and its answer replace the history
        // list under the "Vorschläge" header.
        AppRun.settle(1500);
        assertEquals("[Vorschläge, Kürbissuppe, Tomatensuppe]", suggestions(home).toString());
    }

    /**
     * Offline: the application's connectivity poll (every 10 s) clears KochbarApplication.isOnline, and Home
     * shows its offline state when the compilations request fails; the retry button loads them again.
     */
    @Test
    public void offlineStateRetriesWhenBackOnline() throws Exception {
        // The current network is kept so it can be put back before the retry.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The port is kept so the restarted server answers at the same base URL the app already
        // uses.
        int port = AppRun.server.port();
        // Stays false until the new server exists; the finally block then starts one only if an
        // earlier step threw.
        boolean restarted = false;
        try {
            AppRun.server.stop();
            shadowOf(connectivity).setActiveNetworkInfo(null);
            // Ten seconds of looper time let the application's connectivity poll run once and see
            // no network.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            assertFalse(KochbarApplication.isOnline());

            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            AppRun.settle(1000);
            View offline = home.findViewById(R.id.search_no_internet_connection);
            assertEquals(View.VISIBLE, offline.getVisibility());

            // Starting on the same port is what lets the retry reach the server again.
            AppRun.server = ApiServer.start(port);
            restarted = true;
            // The network is restored before the click, so the retry sees the device as online.
            shadowOf(connectivity).setActiveNetworkInfo(network);
            home.findViewById(R.id.buttonKeinNetz).performClick();
            AppRun.settle(1500);
            // The offline view is hidden again and the tabs show the same two compilations as in
            // the launch test.
            assertEquals(View.GONE, offline.getVisibility());
            assertEquals("[Herbst, Schnell]", tabTitles(home).toString());
        } finally {
            // Leaves a running server for later tests when the test failed before the restart.
            if (!restarted) AppRun.start();
        }
    }

    /** Rating prompt: at least 3 favourites, more than 2 app starts (counted by the splash), no error in two weeks. */
    @Test
    public void ratingPromptNeedsThreeStartsThreeFavouritesAndNoRecentError() {
        Context app = RuntimeEnvironment.getApplication();
        // Three favourites meet the "at least 3" threshold, so only the start count and the error
        // decide the checks below.
        for (int i = 0; i < 3; i++) PreferenceHelper.saveFavoritesInApp(app);
        launchSplash(new Intent(Intent.ACTION_MAIN));
        launchSplash(new Intent(Intent.ACTION_MAIN));
        // Each splash launch counts one start; two starts are not more than 2, so the prompt stays
        // off.
        assertEquals(2, PreferenceHelper.getAppStarts(app));
        assertFalse(KochbarApplication.isAbleToShowRatingDialog());

        // The third start makes the count 3, which is more than 2.
        launchSplash(new Intent(Intent.ACTION_MAIN));
        assertTrue(KochbarApplication.isAbleToShowRatingDialog());

        // An error saved now falls inside the two-week window and turns the prompt off again.
        PreferenceHelper.saveError(app);
        assertFalse(KochbarApplication.isAbleToShowRatingDialog());
    }

    /** The second start, logged out, opens the onboarding prompt from Home; the first does not. */
    @Test
    public void secondStartLoggedOutShowsOnboarding() {
        HomeActivity first = homeAfterSplash();
        // After the first start Home has started no other activity.
        assertNull(shadowOf(first).getNextStartedActivity());

        HomeActivity second = homeAfterSplash();
        assertEquals(OnBoardingActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the app from the launcher and opens the screen the splash starts after its delay. */
    private static HomeActivity homeAfterSplash() {
        Activity splash = launchSplash(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // 1500 ms of looper time let the splash's delayed start of Home run.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    private static Activity launchSplash(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static List<String> tabTitles(HomeActivity home) {
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        // String.valueOf writes a tab without text as "null" instead of throwing.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    private static List<String> suggestions(HomeActivity home) {
        List<String> texts = new ArrayList<>();
        collectTexts(home.findViewById(R.id.kochbar_searchview), texts);
        // EditText is a TextView and comes first in the depth-first walk, so its text is always
        // the first entry.
        texts.remove(0); // the search field itself
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped with all of its children, so hidden headers and
        // rows never show up in the list.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * Depth-first search that checks a view before its children; returns null when no view of the
     * type is found.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
