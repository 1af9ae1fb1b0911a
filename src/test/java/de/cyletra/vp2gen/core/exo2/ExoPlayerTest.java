package de.cyletra.vp2gen.core.exo2;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import de.cyletra.vp2gen.PluginBroker;
import de.cyletra.vp2gen.broker.condition.Bumper;
import de.cyletra.vp2gen.broker.condition.Content;
import de.cyletra.vp2gen.broker.condition.Not;
import de.cyletra.vp2gen.broker.trigger.ContentFinished;
import de.cyletra.vp2gen.broker.trigger.PlayerStarted;
import de.cyletra.vp2gen.broker.trigger.VideoChanged;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.model.ContentVideo;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.model.meta.TrackingInfo;
import de.cyletra.vp2gen.plugin.AbstractPlugin;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExoPlayerTest {

    /**
     * Plays a three-second clip from a loopback server to its end. (Robolectric's AudioTrack takes
     * the audio at once, so playback does not follow the clock and no tick sees it playing.)
     */
    @Test
    public void playsLoopbackClipToTheEnd() throws Exception {
        byte[] wav = silentWav(8000, 3 * 8000);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/clip.wav", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "audio/wav");
            exchange.sendResponseHeaders(200, wav.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(wav);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.wav";
            ContentVideo content = new ContentVideo(
                    new ContentVideo.Metadata("v1", "", "", "", 1000, false),
                    new ContentVideo.Sources(URI.create(url), url, url),
                    new ContentVideo.Timestamps(0, 0, 0, 0),
                    new TrackingInfo());
            PluginBroker broker = new PluginBroker();
            List<String> events = new ArrayList<>();
            broker.schedule(record(events, "videoChanged")).once().on(new VideoChanged())
                    .onlyIf(new Content(), new Not(new Bumper()));
            broker.schedule(record(events, "started")).once().on(new PlayerStarted());
            broker.schedule(record(events, "finished")).once().on(new ContentFinished());
            List<Boolean> finished = new ArrayList<>();
            List<Boolean> buffering = new ArrayList<>();
            ExoPlayer player = new ExoPlayer(RuntimeEnvironment.getApplication(), broker, content, null, false,
                    () -> finished.add(true), buffering::add);
            player.play();
            long deadline = System.currentTimeMillis() + 20_000;
            while (finished.isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(5);
            }
            assertEquals(Collections.singletonList(true), finished);
            assertEquals(Arrays.asList("videoChanged", "started", "finished"), events);
            assertEquals(Arrays.asList(true, false), buffering);
            assertEquals(3000, player.getState().getPositionMs());
            assertEquals(3000, player.getState().getDurationMs());
            player.release();
        } finally {
            server.stop(0);
        }
    }

    private static AbstractPlugin record(List<String> events, String name) {
        return new AbstractPlugin() {
            @Override
            public void execute(VideoPlayer player, State state, Object reason) {
                events.add(name);
            }
        };
    }

    /** A mono 16-bit PCM WAV of the given number of silent samples. */
    private static byte[] silentWav(int sampleRate, int samples) {
        int dataSize = samples * 2;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(dataSize);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.array(), 0, 44);
        out.write(new byte[dataSize], 0, dataSize);
        return out.toByteArray();
    }
}
