/*
 * Opens the search, chip category search, category and subcategory screens either directly from an
 * intent or by following the intent an earlier screen started. It then checks result totals, row
 * types in the results list and the intents that clicks start. The package-visible static helpers
 * are shared: start builds an activity and lets 1500 ms pass so server answers arrive, next takes
 * the next started intent and checks where it goes, and tap finds a view by its text and clicks
 * its nearest clickable ancestor. Any test that stops the server starts one again in its finally
 * block, because later tests in the class share AppRun.server.
 */
package de.seltato.kochbar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import de.seltato.kochbar.AppRun;
import de.seltato.kochbar.R;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.ui.adapter.SearchRecyclerAdapter;
import stubserver.ApiServer;

/** Search, filter, category chip search and categories, each from where the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test in the class; every test here depends on the server being up.
        AppRun.start();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume; the 1500 ms settle lets its
        // first requests come back before the caller checks anything.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppRun.settle(1500);
        return activity;
    }

    static Intent next(Activity activity, Class<?> expected) {
        // The intent is removed from the queue, so a second call returns the intent started after
        // it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The first shown view under root whose text is the given one. */
    static View withText(View root, String text) {
        // contentEquals compares against any CharSequence, so styled text still matches; the
        // search is depth-first, with a view checked before its children.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view (ButterKnife lets one click through until the main looper has run). */
    static void click(View view) {
        // Running the looper after the click lets a later click in the same test go through.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the clickable view that shows the given text. */
    static void tap(View root, String text) {
        View view = withText(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        click(view);
    }

    static int rows(RecyclerView list, int viewType) {
        int n = 0;
        // Counts adapter positions rather than laid-out views, so rows that are off screen are
        // counted too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == viewType) n++;
        return n;
    }

    @Test
    public void homeSearchShowsResultsTopRecipeAndVideo() {
        AppRun.installProviders(); // the Facebook SDK, which the consent switches
        HomeActivity home = start(HomeActivity.class, new Intent(app(), HomeActivity.class));
        // Accepting the consent dialog comes before the search, so the video report at the end of
        // this test is sent.
        tap(home.getWindow().getDecorView(), "Akzeptieren");
        // The search view's first child is its text field.
        EditText field = (EditText) home.kbSearchView.getChildAt(0);
        field.setText("Pasta");
        // The search action on the keyboard submits the query, and Home starts SearchActivity with
        // it.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchActivity search = start(SearchActivity.class, next(home, SearchActivity.class));

        // For "Pasta" the server reports 3 hits, and the results hold one top-recipe row, one
        // video row and three plain recipe rows.
        assertEquals("(3)", search.recipeCountTextView.getText().toString());
        assertEquals(1, rows(search.searchRecycler, SearchRecyclerAdapter.TOP_RECIPE));
        assertEquals(1, rows(search.searchRecycler, SearchRecyclerAdapter.VIDEO_RECIPE));
        assertEquals(3, rows(search.searchRecycler, SearchRecyclerAdapter.RECIPE));
        // homeCardView is the top-recipe card; the Recipe it passes to DetailRecipeActivity is
        // read back from the serializable extra.
        click(search.findViewById(R.id.homeCardView));
        assertEquals("Lasagne al Forno", ((Recipe) next(search, DetailRecipeActivity.class).getSerializableExtra("recipe")).getName());
        assertEquals("Lasagne al Forno", ((TextView) search.findViewById(R.id.video_card_title_text)).getText().toString());
        click(search.findViewById(R.id.video_card));
        // Its clip (test resources) lasts 10.5 s and ends between two ticks: the END report goes out all the same.
        Robolectric.buildActivity(VideoActivity.class, next(search, VideoActivity.class)).setup();
        // 13 s of looper time is more than the 10.5 s clip, so playback reaches its end.
        AppRun.settle(13_000);
        // Exactly one event report has arrived, and it is the END report that the comment above
        // refers to.
        assertEquals(List.of("4"), AppRun.server.videoReports().stream().map(r -> r.get("event")).collect(Collectors.toList()));
    }

    @Test
    public void unlikingTheTopRecipeShowsItsCountDropToZero() {
        // Logged in, the top card shows this user's liked state, with its count at 1.
        AppRun.login("omaerna", "apfel2020");
        SearchActivity search = start(SearchActivity.class, new Intent(app(), SearchActivity.class).putExtra("searchQuery", "Pasta"));
        View top = search.findViewById(R.id.homeCardView);
        assertEquals("1", ((TextView) top.findViewById(R.id.home_card_favs)).getText().toString());
        click(top.findViewById(R.id.favouriteIndicator));
        // 500 ms let the unlike request return before the count is checked again.
        AppRun.settle(500);
        assertEquals("0", ((TextView) top.findViewById(R.id.home_card_favs)).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheLastPage() {
        SearchActivity search = start(SearchActivity.class, new Intent(app(), SearchActivity.class).putExtra("searchQuery", "Vegetarisch"));
        // "Vegetarisch" has 31 hits, but the first page fills only 30 recipe rows.
        assertEquals("(31)", search.recipeCountTextView.getText().toString());
        assertEquals(30, rows(search.searchRecycler, SearchRecyclerAdapter.RECIPE));

        // Scrolling to the last adapter position asks for the next page, which adds the 31st row.
        search.searchRecycler.scrollToPosition(search.searchRecycler.getAdapter().getItemCount() - 1);
        AppRun.settle(1500);
        assertEquals(31, rows(search.searchRecycler, SearchRecyclerAdapter.RECIPE));
        assertEquals("(31)", search.recipeCountTextView.getText().toString());
        // After the last page the loading view is gone.
        assertEquals(View.GONE, search.loadingView.getVisibility());
    }

    @Test
    public void aFailedPageKeepsTheTotalShown() throws Exception {
        SearchActivity search = start(SearchActivity.class, new Intent(app(), SearchActivity.class).putExtra("searchQuery", "Vegetarisch"));
        // The port is kept so the new server answers at the address the screen already uses.
        int port = AppRun.server.port();
        // Stopping the server before the scroll makes the next-page request fail.
        AppRun.server.stop();
        try {
            search.searchRecycler.scrollToPosition(search.searchRecycler.getAdapter().getItemCount() - 1);
            AppRun.settle(1500);
            // After the failure the total, the 30 rows and the list are all still shown.
            assertEquals("(31)", search.recipeCountTextView.getText().toString());
            assertEquals(30, rows(search.searchRecycler, SearchRecyclerAdapter.RECIPE));
            assertEquals(View.VISIBLE, search.searchRecycler.getVisibility());

            // Back online, scrolling on asks for the page again.
            AppRun.server = ApiServer.start(port);
            // Moving up and then back to the end scrolls the list again, so it reaches its end a
            // second time and asks for the page once more.
            search.searchRecycler.scrollBy(0, -100);
            search.searchRecycler.scrollToPosition(search.searchRecycler.getAdapter().getItemCount() - 1);
            AppRun.settle(1500);
            assertEquals(31, rows(search.searchRecycler, SearchRecyclerAdapter.RECIPE));
        } finally {
            // Runs however the test ends, so later tests have a running server.
            AppRun.start();
        }
    }

    @Test
    public void noHitsOfflineShowsRetryThenEmptyState() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The network is removed before the screen opens, so its first search sees no connection
        // and shows the retry view.
        shadowOf(cm).setActiveNetworkInfo(null);
        SearchActivity search = start(SearchActivity.class, new Intent(app(), SearchActivity.class).putExtra("searchQuery", "Quark"));
        assertEquals(View.VISIBLE, search.noInternetConnection.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The network is back before the retry click, so the reload reaches the server.
        click(search.findViewById(R.id.search_reload_button));
        AppRun.settle(1500);
        assertEquals(View.GONE, search.noInternetConnection.getVisibility());
        // "Quark" has no hits, so the retry ends in the empty state with a total of 0.
        assertEquals(View.VISIBLE, search.emptyState.getVisibility());
        assertEquals("(0)", search.recipeCountTextView.getText().toString());
    }

    @Test
    public void filterIncludeExcludeAndSortRunTheSearchAgain() {
        SearchActivity search = start(SearchActivity.class, new Intent(app(), SearchActivity.class).putExtra("searchQuery", "Pasta"));
        click(search.findViewById(R.id.toolbar_filter_icon));
        AppRun.settle(1500);
        // The filter dialog is a framework DialogFragment found by its tag; its window's decor
        // view is the root used for the lookups below.
        View dialog = ((DialogFragment) search.getFragmentManager().findFragmentByTag("FilterDialogFragment")).getDialog().getWindow().getDecorView();
        // One ingredient is picked in the include list and another in the exclude list.
        tap(dialog.findViewById(R.id.recycler_include), "Knoblauch");
        tap(dialog.findViewById(R.id.recycler_exclude), "Tomaten");
        click(dialog.findViewById(R.id.filter_button_3));
        click(dialog.findViewById(R.id.filter_dialog_ok));
        AppRun.settle(1500);

        // Once the filters are applied, the badge on the filter icon is shown with "2".
        assertEquals("2", search.filterCountTextView.getText().toString());
        assertEquals(View.VISIBLE, search.filterCountTextView.getVisibility());
        assertEquals("(1)", search.recipeCountTextView.getText().toString());
        // With filters set the results have no top-recipe row and exactly one recipe row, matching
        // the total of 1.
        assertEquals(0, rows(search.searchRecycler, SearchRecyclerAdapter.TOP_RECIPE));
        assertEquals(1, rows(search.searchRecycler, SearchRecyclerAdapter.RECIPE));
    }

    @Test
    public void ingredientChipOpensCategorySearchWhoseCardsWork() {
        // The chip screen gets both the query and a category id in its intent.
        ChipCategorySearchActivity chips = start(ChipCategorySearchActivity.class, new Intent(app(), ChipCategorySearchActivity.class)
                .putExtra("searchQuery", "Pasta").putExtra("searchCategoryId", 11));
        assertEquals("(2)", chips.recipeCountTextView.getText().toString());
        // Both the top card and the video card on this screen start their activities, just as on
        // the plain search screen.
        click(chips.findViewById(R.id.homeCardView));
        next(chips, DetailRecipeActivity.class);
        click(chips.findViewById(R.id.video_card));
        next(chips, VideoActivity.class);
    }

    @Test
    public void drawerCategoriesLeadThroughSubCategoriesToASearch() {
        HomeActivity home = start(HomeActivity.class, new Intent(app(), HomeActivity.class));
        ListView drawer = home.findViewById(R.id.drawer_list);
        // The first drawer entry opens the category screen.
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        CategoryActivity categories = start(CategoryActivity.class, next(home, CategoryActivity.class));
        // This entry leads straight to a search, which finds 3 recipes.
        tap(categories.categoryRecycler, "Rezepte von kochfan");
        SearchActivity own = start(SearchActivity.class, next(categories, SearchActivity.class));
        assertEquals("(3)", own.recipeCountTextView.getText().toString());
        // The category screen is still open under the search, so another entry on it can be
        // tapped.
        tap(categories.categoryRecycler, "Suppen & Eintöpfe");
        SubCategoryActivity sub = start(SubCategoryActivity.class, next(categories, SubCategoryActivity.class));
        tap(sub.getWindow().getDecorView(), "Suppen");
        // The search query is "Suppe", not the "Suppen" label that was tapped, so the query comes
        // from the subcategory's data and not from its label.
        assertEquals("Suppe", next(sub, SearchActivity.class).getStringExtra("searchQuery"));
    }
}
