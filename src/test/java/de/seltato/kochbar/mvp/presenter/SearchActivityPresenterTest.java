package de.seltato.kochbar.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import de.seltato.kochbar.LocalApi;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeVideo;
import de.seltato.kochbar.model.TopRecipe;
import de.seltato.kochbar.mvp.mvpview.SearchActivityView;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchActivityPresenterTest {

    /** Records what the presenter shows. */
    static class View implements SearchActivityView {
        List<String> events = new ArrayList<>();
        List<Recipe> added;
        Integer current = -1;
        public void initiateViews(List<Recipe> recipes) { events.add("initiate"); }
        public void setRecipeVideos(List<RecipeVideo> recipeVideos) { }
        public void startVideoActivity(RecipeVideo recipeVideo) { }
        public void toggleViews(int state) { events.add("toggle " + state); }
        public void setCurrent(Integer current) { this.current = current; }
        public void updateAdapter(List<Recipe> recipes, int filterCount, int state) {
            added = recipes;
            events.add("update " + filterCount + " " + state);
        }
        public void saveLastSearch(String search) { }
        public void showCookingAnimation() { }
        public void hideLoadingIndicator() { }
        public void showLoadingIndicator() { }
        public void setTopRecipes(List<TopRecipe> recipes) { }
        public void showMoreLoading() { }
        public void hideMoreLoading() { events.add("hideMore"); }
    }

    private final View view = new View();

    @Before
    public void setUp() {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        KochbarService.setAppVersion("3.5.3");
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private void loadMore(LocalApi api) {
        SearchActivityPresenter presenter = new SearchActivityPresenter(
                new KochbarService(new PreferencesHelper(RuntimeEnvironment.getApplication())));
        presenter.attachView(view);
        presenter.loadMoreSearchResults("suppe", Arrays.asList("1", "2"), Collections.emptyList(),
                30, "_score", "desc", 30);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lastPageIsAddedAndEndsPaging() throws Exception {
        try (LocalApi api = new LocalApi(200, "{\"result\":{\"meta\":{\"cursor\":{\"next\":null,\"count\":31}},"
                + "\"results\":[{\"id\":31,\"name\":\"Linsensuppe\"}]}}")) {
            loadMore(api);

            LocalApi.Call call = api.calls.get(0);
            assertEquals("/v3/search/recipe/suppe?includes=1%2C2&excludes=&offset=30&limit=30&sort=_score&order=desc",
                    call.uri);
            assertEquals("KochbarApp", call.headers.get("X-Native-App"));
            assertEquals("3.5.3", call.headers.get("X-App-Version"));
            assertEquals(31, view.added.get(0).getId());
            assertNull(view.current);
            assertEquals(Arrays.asList("update 30 30", "toggle 31", "hideMore"), view.events);
        }
    }

    @Test
    public void failedPageKeepsTheCountShownBefore() throws Exception {
        try (LocalApi api = new LocalApi(500, "{\"success\":false,\"errormessage\":\"ERROR_UNKNOWN\"}")) {
            loadMore(api);

            assertEquals(Arrays.asList("toggle 30", "hideMore"), view.events);
            assertEquals(Integer.valueOf(-1), view.current);
        }
    }
}
