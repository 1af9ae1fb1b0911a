/*
 * Drives the recipe detail screen and the screens it starts under Robolectric, against the server
 * that AppRun.start brings up once for the class, and checks every action that needs an account or
 * writes data. Each action is first tried logged out, where the latest alert dialog must carry the
 * matching login prompt. It is then repeated after AppRun.login, and its effect is read back from
 * the screen, from toasts, from the service (blocking on its first answer) or from the default
 * shared preferences. Screen setup and view lookups come from RecipeDetailTest's open, text and
 * amountOf, plus three helpers here for dialogs and star touches.
 */
package de.seltato.kochbar.ui;

import static de.seltato.kochbar.ui.RecipeDetailTest.amountOf;
import static de.seltato.kochbar.ui.RecipeDetailTest.open;
import static de.seltato.kochbar.ui.RecipeDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lacronicus.easydatastorelib.DatastoreBuilder;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import de.seltato.kochbar.AppRun;
import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.PreferenceStoreInterface;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeIngredient;
import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.kochbar.ui.activity.AllRatingsActivity;
import de.seltato.kochbar.ui.activity.CommentsDetailActivity;
import de.seltato.kochbar.ui.activity.DetailRecipeActivity;
import de.seltato.kochbar.ui.activity.HomeActivity;
import de.seltato.kochbar.ui.activity.SearchActivity;
import de.seltato.kochbar.ui.fragment.AGBDialogFragment;
import de.seltato.kochbar.ui.fragment.AddRecipeToShoppingListDialogFragment;

