/*
 * Robolectric tests of how ReportingManager sends one Page both as an IVW event and as a GA screen
 * view. Each test resets the manager's singleton and clears the recorded IVW events and GA hits.
 * It then initialises with an AGOF offer and two durable custom dimensions, reports, and checks
 * what was recorded. The cases cover merging durable and page dimensions, a page dimension that
 * clashes with a durable one, and opt-outs set before initialisation.
 */
package de.seltato.reporting;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import de.infonline.lib.IOLEvent;
import de.infonline.lib.IOLSession;
import de.infonline.lib.IOLSessionType;
import de.seltato.reporting.config.AgofConfig;
import de.seltato.reporting.config.AnalyticsConfig;
import de.seltato.reporting.exception.CustomDimensionException;
import de.seltato.reporting.interfaces.AgofReportable;
import de.seltato.reporting.interfaces.AnalyticsScreenDimensionsReportable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportingManagerTest {

    private Application app;
    private List<IOLEvent> agofEvents;
    /**
     * One-element array so the dimension-2 supplier reads the value current at report time; the
     * first test sets it to "pasta" after initialising and expects "pasta" in the hit, so durable
     * dimensions are evaluated per report, not when registered.
     */
    private final String[] level = {"rezepte"};

    /** A page as the app reports it: an IVW tag that is also a GA screen view. */
    private static class Page implements AgofReportable, AnalyticsScreenDimensionsReportable {
        private final Map<Integer, String> dimensions;

        Page(Map<Integer, String> dimensions) {
            this.dimensions = dimensions;
        }

        @Override
        public String getComment() {
            return "kochbar/rezepte/pasta";
        }

        @Override
        public String getCategory() {
            return "dbrsmaf_tes_rezepte";
        }

        @Override
        public Map<Integer, String> getCustomDimensions() {
            return dimensions;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the private static instance by reflection so no initialisation leaks between
        // tests; without this the assertNull on getAnalyticsConfig in the opt-out test would fail
        // after another test ran.
        Field instance = ReportingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Tracker.SENT_HITS.clear();
        // The test keeps this list reference and clears it, so later assertions see only events
        // logged by the current test.
        agofEvents = IOLSession.getSessionForType(IOLSessionType.SZM).getLoggedEvents();
        agofEvents.clear();
    }

    private void initReporting() {
        AgofConfig agofConfig = new AgofConfig();
        agofConfig.setOffer("kochbar");
        AnalyticsConfig analyticsConfig = new AnalyticsConfig(0);
        analyticsConfig.addDurableCustomDimension(1, () -> "Smartphone");
        analyticsConfig.addDurableCustomDimension(2, () -> level[0]);
        ReportingManager.initialize(app).isDebuggable(false).withAgof(agofConfig).withAnalytics(analyticsConfig);
    }

    @Test
    public void pageSendsAgofViewEventAndScreenViewWithDurableAndOwnDimensions() {
        initReporting();
        level[0] = "pasta";

        ReportingManager.report(new Page(Collections.singletonMap(9, "3")));

        // Exactly one IVW event per report; its toString gives the event type, and category and
        // comment come straight from the Page getters.
        assertEquals(1, agofEvents.size());
        IOLEvent event = agofEvents.get(0);
        assertEquals("view.appeared", event.toString());
        assertEquals("dbrsmaf_tes_rezepte", event.getCategory());
        assertEquals("kochbar/rezepte/pasta", event.getComment());

        // The screen view carries the page comment as its screen name (&cd), durable dimensions 1
        // and 2, and the page's own dimension 9, all in one hit.
        assertEquals(1, Tracker.SENT_HITS.size());
        Map<String, String> hit = Tracker.SENT_HITS.get(0);
        assertEquals("screenview", hit.get("&t"));
        assertEquals("kochbar/rezepte/pasta", hit.get("&cd"));
        assertEquals("Smartphone", hit.get("&cd1"));
        assertEquals("pasta", hit.get("&cd2"));
        assertEquals("3", hit.get("&cd9"));
    }

    @Test
    public void dimensionOnDurablePositionSendsNoScreenView() {
        initReporting();

        try {
            // Position 2 is already a durable dimension, so the page's entry clashes; the
            // exception must come before sending, as no hit may be recorded.
            ReportingManager.reportAnalytics(new Page(Collections.singletonMap(2, "x")));
            fail();
        } catch (CustomDimensionException expected) {
            assertTrue(Tracker.SENT_HITS.isEmpty());
        }
    }

    @Test
    public void optOutsWorkWithoutInitialisationAndStopReporting() {
        // Still null here because setUp cleared the singleton; the opt-out helpers need only the
        // Application, not an initialised manager.
        assertNull(ReportingManager.getAnalyticsConfig());
        AgofHelper.enableOptOut(app);
        AnalyticsHelper.enableOptOut(app);
        assertTrue(AgofHelper.isOptOutEnabled(app));
        assertTrue(AnalyticsHelper.isOptOutEnabled(app));

        initReporting();
        // With both opt-outs on, a report records nothing in either channel.
        ReportingManager.report(new Page(Collections.emptyMap()));
        assertTrue(agofEvents.isEmpty());
        assertTrue(Tracker.SENT_HITS.isEmpty());

        AgofHelper.disableOptOut(app);
        AnalyticsHelper.disableOptOut(app);
        assertFalse(AgofHelper.isOptOutEnabled(app));
        // Opt-outs are read at report time: after disabling them on the same initialised manager,
        // reporting resumes with one event and one hit.
        ReportingManager.report(new Page(Collections.emptyMap()));
        assertEquals(1, agofEvents.size());
        assertEquals(1, Tracker.SENT_HITS.size());
    }
}
