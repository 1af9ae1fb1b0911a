/*
 * Checks reporting, consent and ads as the app wires them, through the hits recorded in
 * Tracker.SENT_HITS, the events the SZM session logs, and the switches of each tool. Before each
 * test the ReportingManager singleton is cleared and the application's initReporting runs again,
 * and the recorded hits and events are emptied, so each test sees only what it caused itself. The
 * consent tests find the consent tool's buttons on HomeActivity by their label, tap one, and then
 * read each tool's state.
 */
package de.seltato.kochbar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ad4screen.sdk.A4S;
import com.google.android.gms.analytics.Tracker;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import de.infonline.lib.IOLEvent;
import de.infonline.lib.IOLSession;
import de.infonline.lib.IOLSessionType;
import de.qualatra.ems.mobile.sdk.util.AdCallManager;
import de.seltato.kochbar.domain.store.PreferenceHelper;
import de.seltato.kochbar.model.Config;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;
import de.seltato.kochbar.ui.activity.DeepLinkActivity;
import de.seltato.kochbar.ui.activity.DetailRecipeActivity;
import de.seltato.kochbar.ui.activity.HomeActivity;
import de.seltato.kochbar.ui.activity.SplashActivity;
import de.seltato.kochbar.util.IVWReportingUtil;
import de.seltato.reporting.AgofHelper;
import de.seltato.reporting.AnalyticsHelper;
import de.seltato.reporting.ReportingManager;
import de.seltato.reporting.interfaces.AnalyticsScreenReportable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reporting, consent and ads as the app wires them: screen views with the application's durable dimensions, the
 * consent tool's choice switching the measurement and ad tools, and the EMS ad slot.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /**
     * Cleared in each setup; the tests read it for the IVW events logged since then.
     */
    private List<IOLEvent> agofEvents;

    @BeforeClass
    public static void server() throws Exception {
        AppRun.start();
    }

    /**
     * ReportingManager keeps the first application of the process; Robolectric makes one per test, so the
     * application's own initReporting runs again on a fresh manager.
     */
    @Before
    public void freshReporting() throws Exception {
        // Reflection clears the private static instance, so the private initReporting called next
        // builds a new manager for this test's application.
        Field instance = ReportingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Method initReporting = KochbarApplication.class.getDeclaredMethod("initReporting");
        initReporting.setAccessible(true);
        initReporting.invoke(KochbarApplication.getApp());
        // Hits and events from the application's start are dropped, so index 0 below is the first
        // hit the test itself causes.
        Tracker.SENT_HITS.clear();
        agofEvents = IOLSession.getSessionForType(IOLSessionType.SZM).getLoggedEvents();
        agofEvents.clear();
    }

    @Test
    public void recipeScreenViewCarriesTheDurableDimensionsAndTheAdSlotStaysCollapsed() {
        // The splash runs for 2.5 s so the app fetches and stores its config; in-page ads are then
        // turned on in that stored config before the recipe screen reads it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppRun.settle(2500);
        Config config = PreferenceHelper.readConfig(KochbarApplication.getApp());
        config.getAdConfig().setInpageAdsEnabled(true);
        PreferenceHelper.saveConfig(KochbarApplication.getApp(), config);

        // The deep link loads recipe 3; after a second, the intent it started is used to build the
        // detail screen.
        Activity link = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kochbar://rezept/3"))).setup().get();
        AppRun.settle(1000);
        DetailRecipeActivity screen = Robolectric.buildActivity(DetailRecipeActivity.class,
                shadowOf(link).getNextStartedActivity()).setup().get();

        // The first hit after setup is the detail screen's screen view; "&cd" holds the screen
        // path, which ends in the recipe id and name.
        Map<String, String> view = Tracker.SENT_HITS.get(0);
        assertEquals("screenview", view.get("&t"));
        assertTrue(view.get("&cd").endsWith("/recipe/detail//3/Penne all'Arrabbiata"));
        assertEquals("Smartphone", view.get("&cd1"));
        // cd2 through cd7 must equal the path segments at split indexes 1 through 6; the segment
        // at index 0 is not compared.
        String[] levels = view.get("&cd").split("/");
        for (int level = 2; level <= 7; level++) {
            assertEquals(levels[level - 1], view.get("&cd" + level));
        }
        // cd8 reports the login state, and cd111 is a durable dimension that accepting consent
        // removes, as the next test checks.
        assertEquals("nicht eingeloggter User", view.get("&cd8"));
        assertEquals("consent", view.get("&cd111"));
        // Without consent INFOnline is opted out, so no IVW view event is logged.
        assertTrue(agofEvents.isEmpty());
        // The ad stand-in answers "no ad": the slot stays empty and the screen stands.
        assertEquals(0, ((FrameLayout) screen.findViewById(R.id.ems_ad)).getChildCount());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void acceptingConsentSwitchesTheToolsOn() throws Exception {
        AppRun.installProviders(); // the Facebook SDK, which the consent switches
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Before any choice is made, INFOnline is opted out and A4S tracking is off.
        assertTrue(AgofHelper.isOptOutEnabled(home));
        assertFalse(A4S.isTrackingEnabled(home));

        // The click applies the choice at once, since the assertions that follow run without
        // idling the looper.
        button(home.getWindow().getDecorView(), "Akzeptieren").performClick();

        // After the choice the button is gone, the stored consent string reads "accepted", each
        // tool is switched on, and dimension 111 has left the durable dimensions.
        assertNull(button(home.getWindow().getDecorView(), "Akzeptieren"));
        assertEquals("accepted", new PreferencesHelper(home).getSourcePointConsentString());
        assertFalse(AgofHelper.isOptOutEnabled(home));
        assertFalse(AnalyticsHelper.isOptOutEnabled(home));
        assertTrue(A4S.isTrackingEnabled(home));
        assertFalse(AdCallManager.getNonPersonalizedAdsStatus());
        assertFalse(ReportingManager.getAnalyticsConfig().getDurableCustomDimensions().containsKey(111));
        // With INFOnline switched on, the consent-screen report now logs exactly one event.
        IVWReportingUtil.reportUserConsentScreen();
        assertEquals(1, agofEvents.size());

        // The next start reads the stored consent: the tools stay on.
        Method startConsent = KochbarApplication.class.getDeclaredMethod("handleSourcePointConsent");
        // Runs the application's private startup consent handling again; it must read the stored
        // choice and leave every tool on.
        startConsent.setAccessible(true);
        startConsent.invoke(KochbarApplication.getApp());
        assertFalse(AgofHelper.isOptOutEnabled(home));
        assertFalse(AnalyticsHelper.isOptOutEnabled(home));
        assertTrue(A4S.isTrackingEnabled(home));
    }

    @Test
    public void rejectingConsentSwitchesTheToolsOff() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Rejecting opts out INFOnline and Analytics, turns A4S tracking off and switches ads to
        // non-personalised.
        button(home.getWindow().getDecorView(), "Ablehnen").performClick();

        assertTrue(AgofHelper.isOptOutEnabled(home));
        assertTrue(AnalyticsHelper.isOptOutEnabled(home));
        assertFalse(A4S.isTrackingEnabled(home));
        assertTrue(AdCallManager.getNonPersonalizedAdsStatus());
        Tracker.SENT_HITS.clear(); // the consent handling's own "ads off" event went out before GA was switched off
        // With both tools opted out, neither a screen report nor the consent-screen report reaches
        // the tracker or the SZM session.
        ReportingManager.report((AnalyticsScreenReportable) () -> "/kochbar/home");
        IVWReportingUtil.reportUserConsentScreen();
        assertTrue(Tracker.SENT_HITS.isEmpty());
        assertTrue(agofEvents.isEmpty());
    }

    /**
     * Searches depth-first for the first Button whose text equals the label and returns null when
     * none matches; contentEquals compares against the CharSequence, which may be styled text.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