/**
 * Recipe detail jobs that write to the stand-in server or the device: comments, favourite, rating,
 * shopping list and the changed-terms dialog, with the rules they rest on. Methods run in name order
 * because the AGB decline must meet the terms still unaccepted.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RecipeAccountTest {

    /**
     * Runs once before any test in this class, so all tests share the one server AppRun.start
     * brings up; an exception here fails every test of the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppRun.start();
    }

    /**
     * Reads the message of the alert dialog Robolectric recorded last; the tests use it to tell
     * which login prompt a logged-out action raised.
     */
    static String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The rating dialog the detail screen shows (framework fragment manager). */
    static DialogFragment ratingDialog(DetailRecipeActivity detail) {
        // Fragment commits are queued, so without running them first the lookup just after the
        // click could find nothing.
        detail.getFragmentManager().executePendingTransactions();
        // The rating dialog lives in the framework fragment manager; the shopping list and app
        // rating dialogs are looked up in the support manager instead.
        return (DialogFragment) detail.getFragmentManager().findFragmentByTag("RateRecipeDialogFragment");
    }

    /** A touch on the star bar at the given fraction of its width. */
    static void touchStars(View bar, float fraction) {
        // The same time serves as down time and event time, since only a single down event is
        // sent.
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, at x = width × fraction and y = 5, and the tests read the star
        // choice right after it; with width 500 and fraction 0.5, x is 250, inside the third of
        // five equal star slots. An unlaid bar has width 0, so every fraction would land on x = 0.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() * fraction, 5, 0));
    }

    @Test
    public void agbDeclinedTwiceLogsOut() {
        AppRun.installProviders();
        AppRun.login("omaerna", "apfel2020");
        DetailRecipeActivity detail = open(AppRun.recipe(3)).get();
        // The account logged in here has not accepted the terms, so opening a recipe must bring up
        // the terms dialog by itself.
        DialogFragment agb = (DialogFragment) detail.getFragmentManager().findFragmentByTag("AGBDialogFragment");
        assertNotNull(agb);

        // The first decline does not log out; it only opens a second alert, identified by its
        // title.
        AppRun.click(agb.getView().findViewById(R.id.agb_dialog_negative));
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(detail.getString(R.string.changed_agb_title), shadowOf(second).getTitle().toString());
        // Declining this second alert is what logs the user out, shows the toast and sends the app
        // home.
        AppRun.click(second.getButton(AlertDialog.BUTTON_NEGATIVE));

        assertFalse(UserHelper.isLoggedIn(detail));
        assertEquals(detail.getString(R.string.logged_out), ShadowToast.getTextOfLatestToast());
        // Pops the next intent Robolectric queued from startActivity on this screen.
        Intent home = shadowOf(detail).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Tests the CLEAR_TOP bit by mask, so other flags on the intent don't matter.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void agbDialogPostsTheAcceptance() throws Exception {
        AppRun.login("omaerna", "apfel2020");
        ActivityController<DetailRecipeActivity> controller = open(AppRun.recipe(3));
        // The process is killed in the background: the statics are gone, the system restores the dialog.
        for (String name : new String[] {"url", "me"}) {
            // Static fields are cleared through reflection, with null as target; a renamed field
            // makes getDeclaredField throw and fails the test.
            java.lang.reflect.Field field = AGBDialogFragment.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // recreate destroys the screen and builds it again from saved state, so the terms dialog
        // is restored by the fragment manager and must work without the cleared statics.
        DetailRecipeActivity detail = controller.recreate().get();
        AppRun.settle(500);
        DialogFragment agb = (DialogFragment) detail.getFragmentManager().findFragmentByTag("AGBDialogFragment");

        // The settle after the click gives the acceptance request time to finish.
        AppRun.click(agb.getView().findViewById(R.id.agb_dialog_positive));
        AppRun.settle(500);
        // Runs the queued dismiss, so the null check sees the dialog really gone.
        detail.getFragmentManager().executePendingTransactions();
        assertNull(detail.getFragmentManager().findFragmentByTag("AGBDialogFragment"));
        // Asks the service directly and blocks for its first answer, so acceptance is checked on
        // the server side and not only on screen.
        assertTrue(KochbarApplication.getApp().getAppComponent().kochbarService().me().toBlocking().first()
                .getAgb().hasAccepted());
        // Unlike the decline, accepting keeps the session.
        assertTrue(UserHelper.isLoggedIn(detail));
    }

    @Test
    public void commentsListWriteAndOpenTheAnswers() {
        DetailRecipeActivity detail = open(AppRun.recipe(2)).get();
        // Switches the detail screen to its comments tab.
        AppRun.click(detail.findViewById(R.id.call_to_action_write_comment_btn));
        RecyclerView list = detail.findViewById(R.id.commentsRecycler);
        EditText input = detail.findViewById(R.id.add_comment_edit_text);
        input.setText("Sehr fein!");
        // Logged out, sending shows the comment login prompt instead of posting.
        AppRun.click(detail.findViewById(R.id.send_text));
        assertEquals(detail.getString(R.string.login_dialog_message_comment), latestDialogMessage());

        AppRun.login("gruenzeug", "salat123");
        // The text is set again, so this send does not depend on what the refused attempt left in
        // the field.
        input.setText("Sehr fein!");
        AppRun.click(detail.findViewById(R.id.send_text));
        // Gives the post and the list reload time to finish before rows are read.
        AppRun.settle(800);
        List<String> bodies = new ArrayList<>();
        // Collects the bodies of the rows laid out now; the new comment must be the first of them.
        for (View body : AppRun.views(list, R.id.commentBody)) bodies.add(((TextView) body).getText().toString());
        assertEquals("Sehr fein!", bodies.get(0));
        assertEquals(3, list.getAdapter().getItemCount());
        // A row bound while the list still has pending updates has no adapter position yet.
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding a holder by hand at position 0 checks that the bound row shows the
        // newest comment even without a position from the list.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("Sehr fein!", ((TextView) row.itemView.findViewById(R.id.commentBody)).getText().toString());

        // Scrolls so the third row is laid out; only rows with answers show a visible answers
        // button.
        list.scrollToPosition(2);
        AppRun.settle(100);
        View answers = null;
        // Keeps the last visible answers button among the laid-out rows.
        for (View button : AppRun.views(list, R.id.commentShowButton)) {
            if (button.getVisibility() == View.VISIBLE) answers = button;
        }
        assertEquals("1 Antwort auf diesen Kommentar", ((TextView) answers).getText().toString());
        AppRun.click(answers);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentsDetailActivity.class.getName(), intent.getComponent().getClassName());

        // The started intent is fed to a fresh CommentsDetailActivity; setup takes it through
        // create, start and resume.
        CommentsDetailActivity commentDetail = Robolectric.buildActivity(CommentsDetailActivity.class, intent).setup().get();
        AppRun.settle(800);
        RecyclerView thread = commentDetail.findViewById(R.id.comments_detail_recycler);
        // Two items: the comment with "1 answer" plus that one answer, which sits at position 1.
        assertEquals(2, thread.getAdapter().getItemCount());
        assertEquals("Danke dir, Erna!", text(thread.findViewHolderForAdapterPosition(1).itemView, R.id.commentBody));
    }

    @Test
    public void answerWrittenOnTheCommentScreenIsStoredAndListed() {
        DetailRecipeActivity detail = open(AppRun.recipe(7)).get();
        // The first "Antworten" link of recipe 7's comments, tapped while logged out, still opens
        // the comment screen.
        TextView answer = (TextView) AppRun.views(detail.findViewById(R.id.commentsRecycler), R.id.commentAddText).get(0);
        assertEquals("Antworten", answer.getText().toString());
        AppRun.click(answer);
        CommentsDetailActivity commentDetail = Robolectric.buildActivity(CommentsDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        AppRun.settle(500);
        EditText input = commentDetail.findViewById(R.id.add_comment_edit_text);
        View send = commentDetail.findViewById(R.id.send_text);
        input.setText("Mit Ingwer auch gut.");
        AppRun.click(send);
        // Logged out, sending on the comment screen shows the same login prompt as on the detail
        // screen.
        assertEquals(commentDetail.getString(R.string.login_dialog_message_comment), latestDialogMessage());

        AppRun.login("kochfan", "geheim123");
        // The empty-text rule is checked after login and must end in a toast without posting.
        input.setText("");
        AppRun.click(send);
        assertEquals("Bitte einen Kommentar eingeben", ShadowToast.getTextOfLatestToast());
        input.setText("Mit Ingwer auch gut.");
        AppRun.click(send);
        AppRun.settle(800);
        RecyclerView thread = commentDetail.findViewById(R.id.comments_detail_recycler);
        // The thread now holds the answered comment and the new answer.
        assertEquals(2, thread.getAdapter().getItemCount());
        assertEquals("Mit Ingwer auch gut.", text(thread.findViewHolderForAdapterPosition(1).itemView, R.id.commentBody));
        // Reads the answers of comment 5, the one answered here, straight from the service, so the
        // answer must be stored and not only shown.
        assertEquals("Mit Ingwer auch gut.", KochbarApplication.getApp().getAppComponent().kochbarService()
                .getCommentAnswers(5).toBlocking().first().getComments().get(0).getComment());
    }

    @Test
    public void favouriteNeedsLoginFollowsTheServerAndMayAskForAnAppRating() {
        DetailRecipeActivity loggedOut = open(AppRun.recipe(2)).get();
        // Logged out, the favourite button shows the favourite login prompt.
        AppRun.click(loggedOut.findViewById(R.id.fab));
        assertEquals(loggedOut.getString(R.string.login_dialog_message_favorite), latestDialogMessage());

        // Third start of the app, two favourites before: the next favourite may ask for a rating.
        KochbarApplication.getApp().getAppComponent().preferencesHelper().setAppStartCounter(3);
        KochbarApplication.getApp().getAppComponent().preferencesHelper().saveFavoritesInApp();
        KochbarApplication.getApp().getAppComponent().preferencesHelper().saveFavoritesInApp();
        AppRun.login("gruenzeug", "salat123");
        // This device does not know the favourites yet; they arrive from the server as the screen opens.
        Login stale = UserHelper.read(RuntimeEnvironment.getApplication());
        // Emptying the saved favourite list before opening the screen forces the screen to take
        // the list the server sends.
        stale.setFavoriteWithIdAndCounts(new ArrayList<>());
        UserHelper.save(RuntimeEnvironment.getApplication(), stale);
        DetailRecipeActivity detail = open(AppRun.recipe(2)).get();
        // Holds the count shown before the click, as text, to compare after each toggle.
        String before = text(detail.getWindow().getDecorView(), R.id.detail_recipe_favs);

        AppRun.click(detail.findViewById(R.id.fab));
        AppRun.settle(600);
        assertEquals(detail.getString(R.string.recipe_now_favorite), ShadowToast.getTextOfLatestToast());
        // The count must go up by one, e.g. "12" becomes "13".
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), text(detail.getWindow().getDecorView(), R.id.detail_recipe_favs));
        // The app rating dialog is found in the support fragment manager.
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag("AppRatingDialogFragment"));
        // Five ids are stored even though the list was emptied above, so the server's list
        // replaced it; the new favourite alone would give one.
        assertEquals(5, UserHelper.read(RuntimeEnvironment.getApplication()).getFavoriteRecipeIds().size());

        // A second click removes the favourite and brings the count back to the earlier text.
        AppRun.click(detail.findViewById(R.id.fab));
        AppRun.settle(600);
        assertEquals(detail.getString(R.string.recipe_now_not_favorite), ShadowToast.getTextOfLatestToast());
        assertEquals(before, text(detail.getWindow().getDecorView(), R.id.detail_recipe_favs));

        // An unverified e-mail address: the server answers 422.
        AppRun.login("neuling", "neuling1");
        DetailRecipeActivity unverified = open(AppRun.recipe(2)).get();
        // The server's refusal comes out as the e-mail verification toast.
        AppRun.click(unverified.findViewById(R.id.fab));
        AppRun.settle(600);
        assertEquals(unverified.getString(R.string.verifyEmail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateARecipeFromASearchResultAndSeeAllRatings() {
        AppRun.login("kochfan", "geheim123");
        Recipe recipe = AppRun.recipe(1);
        // A search for "Spaghetti" whose first card must be recipe 1.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchQuery", "Spaghetti")).setup().get();
        AppRun.settle(1000);
        View card = AppRun.views(search.getWindow().getDecorView(), R.id.recipeCardView).get(0);
        assertEquals(recipe.getName(), text(card, R.id.favouriteCardHeader));
        // Building the detail screen from the intent the card started gives it exactly the extras
        // the search screen passes.
        AppRun.click(card);
        DetailRecipeActivity detail = Robolectric.buildActivity(DetailRecipeActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        AppRun.settle(800);
        AppRun.click(detail.findViewById(R.id.fabMenuRating));
        DialogFragment dialog = ratingDialog(detail);
        // The settle lets the dialog lay out, so the star bar has a width for touchStars.
        AppRun.settle(300);
        View bar = dialog.getView().findViewById(R.id.rating_bar_layout);
        // Save stays disabled until a star is chosen.
        assertFalse(dialog.getView().findViewById(R.id.button_save).isEnabled());
        // Half the width falls in the third of five slots, the "Gut gelungen" star.
        touchStars(bar, 0.5f);
        assertEquals("Gut gelungen", text(dialog.getView(), R.id.textView_rating_name));

        AppRun.click(dialog.getView().findViewById(R.id.button_save));
        AppRun.settle(600);
        assertEquals("Rezept erfolgreich bewertet", ShadowToast.getTextOfLatestToast());
        // The vote count shown on the detail screen grows by one at once.
        assertEquals(String.valueOf(recipe.getPerformance().getVotes() + 1),
                text(detail.getWindow().getDecorView(), R.id.recipeRating));
        // Back on the search results (laid out again), the card shows the new count as well.
        AppRun.settle(200);
        RecyclerView results = search.findViewById(R.id.search_recycler_view);
        // Measuring with exact specs of the current size keeps the list as it is and only forces a
        // fresh layout pass, which binds the cards again.
        results.measure(View.MeasureSpec.makeMeasureSpec(results.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(results.getHeight(), View.MeasureSpec.EXACTLY));
        results.layout(results.getLeft(), results.getTop(), results.getRight(), results.getBottom());
        card = AppRun.views(search.getWindow().getDecorView(), R.id.recipeCardView).get(0);
        assertEquals(String.valueOf(recipe.getPerformance().getVotes() + 1), text(card, R.id.ratingCount));

        // All ratings: from the rating dialog of a recipe with votes.
        AppRun.click(detail.findViewById(R.id.ratingWrapper));
        AppRun.click(ratingDialog(detail).getView().findViewById(R.id.button_other_ratings));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(AllRatingsActivity.class.getName(), intent.getComponent().getClassName());
        // Default 0 would mean the extra is missing; the id must be the rated recipe's.
        assertEquals(1, intent.getIntExtra("recipe_id", 0));
        AllRatingsActivity all = Robolectric.buildActivity(AllRatingsActivity.class, intent).setup().get();
        AppRun.settle(800);
        View list = all.findViewById(R.id.all_ratings_recycler_view);
        List<String> voters = new ArrayList<>();
        // The voter names laid out in the list must include the account that just voted.
        for (View name : AppRun.views(list, R.id.commentUsername)) voters.add(((TextView) name).getText().toString());
        assertTrue(voters.toString(), voters.contains("kochfan"));
    }

    @Test
    public void ratingShowsStarNamesTheEarlierVoteAndTheServerRules() {
        AppRun.login("kochfan", "geheim123");
        ActivityController<DetailRecipeActivity> controller = open(AppRun.recipe(2));
        AppRun.click(controller.get().findViewById(R.id.fabMenuRating));
        DialogFragment dialog = ratingDialog(controller.get());
        View bar = dialog.getView().findViewById(R.id.rating_bar_layout);
        String[] names = {"Nicht mein Geschmack", "Das gewisse Etwas fehlte", "Gut gelungen", "Sehr lecker", "Einfach köstlich!"};
        for (int stars = 1; stars <= 5; stars++) {
            // (stars − 0.5) / 5 aims at the middle of each slot: 1 star gives 0.1, 3 give 0.5, 5
            // give 0.9.
            touchStars(bar, (stars - 0.5f) / 5);
            assertEquals(names[stars - 1], text(dialog.getView(), R.id.textView_rating_name));
        }
        // The dialog comes back with its recipe when the screen is rebuilt (Icepick state).
        controller.recreate();
        // After recreate the old dialog and its views are gone, so the dialog is fetched again
        // from the new screen.
        dialog = ratingDialog(controller.get());
        // 0.9 of the width is the fifth star.
        touchStars(dialog.getView().findViewById(R.id.rating_bar_layout), 0.9f);
        AppRun.click(dialog.getView().findViewById(R.id.button_save));
        AppRun.settle(600);
        // Recipe 2's author is the account logged in here, so the server refuses the vote and the
        // app shows its message.
        assertEquals("Du kannst eigene Rezepte nicht bewerten", ShadowToast.getTextOfLatestToast());

        // Recipe 4: kochfan voted 4 stars before; the dialog shows that vote and offers no second one.
        DetailRecipeActivity voted = open(AppRun.recipe(4)).get();
        AppRun.click(voted.findViewById(R.id.fabMenuRating));
        // Gives the earlier vote time to load into the dialog.
        AppRun.settle(600);
        View view = ratingDialog(voted).getView();
        assertEquals("Sehr lecker", text(view, R.id.textView_rating_name));
        assertEquals(voted.getString(R.string.call_to_action_dialog_title_already_rated), text(view, R.id.rate_recipe_title_txt));
        // With a vote on record, save stays disabled.
        assertFalse(view.findViewById(R.id.button_save).isEnabled());
    }

    @Test
    public void laterRecipeMenuShowsBothItemsAndTheListTakesTheChosenPersons() {
        // The guided flow ran on an earlier recipe, so the menu opens with its items as laid out.
        KochbarApplication.getApp().getAppComponent().preferencesHelper().saveGuidedFlowShown();
        DetailRecipeActivity detail = open(AppRun.recipe(7)).get();
        // Raises recipe 7 from 4 to 5 persons before the shopping list is opened.
        AppRun.click(detail.findViewById(R.id.buttonIncreaseNumberPersons));
        // The menu button: the menu's first child without an id of its own.
        AppRun.click(AppRun.views(detail.findViewById(R.id.fabIngredientMenu), View.NO_ID).get(0));
        // Gives the menu time to open before its items are checked.
        AppRun.settle(500);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fabMenuRating).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fabMenuShoppingList).getVisibility());

        AppRun.click(detail.findViewById(R.id.fabMenuShoppingList));
        // The dialog is sent with its rows as they start.
        AppRun.click(((androidx.fragment.app.DialogFragment) detail.getSupportFragmentManager()
                .findFragmentByTag("AddRecipeToShoppingListDialogFragment")).getView().findViewById(R.id.add_to_shopping_list_send));
        // Reads the saved recipes from the default shared preferences through the same datastore
        // interface the app writes with.
        Recipe saved = new DatastoreBuilder(PreferenceManager.getDefaultSharedPreferences(detail))
                .create(PreferenceStoreInterface.class).savedRecipes().get().get(0);
        // 1 kg for 4 persons at 5 persons is 1 × 5 / 4 = 1.25; the delta absorbs float rounding.
        assertEquals(1.25f, saved.getIngredients().stream().filter(i -> i.getName().equals("Hokkaido-Kürbis")).findFirst().get().getAmount(), 0.001f);
        // The ingredients tab keeps its amounts: 1 kg for 4 is 1.5 kg for 6.
        AppRun.click(detail.findViewById(R.id.buttonIncreaseNumberPersons));
        assertEquals("1.5 kg", amountOf(detail.getWindow().getDecorView(), "Hokkaido-Kürbis"));
    }

    @Test
    public void shoppingListTakesTheCheckedIngredientsOnce() {
        DetailRecipeActivity detail = open(AppRun.recipe(2)).get();
        AppRun.click(detail.findViewById(R.id.fabMenuShoppingList));
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                detail.getSupportFragmentManager().findFragmentByTag("AddRecipeToShoppingListDialogFragment");
        RecyclerView rows = dialog.getView().findViewById(R.id.add_ingredients_recycler);
        // Recipe 2's dialog lists all 8 of its ingredients.
        assertEquals(8, rows.getAdapter().getItemCount());

        // Sent without touching a row, and 8 ingredients are stored, so every row starts checked.
        AppRun.click(dialog.getView().findViewById(R.id.add_to_shopping_list_send));
        assertEquals("Zutaten zur Einkaufsliste hinzugefügt", ShadowToast.getTextOfLatestToast());
        PreferenceStoreInterface store = new DatastoreBuilder(PreferenceManager.getDefaultSharedPreferences(detail))
                .create(PreferenceStoreInterface.class);
        assertEquals(1, store.savedRecipes().get().size());
        assertEquals(8, store.savedRecipes().get().get(0).getIngredients().size());

        // Adding the same recipe a second time is refused with a toast.
        AppRun.click(detail.findViewById(R.id.fabMenuShoppingList));
        dialog = (androidx.fragment.app.DialogFragment)
                detail.getSupportFragmentManager().findFragmentByTag("AddRecipeToShoppingListDialogFragment");
        AppRun.click(dialog.getView().findViewById(R.id.add_to_shopping_list_send));
        assertEquals("Zutaten bereits in der Einkaufsliste vorhanden", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shoppingListNeedsACheckedIngredient() {
        DetailRecipeActivity detail = open(AppRun.recipe(3)).get();
        AppRun.click(detail.findViewById(R.id.fabMenuShoppingList));
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                detail.getSupportFragmentManager().findFragmentByTag("AddRecipeToShoppingListDialogFragment");
        // Rows start checked, so one click on each wrapper unchecks all of them.
        for (View row : AppRun.views(dialog.getView(), R.id.linear_layout_checkbox_wrapper)) AppRun.click(row);

        AppRun.click(dialog.getView().findViewById(R.id.add_to_shopping_list_send));
        assertEquals("Es müssen Zutaten gewählt sein", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shoppingListJoinsTheSameIngredientAndDropsHeadlines() {
        // Butter: 50 g (recipe 2) + 200 g (recipe 10); Mehl: 50 g + 300 g + 50 g (recipe 4).
        List<RecipeIngredient> ingredients = AppRun.recipe(2).getIngredients();
        ingredients.addAll(AppRun.recipe(10).getIngredients());
        ingredients.addAll(AppRun.recipe(4).getIngredients());

        // The static helper folds rows of the same ingredient by summing amounts and drops
        // headline rows; the loop checks that only ingredient rows are left.
        List<RecipeIngredient> unique = AddRecipeToShoppingListDialogFragment.getIngredientsWithoutDoubles(ingredients);
        List<String> rows = new ArrayList<>();
        for (RecipeIngredient i : unique) {
            assertEquals("ingredient", i.getIngredientType());
            // Amounts are floats, so the text reads "250.0", not "250".
            rows.add(i.getName() + " " + i.getAmount() + " " + i.getUnit());
        }
        // 20 rows go in; four fewer come out, one for each row folded into an earlier one or
        // dropped as a headline.
        assertEquals(8 + 6 + 6 - 4, unique.size());
        // 50 g + 200 g = 250 g.
        assertTrue(rows.toString(), rows.contains("Butter 250.0 g"));
        // 50 g + 300 g + 50 g = 400 g.
        assertTrue(rows.toString(), rows.contains("Mehl 400.0 g"));
        assertTrue(rows.toString(), rows.contains("Eier 3.0 Stück"));
    }
}
