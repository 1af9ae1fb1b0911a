/*
 * Drives the plugin broker's scheduling rules through EventDispatcher ticks and counts how often
 * one plugin runs. Each test registers the counting plugin on a fresh broker with a trigger and
 * optional conditions, feeds hand-built State ticks through tick, and checks the run count. The
 * player is an inert VideoPlayer whose methods do nothing, so only the State sent with each tick
 * decides whether the plugin runs.
 */
package de.cyletra.vp2gen.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.ui.PlayerView;

import de.cyletra.vp2gen.PluginBroker;
import de.cyletra.vp2gen.broker.condition.CallCountDividableBy;
import de.cyletra.vp2gen.broker.condition.Content;
import de.cyletra.vp2gen.broker.condition.Playing;
import de.cyletra.vp2gen.broker.trigger.DwellSecond;
import de.cyletra.vp2gen.broker.trigger.EverySecond;
import de.cyletra.vp2gen.broker.trigger.Percent;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.plugin.AbstractPlugin;

import org.junit.Test;

/** The trigger and condition rules, as the player's tick reaches them through EventDispatcher. */
public class BrokerRulesTest {

    private final PluginBroker broker = new PluginBroker();
    /**
     * Incremented by the plugin on each run; JUnit makes a new test instance per test method, so
     * it starts at zero in every test.
     */
    private int runs;
    private final AbstractPlugin plugin = new AbstractPlugin() {
        @Override
        public void execute(VideoPlayer player, State state, Object reason) {
            runs++;
        }
    };
    /**
     * Returns a null state and ignores every control call, so the rules can only look at the State
     * that each tick builds.
     */
    private final VideoPlayer player = new VideoPlayer() {
        @Override
        public State getState() {
            return null;
        }

        @Override
        public void setView(PlayerView view) {
        }

        @Override
        public void start() {
        }

        @Override
        public void pause() {
        }

        @Override
        public void seekTo(long positionMs) {
        }
    };

    /**
     * Builds a State with no video and a fixed duration of 100,000 ms from the given type, playing
     * flag, position and dwell seconds, and dispatches it as one tick.
     */
    private void tick(State.VideoType type, boolean playing, long positionMs, int dwellSeconds) {
        EventDispatcher.INSTANCE.dispatchTick(broker, player,
                new State(null, type, playing, positionMs, 100_000, dwellSeconds));
    }

    /** Only ticks of playing content are counted; with modulo 3 the 4th and 7th counted tick run. */
    @Test
    public void callCountCountsOnlyTicksWhoseEarlierConditionsHold() {
        broker.schedule(plugin).recurring().on(new EverySecond())
                .onlyIf(new Content(), new Playing(), new CallCountDividableBy(3));
        // Each round sends a playing content tick, a paused content tick and a playing ad tick,
        // and only the first passes Content and Playing; rounds i = 0 to 6 therefore give seven
        // counted ticks.
        for (int i = 0; i < 7; i++) {
            tick(State.VideoType.CONTENT, true, 0, i);
            tick(State.VideoType.CONTENT, false, 0, i);
            tick(State.VideoType.AD, true, 0, i);
            // After three counted ticks (i = 0, 1, 2) nothing has run; the fourth counted tick, at
            // i = 3, gives the first run.
            if (i == 2) {
                assertEquals(0, runs);
            }
            if (i == 3) {
                assertEquals(1, runs);
            }
        }
        // The seventh counted tick, at i = 6, gives the second run.
        assertEquals(2, runs);
    }

    @Test
    public void dwellSecondRunsOnceAtItsSecond() {
        broker.schedule(plugin).once().on(new DwellSecond().anyOf(15)).onlyIf(new Content(), new Playing());
        // Dwell second 14 is not among the trigger's seconds, so nothing runs.
        tick(State.VideoType.CONTENT, true, 0, 14);
        assertEquals(0, runs);
        tick(State.VideoType.CONTENT, true, 0, 15);
        // A second tick at the same dwell second adds no run, because the once-scheduled executor
        // has left the broker after its first run, as the last assertion checks.
        tick(State.VideoType.CONTENT, true, 0, 15);
        assertEquals(1, runs);
        assertTrue(broker.getRegisteredExecutors().isEmpty());
    }

    @Test
    public void percentRunsFromItsThreshold() {
        // There are no conditions here; against the 100,000 ms duration, atLeast(97) puts the
        // threshold at 97,000 ms.
        broker.schedule(plugin).recurring().on(new Percent().atLeast(97));
        // 96,999 of 100,000 ms is just under 97 percent.
        tick(State.VideoType.CONTENT, true, 96_999, 0);
        assertEquals(0, runs);
        tick(State.VideoType.CONTENT, true, 97_000, 0);
        // Because the plugin is recurring, every tick at or above the threshold runs it, here at
        // 97,000 and 99,000 ms, giving two runs.
        tick(State.VideoType.CONTENT, true, 99_000, 0);
        assertEquals(2, runs);
    }
}
