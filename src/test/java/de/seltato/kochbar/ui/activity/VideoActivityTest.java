package de.seltato.kochbar.ui.activity;

import static org.junit.Assert.assertEquals;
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
import com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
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
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.plugin.AbstractPlugin;
import de.cyletra.vp2gen.ui.PlayerFragment;
import de.seltato.kochbar.AppRun;
import de.seltato.kochbar.R;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

/**
 * The detail screen's play button opens VideoActivity, which plays the recipe's clip from the stand-in server
 * (a 32-second clip ExoPlayer plays on its clock), shows controls on a tap, sends the half-minute heartbeat and
 * closes at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppRun.start();
    }

    @Test
    public void detailPlayButtonPlaysTheVideoWithHeartbeatUntilItsEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesHelper prefs = new PreferencesHelper(app);
        // Consent as the consent tool stores it: the measurement vendor (reports go out) and the ad vendor (the ad
        // call is made; its stand-in plays no ad).
        GDPRUserConsent.VendorGrants.VendorGrant granted = new GDPRUserConsent.VendorGrants.VendorGrant();
        granted.vendorGrant = true;
        HashMap<String, GDPRUserConsent.VendorGrants.VendorGrant> grants = new HashMap<>();
        grants.put("5f9be0a9a228636148510755", granted);
        grants.put("5e7ced57b8e05c47e418b73e", granted);
        prefs.setVendorGrants(grants);
        Recipe recipe = new KochbarService(prefs).getRecipev2(2).toBlocking().first();
        DetailRecipeActivity detail = Robolectric.buildActivity(DetailRecipeActivity.class,
                new Intent(app, DetailRecipeActivity.class).putExtra(DetailRecipeActivity.BUNDLE_RECIPE_KEY, recipe))
                .setup().get();
        detail.findViewById(R.id.view_pager_gallery_play_button).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(recipe.getVideoResult().getVideo().getVideoUrl(), intent.getStringExtra(VideoActivity.Companion.getVIDEO_URL_EXTRA()));

        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        PlayerFragment player = (PlayerFragment) activity.getSupportFragmentManager().findFragmentByTag("PlayerFragment");
        // Beside the heartbeat and under the same conditions: the beat reports the server has by each playing tick.
        List<Long> beatsByPlayingTick = new ArrayList<>();
        player.getPluginBroker().schedule(new AbstractPlugin() {
            @Override
            public void execute(VideoPlayer videoPlayer, State state, Object reason) {
                beatsByPlayingTick.add(beats().count());
            }
        }).recurring().on(new EverySecond()).onlyIf(new Content(), new Playing());

        ViewGroup overlay = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("PlayerViewFragment").getView();
        long deadline = System.currentTimeMillis() + 60_000;
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(2);
            if (beatsByPlayingTick.size() == 3 && overlay.getChildCount() == 0) {
                tapTheMiddle(activity);
                assertEquals(View.VISIBLE, overlay.getChildAt(0).getVisibility());
            }
        }

        assertTrue(activity.isFinishing());
        assertEquals(1, overlay.getChildCount());
        assertTrue(activity.findViewById(R.id.player) instanceof PlayerView);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(32, beatsByPlayingTick.size());
        assertEquals(0L, (long) beatsByPlayingTick.get(29));
        for (long wait = 0; beats().count() == 0 && wait < 5000; wait += 50) Thread.sleep(50);
        assertEquals(List.of("0"), beats().map(r -> r.get("beat")).collect(Collectors.toList()));
    }

    private static java.util.stream.Stream<Map<String, String>> beats() {
        return AppRun.server.videoReports().stream().filter(r -> r.containsKey("beat"));
    }

    private static void tapTheMiddle(VideoActivity activity) {
        View root = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        float x = root.getWidth() / 2f;
        float y = root.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
