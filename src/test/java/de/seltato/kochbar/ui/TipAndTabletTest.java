/*
 * Checks the tip detail screen reached from a home card, and the recipe detail screen in a
 * landscape tablet-width configuration, against data served by AppRun. Each test clicks through
 * AppRun helpers, waits for loads with AppRun.settle, and then reads view texts with
 * RecipeDetailTest's text and amountOf helpers. It also checks started intents and the fragments
 * that were added.
 */
package de.seltato.kochbar.ui;

import static de.seltato.kochbar.ui.RecipeDetailTest.amountOf;
import static de.seltato.kochbar.ui.RecipeDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import de.seltato.kochbar.AppRun;
import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.ui.activity.ChipCategorySearchActivity;
import de.seltato.kochbar.ui.activity.CookModeActivity;
import de.seltato.kochbar.ui.activity.DetailTipActivity;
import de.seltato.kochbar.ui.activity.HomeActivity;
import de.seltato.kochbar.ui.tablet.TabletDetailRecipeActivity;

/** The tip detail screen, and the recipe detail on a tablet (values-sw600dp names a tablet screen type). */
@RunWith(RobolectricTestRunner.class)
public class TipAndTabletTest {

    /**
     * Starts the server once, before any test of the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppRun.start();
    }

    @Test
    public void tipDetailShowsItsStepsChipsAndShares() {
        // Recipe 102 from AppRun supplies the expected info text and author name, so those checks
        // follow the served data.
        Recipe tip = AppRun.recipe(102);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRun.settle(1500);
        // The tip card follows the cover, an ad row and two recipe cards.
        ((RecyclerView) home.findViewById(R.id.homeCardRecycler)).scrollToPosition(4);
        AppRun.settle(200);
        // Clicks the first tip card found under the decor view after the scroll.
        AppRun.click(AppRun.views(home.getWindow().getDecorView(), R.id.home_card_tip).get(0));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailTipActivity.class.getName(), intent.getComponent().getClassName());
        DetailTipActivity detail = Robolectric.buildActivity(DetailTipActivity.class, intent).setup().get();
        AppRun.settle(500);
        View root = detail.getWindow().getDecorView();

        assertEquals("Zwiebeln schneiden ohne Tränen", text(root, R.id.tip_detail_title));
        assertEquals(tip.getInfo(), text(root, R.id.tip_detail_info_text));
        StringBuilder steps = new StringBuilder();
        for (View step : AppRun.views(root, R.id.tip_step_description)) steps.append(((TextView) step).getText()).append('|');
        // Joining the step texts with '|' pins the first step exactly and allows any steps after
        // it; the joined text is the failure message.
        assertTrue(steps.toString(), steps.toString().startsWith("Zwiebel vorher kühlen.|"));
        FlexboxLayout chips = detail.findViewById(R.id.tip_step_category_flex_box);
        assertEquals("Fleisch", ((TextView) chips.getChildAt(0)).getText().toString());
        assertTrue(text(root, R.id.detail_tip_author_name).contains(tip.getUserName()));

        AppRun.click(detail.findViewById(R.id.tip_detail_toolbar_share_icon));
        // The share click starts a chooser, and the send intent it wraps is taken from its
        // EXTRA_INTENT.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                detail.getString(R.string.web_url) + "/rezept/102/zwiebeln-schneiden-ohne-traenen"));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void tabletDetailShowsIngredientsBesideStepsAndComments() {
        // The qualifiers give a 1024dp-wide landscape screen, and the app must treat it as not a
        // phone before the tablet activity is tested.
        assertFalse(KochbarApplication.isPhone());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabletDetailRecipeActivity.class)
                .putExtra("recipe", AppRun.recipe(2)).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        TabletDetailRecipeActivity detail = Robolectric.buildActivity(TabletDetailRecipeActivity.class, intent).setup().get();
        AppRun.settle(800);
        View root = detail.getWindow().getDecorView();

        assertEquals("Lasagne al Forno", ((Toolbar) detail.findViewById(R.id.my_toolbar)).getTitle().toString());
        assertEquals("2", text(root, R.id.recipeRating));
        AppRun.click(detail.findViewById(R.id.buttonIncreaseNumberPersons));
        // 500 g for 4 persons is 125 g each, so one extra person gives 625 g for 5.
        assertEquals("625 g", amountOf(root, "Hackfleisch"));
        AppRun.click(((ViewGroup) detail.findViewById(R.id.flexbox)).getChildAt(0));
        assertEquals(ChipCategorySearchActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        RecyclerView steps = detail.findViewById(R.id.stepsRecycler);
        // The recipe's six steps are all in one recycler.
        assertEquals(6, steps.getAdapter().getItemCount());
        AppRun.click(detail.findViewById(R.id.button_cook_mode));
        Intent cookMode = shadowOf(detail).getNextStartedActivity();
        assertEquals(CookModeActivity.class.getName(), cookMode.getComponent().getClassName());
        // The similar-tips section must hold at least one card.
        assertNotNull(AppRun.views(root, R.id.similar_tip_card).get(0));

        AppRun.click(detail.findViewById(R.id.new_shopping_list_button));
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag("AddRecipeToShoppingListDialogFragment"));
        // The list keeps its amounts after the dialog: 500 g for 4 is 750 g for 6.
        AppRun.click(detail.findViewById(R.id.buttonIncreaseNumberPersons));
        assertEquals("750 g", amountOf(root, "Hackfleisch"));

        // Menu actions are triggered by calling onOptionsItemSelected with a RoboMenuItem that
        // carries the item id.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/rezept/2/lasagne-al-forno"));
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_rating));
        // The rating dialog goes through the platform fragment manager, so its pending transaction
        // is executed before the tag lookup.
        detail.getFragmentManager().executePendingTransactions();
        assertNotNull(detail.getFragmentManager().findFragmentByTag("RateRecipeDialogFragment"));
    }
}
