/*
 * Tests the cookbook and the shopping list, opened from HomeActivity's drawer or started directly,
 * using SearchScreensTest's start, click, tap and withText helpers. Shopping list state is set up
 * by writing a fetched recipe into the PreferenceStoreInterface datastore over the default shared
 * preferences. The tests read that same store back to confirm what the screens saved. Logins go
 * through KochbarService and are stored with UserHelper. Each test checks adapter counts,
 * visibility and stored ingredients after each interaction.
 */
package de.seltato.kochbar.ui.activity;

import static de.seltato.kochbar.ui.activity.SearchScreensTest.app;
import static de.seltato.kochbar.ui.activity.SearchScreensTest.click;
import static de.seltato.kochbar.ui.activity.SearchScreensTest.next;
import static de.seltato.kochbar.ui.activity.SearchScreensTest.start;
import static de.seltato.kochbar.ui.activity.SearchScreensTest.tap;
import static de.seltato.kochbar.ui.activity.SearchScreensTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.lacronicus.easydatastorelib.DatastoreBuilder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.seltato.kochbar.AppRun;
import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.PreferenceStoreInterface;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeIngredient;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;
import de.seltato.kochbar.ui.fragment.RecipeIngredientsFragment;

/** The cookbook and the shopping list, opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class CookbookAndShoppingListTest {

    /**
     * Starts the server once, before any test of the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppRun.start();
    }

    /**
     * Starts HomeActivity, clicks the drawer row, then builds the activity of the given type from
     * the intent that next takes. getChildAt counts only laid-out rows, so the position must be a
     * row that is on screen.
     */
    static <T extends BaseActivity> T fromDrawer(int position, Class<T> type) {
        HomeActivity home = start(HomeActivity.class, new Intent(app(), HomeActivity.class));
        ListView drawer = home.findViewById(R.id.drawer_list);
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        return start(type, next(home, type));
    }

    static PreferenceStoreInterface store() {
        // Builds a new store over the default shared preferences on each call, so writes from the
        // screens are visible to the next read.
        return new DatastoreBuilder(PreferenceManager.getDefaultSharedPreferences(app())).create(PreferenceStoreInterface.class);
    }

    /** The list of tab 0 (favourites) or tab 1 (own recipes). */
    static RecyclerView tab(CookbookActivity cookbook, int tab) {
        // The index follows the fragment manager's order; both tabs use the same recycler id.
        return cookbook.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.cookbookFavouritesRecycler);
    }

    @Test
    public void cookbookAsksToLogInThenUnfavouringRemovesTheCard() {
        // Drawer row 2 opens the cookbook, and while logged out its offline panel is shown.
        CookbookActivity cookbook = fromDrawer(2, CookbookActivity.class);
        View offline = cookbook.findViewById(R.id.layoutOfflineFavourites);
        assertEquals(View.VISIBLE, offline.getVisibility());
        click(cookbook.findViewById(R.id.offline_favourites_button));
        next(cookbook, LoginActivity.class);

        login("kochfan", "geheim123");
        // Running the restart path on the same activity keeps the offline view reference valid
        // after the login.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(cookbook);
        AppRun.settle(1500);
        assertEquals(View.GONE, offline.getVisibility());
        RecyclerView list = tab(cookbook, 0);
        assertEquals(3, list.getAdapter().getItemCount());
        // Unfavouring the first card drops the count from 3 to 2, both in the list and in the
        // stored user.
        click(list.getChildAt(0).findViewById(R.id.favouriteIndicator));
        AppRun.settle(1000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, UserHelper.read(app()).getFavoriteRecipeIds().size());
    }

    static void login(String nickname, String password) {
        KochbarService service = new KochbarService(new PreferencesHelper(app()));
        // The login is stored through UserHelper, not PreferencesHelper.
        UserHelper.save(app(), service.loginUser(nickname, password).toBlocking().first());
    }

    @Test
    public void ownRecipesCome24APageAndTheirSearchFilters() {
        login("gruenzeug", "salat123");
        CookbookActivity cookbook = start(CookbookActivity.class, new Intent(app(), CookbookActivity.class));
        RecyclerView list = tab(cookbook, 1);
        // The first page holds 24 recipes; scrolling to index 23 loads the next page, adding 5 to
        // make 29.
        assertEquals(24, list.getAdapter().getItemCount());
        list.scrollToPosition(23);
        AppRun.settle(1000);
        assertEquals(29, list.getAdapter().getItemCount());

        EditText search = cookbook.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recipe_search_text_view);
        search.setText("Falafel");
        // The done action submits the search, which leaves only the matching recipe.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRun.settle(1000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(withText(list, "Falafel"));
    }

    /** Saves Tomatensuppe (4 persons, 1 kg Tomaten first) as AddRecipeToShoppingListDialogFragment does. */
    static void saveTomatensuppe() {
        // Fetches recipe 9 and sets each ingredient's recipe id before storing a one-element list.
        Recipe recipe = new KochbarService(new PreferencesHelper(app())).getRecipev2(9).toBlocking().first();
        for (RecipeIngredient ingredient : recipe.getIngredients()) ingredient.setRecipeId(9);
        store().savedRecipes().put(new ArrayList<>(Collections.singletonList(recipe)));
    }

    static RecyclerView recipeTab(ShoppingListActivity list) {
        // Taps the recipe's tab, waits for its fragment, and returns that fragment's ingredient
        // list.
        tap(list.shoppingListRecycler, "Tomatensuppe");
        AppRun.settle(500);
        return list.shoppingListFrameLayout.findViewById(R.id.ingredientListRecycler);
    }

    static List<RecipeIngredient> saved() {
        // The ingredients of the first saved recipe, as stored.
        return store().savedRecipes().get().get(0).getIngredients();
    }

    static RecipeIngredientsFragment shownTab(ShoppingListActivity list) {
        return (RecipeIngredientsFragment) list.getSupportFragmentManager().findFragmentById(R.id.shopping_list_frame_layout);
    }

    @Test
    public void shoppingListTabsAndAnOwnIngredientNeedingAName() {
        saveTomatensuppe();
        ShoppingListActivity list = fromDrawer(1, ShoppingListActivity.class);
        // After one saved recipe, the tab strip holds three tabs.
        assertEquals(3, list.shoppingListRecycler.getAdapter().getItemCount());
        assertNotNull(withText(list.shoppingListRecycler, "Mein Einkauf"));
        assertNotNull(withText(list.shoppingListFrameLayout, "Tomaten"));

        tap(list.shoppingListRecycler, "Eigene Zutaten");
        AppRun.settle(500);
        click(list.getSupportFragmentManager().findFragmentById(R.id.shopping_list_frame_layout).getView().findViewById(R.id.fabAddIngredient));
        View dialog = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("AddIngredientToShoppingListDialogFragment")).getView();
        // Adding with an empty name shows the error and stores no ingredient.
        click(dialog.findViewById(R.id.dialog_add_ingredient_add_button));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_add_ingredient_error_text).getVisibility());
        assertNull(store().myIngredients().get());
        ((EditText) dialog.findViewById(R.id.dialog_add_ingredient_edit_text)).setText("Milch");
        // With a name entered, the ingredient is stored and shown in the open tab.
        click(dialog.findViewById(R.id.dialog_add_ingredient_add_button));
        assertEquals("Milch", store().myIngredients().get().get(0).getName());
        assertNotNull(withText(list.shoppingListFrameLayout, "Milch"));
    }

    @Test
    public void checkingMovesTheIngredientDownAndIsStored() {
        saveTomatensuppe();
        ShoppingListActivity list = start(ShoppingListActivity.class, new Intent(app(), ShoppingListActivity.class));
        RecyclerView rows = recipeTab(list);
        // Checking Tomaten marks it in the store, but in the shown list it moves to index 4, the
        // last of five rows.
        click(rows.getChildAt(0).findViewById(R.id.clickableItemWrapper));
        AppRun.settle(1000);
        assertTrue(saved().get(0).isSelected());
        List<RecipeIngredient> shown = shownTab(list).getRecipe().getIngredients();
        assertEquals("Tomaten", shown.get(4).getName());

        // Child 4 is now Tomaten, so clicking it unchecks it; the stored order is unchanged, which
        // is why index 0 is read.
        click(rows.getChildAt(4).findViewById(R.id.clickableItemWrapper));
        assertFalse(saved().get(0).isSelected());
    }

    /** Drags the row to the left across most of the list's width, as a finger swipes. */
    static void swipeLeft(RecyclerView list, View row) {
        // All events share t as their down time. The drag starts at 90% of the width, moves 10%
        // per step over 8 moves spaced 20 ms apart, and lifts at 10% of the width after 200 ms,
        // for a leftward drag of 80% of the width.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() * 0.9f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x - i * list.getWidth() * 0.1f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x - list.getWidth() * 0.8f, y, 0));
        AppRun.settle(1000);
    }

    @Test
    public void swipingRemovesAnIngredientAndDeletingTheRecipeAfterConfirmRemovesItsTab() {
        saveTomatensuppe();
        ShoppingListActivity list = start(ShoppingListActivity.class, new Intent(app(), ShoppingListActivity.class));
        RecyclerView rows = recipeTab(list);
        swipeLeft(rows, rows.getChildAt(0));
        // Swiping Tomaten away leaves four of the five ingredients, both in the store and on
        // screen.
        assertEquals(4, saved().size());
        assertFalse("Tomaten".equals(saved().get(0).getName()));
        assertNull(withText(rows, "Tomaten"));

        // Clicking child 4 asks for confirmation; confirming deletes the recipe, which drops the
        // tabs from three to two and empties the saved recipes.
        click(rows.getChildAt(4));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(300);
        assertEquals(2, list.shoppingListRecycler.getAdapter().getItemCount());
        assertTrue(store().savedRecipes().get().isEmpty());
    }

    @Test
    public void morePersonsRescaleTheAmountsAndAreSaved() {
        saveTomatensuppe();
        ShoppingListActivity list = start(ShoppingListActivity.class, new Intent(app(), ShoppingListActivity.class));
        recipeTab(list);
        // 1 kg for 4 persons is 0.25 each, so 5 persons store an amount of 1.25.
        click(list.findViewById(R.id.buttonIncreaseNumberPersons));
        assertEquals(5, store().savedRecipes().get().get(0).getPersons());
        assertEquals(1.25f, saved().get(0).getAmount(), 0.001f);
    }
}
