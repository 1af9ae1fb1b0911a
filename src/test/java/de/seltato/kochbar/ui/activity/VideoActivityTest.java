/*
 * Plays a recipe clip in VideoActivity from the test server by stepping the main looper in 100 ms
 * steps, with short real sleeps so the player's own threads can keep up. The first test reaches
 * the player from the detail screen, and a plugin it schedules on the player's broker, with the
 * same trigger and conditions as the heartbeat, records how many beat reports the server holds at
 * each playing second. That list shows when the beat went out, and it also times the tap that
 * brings up the controls. The reports are read from AppRun.server.videoReports() as maps that
 * carry either a "beat" key or an "event" key.
 */
package de.seltato.kochbar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.PlayerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.cyletra.vp2gen.broker.condition.Content;
import de.cyletra.vp2gen.broker.condition.Playing;
import de.cyletra.vp2gen.broker.trigger.EverySecond;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.core.exo2.ExoPlayer;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.plugin.AbstractPlugin;
import de.cyletra.vp2gen.ui.PlayerFragment;
import de.seltato.kochbar.AppRun;
import de.seltato.kochbar.R;
import de.seltato.kochbar.model.Recipe;

/**
 * After the consent is accepted at the app's start, the detail screen's play button opens VideoActivity, which plays
 * the recipe's clip from the stand-in server (a 32-second clip ExoPlayer plays on its clock), shows controls on a
 * tap, sends the half-minute heartbeat and the CLIPQUAL, QUAL and END reports and closes at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before both tests, so the clip's URL and the report endpoint are served.
        AppRun.start();
    }

    @Test
    public void detailPlayButtonPlaysTheVideoWithHeartbeatUntilItsEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Consent accepted at the app's start: the measurement vendor (reports go out) and the ad vendor (the ad
        // call is made; its stand-in plays no ad) are granted.
        AppRun.installProviders(); // the Facebook SDK, which the consent switches
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The consent dialog is accepted with the helper from SearchScreensTest.
        SearchScreensTest.tap(home.getWindow().getDecorView(), "Akzeptieren");
        Recipe recipe = AppRun.recipe(5);
        DetailRecipeActivity detail = Robolectric.buildActivity(DetailRecipeActivity.class,
                new Intent(app, DetailRecipeActivity.class).putExtra(DetailRecipeActivity.BUNDLE_RECIPE_KEY, recipe))
                .setup().get();
        detail.findViewById(R.id.view_pager_gallery_play_button).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The play button passes the recipe's own video URL to VideoActivity.
        assertEquals(recipe.getVideoResult().getVideo().getVideoUrl(), intent.getStringExtra(VideoActivity.Companion.getVIDEO_URL_EXTRA()));

        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // The player fragment is found by its tag; its plugin broker is where the recording plugin
        // is scheduled.
        PlayerFragment player = (PlayerFragment) activity.getSupportFragmentManager().findFragmentByTag("PlayerFragment");
        // Beside the heartbeat and under the same conditions: the beat reports the server has by each playing tick.
        List<Long> beatsByPlayingTick = new ArrayList<>();
        // The plugin adds one entry for each second that passes both conditions, so the size of
        // the list counts the playing seconds.
        player.getPluginBroker().schedule(new AbstractPlugin() {
            @Override
            public void execute(VideoPlayer videoPlayer, State state, Object reason) {
                beatsByPlayingTick.add(beats().count());
            }
        }).recurring().on(new EverySecond()).onlyIf(new Content(), new Playing());

        ViewGroup overlay = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("PlayerViewFragment").getView();
        // The loop stops at the end of playback, when the activity finishes, or after 60 s of real
        // time.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            // The 2 ms sleep gives the player's background thread time to handle what the 100 ms
            // looper step posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(2);
            // On the third playing tick, while no controls are shown, one tap in the middle adds
            // the controls as the overlay's only child; the child-count check keeps it to that one
            // tap.
            if (beatsByPlayingTick.size() == 3 && overlay.getChildCount() == 0) {
                tapTheMiddle(activity);
                assertEquals(View.VISIBLE, overlay.getChildAt(0).getVisibility());
            }
        }

        assertTrue(activity.isFinishing());
        // The controls added by the tap are still attached when playback ends.
        assertEquals(1, overlay.getChildCount());
        assertTrue(activity.findViewById(R.id.player) instanceof PlayerView);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        // 32 playing ticks match the 32-second clip.
        assertEquals(32, beatsByPlayingTick.size());
        // At the 30th tick the server still has no beat, so the beat does not go out before half a
        // minute of play.
        assertEquals(0L, (long) beatsByPlayingTick.get(29));
        // Reports reach the server off the main thread, so this waits up to 5 s for the one beat
        // and three event reports.
        for (long wait = 0; AppRun.server.videoReports().size() < 4 && wait < 5000; wait += 50) Thread.sleep(50);
        // Exactly one beat report arrived over the whole clip, and it carries beat "0".
        assertEquals(List.of("0"), beats().map(r -> r.get("beat")).collect(Collectors.toList()));
        // CLIPQUAL, END and QUAL
        assertEquals(List.of("2", "4", "5"), AppRun.server.videoReports().stream().filter(r -> r.containsKey("event"))
                .map(r -> r.get("event")).sorted().collect(Collectors.toList()));
    }

    @Test
    public void pauseWhileTheClipBuffersAfterASeekPausesIt() {
        Recipe recipe = AppRun.recipe(5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra(VideoActivity.Companion.getVIDEO_URL_EXTRA(), recipe.getVideoResult().getVideo().getVideoUrl());
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        PlayerFragment player = (PlayerFragment) activity.getSupportFragmentManager().findFragmentByTag("PlayerFragment");
        // The control is cast to the ExoPlayer wrapper so the test can seek it and read
        // playWhenReady.
        ExoPlayer exo = (ExoPlayer) player.getVideoPlayerControl();
        ViewGroup overlay = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("PlayerViewFragment").getView();
        // The seek leaves the player buffering while it still means to play.
        exo.seekTo(10_000);
        // The tap brings up the controls; the play/pause button is the first child of the
        // overlay's first child.
        tapTheMiddle(activity);
        View playPause = ((ViewGroup) overlay.getChildAt(0)).getChildAt(0);
        // Each click flips playWhenReady while the player is still buffering from the seek.
        playPause.performClick();
        assertFalse(exo.getPlayWhenReady());
        playPause.performClick();
        assertTrue(exo.getPlayWhenReady());
    }

    private static java.util.stream.Stream<Map<String, String>> beats() {
        // Reads the server's reports anew on every call, so the count grows as beats arrive.
        return AppRun.server.videoReports().stream().filter(r -> r.containsKey("beat"));
    }

    private static void tapTheMiddle(VideoActivity activity) {
        View root = activity.getWindow().getDecorView();
        // Down and up share the same time and point, so the two events make a single tap at the
        // centre of the laid-out window.
        long now = SystemClock.uptimeMillis();
        float x = root.getWidth() / 2f;
        float y = root.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
