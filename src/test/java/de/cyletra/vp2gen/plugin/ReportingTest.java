/*
 * Checks that an EventReporting plugin, scheduled once on dwell second 15 for playing content,
 * sends its report as a query string to a local HTTP server, and sends none when the video's
 * tracking info forbids tracking. Before each test a loopback server starts and queues the raw
 * query of every request to /hb.do, and the plugin is built with that server's port. Each test
 * then hands one State to the broker directly. The tests wait on the queue because the request
 * goes out over OkHttp and arrives on the server's own thread.
 */
package de.cyletra.vp2gen.plugin;

import android.app.Application;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import de.cyletra.vp2gen.PluginBroker;
import de.cyletra.vp2gen.broker.condition.Content;
import de.cyletra.vp2gen.broker.condition.Playing;
import de.cyletra.vp2gen.broker.trigger.DwellSecond;
import de.cyletra.vp2gen.model.ContentVideo;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.model.meta.TrackingInfo;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Event reports go to the endpoint over OkHttp, and not at all when tracking is not allowed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportingTest {

    /**
     * The server's handler thread fills this queue and the tests read it with a timeout, so the
     * queue carries the queries between the two threads.
     */
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
    private HttpServer server;
    private final PluginBroker broker = new PluginBroker();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back for the endpoint
        // URL below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/hb.do", exchange -> {
            reports.add(exchange.getRequestURI().getRawQuery());
            // Status 204 with a length of -1 answers with no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        // once(), DwellSecond 15 and the Content and Playing conditions all match the State that
        // tickAtDwell15 builds.
        broker.schedule(new EventReporting.Builder()
                        .setEndpoint(Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/hb.do"))
                        .setDeviceType(TrackingEvent.DeviceType.TABLET)
                        .setUserStatus(TrackingEvent.UserStatus.DEFAULT)
                        .setHttpClient(new OkHttpClient())
                        .setEventType(TrackingEvent.EventType.CLIPQUAL)
                        .build())
                .once()
                .on(new DwellSecond().anyOf(15))
                .onlyIf(new Content(), new Playing());
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once and frees its port for the next test.
        server.stop(0);
    }

    /**
     * Builds a content video of 60,000 ms with the given tracking flag. It then calls
     * broker.execute with the ON condition time and a DwellSecond trigger, as for a tick at dwell
     * second 15 and position 15,000 ms.
     */
    private void tickAtDwell15(boolean trackingAllowed) {
        TrackingInfo trackingInfo = new TrackingInfo();
        trackingInfo.setIvwTag("ivw1");
        trackingInfo.setPayStatus(TrackingInfo.PayStatus.FREE_ARCHIVE);
        trackingInfo.setTrackingAllowed(trackingAllowed);
        ContentVideo video = new ContentVideo(
                new ContentVideo.Metadata("v7", "", "", "", 60_000, false),
                new ContentVideo.Sources(URI.create("https://cdn.test/v/7.mp4?token=x"), "", ""),
                new ContentVideo.Timestamps(0, 0, 0, 0),
                trackingInfo);
        broker.execute(PluginBroker.When.ConditionTime.ON, new DwellSecond(), null, new State(video, State.VideoType.CONTENT, true, 15_000, 60_000, 15));
    }

    @Test
    public void clipQualifiedReportCarriesTheVideo() throws Exception {
        tickAtDwell15(true);
        // Waits up to ten seconds, because the report travels from OkHttp to the server thread; a
        // null result means no request arrived.
        String query = reports.poll(10, TimeUnit.SECONDS);
        assertNotNull(query);
        // Each expected parameter is checked as a substring, so order and extra parameters don't
        // matter, and "rnd=" only checks that the parameter is present. videourl carries the
        // source URI's path, percent-encoded, without its host or query.
        for (String parameter : new String[] {"event=2", "value=0", "display=3", "status=0", "videoservice=vl09",
                "videoid=v7", "ivw=ivw1", "videourl=%2Fv%2F7.mp4", "paystatus=3", "starttype=0", "rnd="}) {
            assertTrue(query, query.contains(parameter));
        }
    }

    @Test
    public void noReportWhenTrackingIsNotAllowed() throws Exception {
        tickAtDwell15(false);
        // Half a second without a request counts as no report; the assertion covers only that
        // window.
        assertNull(reports.poll(500, TimeUnit.MILLISECONDS));
    }
}
