/*
 * Runs both API clients against an ApiServer that setUp starts for each test and tearDown stops.
 * The first is KochbarService, whose RxJava Observables are read with toBlocking().first(); the
 * second is KochbarServiceHelper, whose Retrofit 1 callback is awaited by idling the main looper.
 * setUp puts the server's URL in the kochbar.endpoint system property and sets the app version
 * before the service is built. Tests that need a session call login() first. Server refusals
 * surface as retrofit2 HttpException on the first client and as RetrofitError in a callback on the
 * second.
 */
package de.seltato.kochbar.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import de.seltato.kochbar.domain.KochbarServiceCallback;
import de.seltato.kochbar.domain.KochbarServiceHelper;
import de.seltato.kochbar.model.KochbarComment;
import de.seltato.kochbar.model.RecipeComment;
import de.seltato.kochbar.model.RecipeFavoritePost;
import de.seltato.kochbar.model.RecipeVote;
import de.seltato.kochbar.model.Register;
import de.seltato.kochbar.model.SearchResult;
import de.seltato.kochbar.model.UserCookie.FavoriteWithIdAndCount;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;
import retrofit2.HttpException;
import stubserver.ApiServer;

/** Both API clients against the running stand-in server (stubs/api-server). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KochbarServiceTest {

    /**
     * Each test gets its own server from setUp.
     */
    private ApiServer server;
    private PreferencesHelper prefs;
    private KochbarService service;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks for a free port, which is why the URL is read back from baseUrl() instead of
        // being fixed.
        server = ApiServer.start(0);
        System.setProperty("kochbar.endpoint", server.baseUrl());
        // The version set here is the one everyCallCarriesAppVersionAndDeviceType expects the
        // server to echo back in its Config.
        KochbarService.setAppVersion("3.5.3");
        prefs = new PreferencesHelper(RuntimeEnvironment.getApplication());
        service = new KochbarService(prefs);
    }

    @After
    public void tearDown() {
        // Clearing the property keeps one test's server URL from leaking into a later test in the
        // same JVM.
        System.clearProperty("kochbar.endpoint");
        server.stop();
    }

    /** Logs in as NormalLoginPresenter does: the Login is stored and its cookie goes out on later calls. */
    private void login() {
        prefs.save(service.loginUser("kochfan", "geheim123").toBlocking().first());
    }

    @Test
    public void loginSessionIdentifiesTheUser() {
        login();
        assertEquals("kochfan", service.me().toBlocking().first().getUser().getNickname());
    }

    @Test
    public void everyCallCarriesAppVersionAndDeviceType() {
        // The device type is set explicitly because it is static state on KochbarService; with
        // true, the server has to report phone.
        KochbarService.setIsPhone(true);
        de.seltato.kochbar.model.Config config = service.getConfig().toBlocking().first();

        assertEquals("3.5.3", config.getAppVersion());
        assertEquals("phone", config.getDeviceType());
    }

    @Test
    public void favouriteTogglesOnAndOff() {
        login();
        RecipeFavoritePost post = new RecipeFavoritePost();
        post.setRecipeId(3);
        // The same post is sent twice: the first call turns the favourite on, the second turns it
        // off, and the count drops by one between the two answers.
        FavoriteWithIdAndCount on = service.postRecipeFavor(post).toBlocking().first();
        FavoriteWithIdAndCount off = service.postRecipeFavor(post).toBlocking().first();

        assertTrue(on.isFavorite());
        assertFalse(off.isFavorite());
        // The cast makes both arguments int, so the call resolves to the numeric assertEquals
        // overload.
        assertEquals(on.getFavoriteCount() - 1, (int) off.getFavoriteCount());
    }

    @Test
    public void categorySearchPagesToTheLastPage() {
        List<Integer> ids = new ArrayList<>();
        SearchResult page;
        // An Integer and not an int, because a null next cursor is the signal to stop.
        Integer offset = 0;
        do {
            // Each round asks for two results from the offset that the previous page's cursor
            // named; with 31 results that makes 16 pages, and the last one holds a single result.
            page = service.getCategorySearch(13, offset, 2, "rates", "desc").toBlocking().first();
            page.getResults().forEach(r -> ids.add(r.getId()));
            offset = page.getMeta().getCursor().getNext();
        } while (offset != null);

        // The number collected must equal the total the cursor reports, and both must be 31.
        assertEquals(page.getMeta().getCursor().getCount(), ids.size());
        assertEquals(31, ids.size());
    }

    @Test
    public void recipeIsRatedOnlyOnce() throws Exception {
        login();
        RecipeVote vote = new RecipeVote();
        vote.setId(1);
        vote.setRating(4);
        // The first vote must succeed, so that the identical second vote below is the one the
        // server refuses.
        service.postRecipeVote(vote).toBlocking().first();

        HttpException e = assertThrows(HttpException.class, () -> service.postRecipeVote(vote).toBlocking().first());
        // RateRecipePresenter reads the code from the error body.
        assertTrue(e.response().errorBody().string().contains("VOTING_ALREADY_VOTED"));
    }

    @Test
    public void writtenCommentIsReadBack() {
        login();
        RecipeComment comment = new RecipeComment();
        comment.setRecipeId(1);
        comment.setCommentContent("Mit extra Knoblauch.");
        service.postRecipeComment(comment).toBlocking().first();

        // get(0) is read as the newest comment, so the server must list comments newest first; the
        // nickname comes from the logged-in session, since the posted comment carries none.
        KochbarComment newest = service.getComments(1).toBlocking().first().getComments().get(0);
        assertEquals("Mit extra Knoblauch.", newest.getComment());
        assertEquals("kochfan", newest.getCommentatorNickname());
    }

    @Test
    public void wrongPasswordIsNamedInTheMessage() {
        HttpException e = assertThrows(HttpException.class,
                () -> service.loginUser("kochfan", "falsch").toBlocking().first());
        // The message is the HTTP status followed by the server's error code, the shape that
        // LoginActivity.getErrorMessage accepts in AccountJobsTest.
        assertEquals("HTTP 401 USERNAME_PASSWORD_WRONG", e.getMessage());
    }

    @Test
    public void favouriteNeedsLogin() {
        RecipeFavoritePost post = new RecipeFavoritePost();
        post.setRecipeId(3);
        // Without login() no session is stored, so the server answers 401.
        assertEquals(401, assertThrows(HttpException.class,
                () -> service.postRecipeFavor(post).toBlocking().first()).code());
    }

    @Test
    public void registeringATakenNicknameFails() throws Exception {
        Register register = new Register();
        register.setNickname("kochfan");
        register.setEmail("neu@example.org");
        register.setPassword("geheim1");
        AtomicReference<RetrofitError> error = new AtomicReference<>();
        // Unlike the other tests, this one goes through the Retrofit 1 helper, whose failure
        // arrives as a RetrofitError in a callback instead of as a thrown exception.
        KochbarServiceHelper.getInstance(RuntimeEnvironment.getApplication(), "https://unused.invalid/")
                .registerUser(register, new KochbarServiceCallback<>() {
                    @Override
                    public void failure(RetrofitError e) {
                        error.set(e);
                    }
                });
        // Retrofit 1 calls on its own thread and answers on the main looper.
        for (long end = System.currentTimeMillis() + 10000; error.get() == null && System.currentTimeMillis() < end; ) {
            // The same 20 ms polling with a 10000 ms cap as in KochbarServiceHelperTest; if it
            // times out, error stays null and the body read below throws NullPointerException.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The cast assumes the Retrofit 1 response body was read into a TypedByteArray, whose
        // bytes hold the server's JSON error.
        String body = new String(((TypedByteArray) error.get().getResponse().getBody()).getBytes());
        assertTrue(body.contains("NICKNAME_EXISTS"));
    }
}
