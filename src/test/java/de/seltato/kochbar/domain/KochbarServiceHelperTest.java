/*
 * Checks that KochbarServiceHelper's Retrofit 1 calls go out as the server expects, against a
 * LocalApi that answers with a fixed status and JSON body and records each request it receives in
 * api.calls. The test registers a user, waits until the success callback has stored the Login, and
 * then reads the first recorded call's method, path, JSON body and headers. It then reuses the
 * same helper and callback for the Facebook login and checks the second recorded call. await must
 * run between each call and its assertions, because the callback only fires once the main looper
 * is idled.
 */
package de.seltato.kochbar.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import de.seltato.kochbar.LocalApi;
import de.seltato.kochbar.model.Register;
import de.seltato.kochbar.model.UserCookie.Login;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KochbarServiceHelperTest {

    @Test
    public void registerPostsTheJsonBodyAndReturnsTheLogin() throws Exception {
        // LocalApi is closed by try-with-resources at the end of the test; its 200 answer carries
        // result.cookie c-1, which the first assertions read back from the Login.
        try (LocalApi api = new LocalApi(200, "{\"result\":{\"success\":true,\"cookie\":\"c-1\","
                + "\"user\":{\"id\":5,\"nickname\":\"koch\"}}}")) {
            Register register = new Register();
            register.setNickname("koch");
            register.setEmail("koch@example.org");
            register.setPassword("geheim1");
            // The reference hands the Login from the callback, which runs on the main looper, to
            // the test thread; await polls it until it is non-null.
            AtomicReference<Login> login = new AtomicReference<>();
            KochbarServiceCallback<Login> callback = new KochbarServiceCallback<Login>() {
                @Override
                public void success(Login o, Response response) {
                    login.set(o);
                }
            };
            KochbarServiceHelper helper = KochbarServiceHelper.getInstance(RuntimeEnvironment.getApplication(), "https://unused.invalid/");

            helper.registerUser(register, callback);
            await(login);

            assertNotNull(login.get());
            assertEquals("c-1", login.get().getCookie());
            // calls keeps requests in arrival order, so index 0 is the register request and index
            // 1 the Facebook login.
            LocalApi.Call call = api.calls.get(0);
            assertEquals("POST /v3/user/register", call.method + " " + call.uri);
            assertEquals("{\"nickname\":\"koch\",\"email\":\"koch@example.org\",\"password\":\"geheim1\"}", call.body);
            assertEquals("phone", call.headers.get("X-Device-Type"));
            assertFalse(call.headers.containsKey("Cookie"));

            // The login sends its token in the form body, not in the URL.
            login.set(null);
            // The reference was cleared just before this call so that await waits for the new
            // Login instead of returning at once on the old one.
            helper.loginFacebook("fb-token", "77", callback);
            await(login);
            call = api.calls.get(1);
            assertEquals("POST /v3/user/loginfacebook", call.method + " " + call.uri);
            assertEquals("fb_access_token=fb-token&fb_user_id=77", call.body);
        }
    }

    /** Retrofit 1 calls on its own thread and answers on the main looper. */
    private static void await(AtomicReference<Login> login) throws InterruptedException {
        // Polls every 20 ms for at most 10000 ms and idles the main looper each round so that the
        // queued callback can run; on timeout it returns quietly and leaves the following
        // assertions to fail.
        for (long end = System.currentTimeMillis() + 10000; login.get() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
