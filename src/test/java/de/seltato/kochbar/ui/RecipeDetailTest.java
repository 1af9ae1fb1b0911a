/*
 * Opens the recipe detail screen under Robolectric with a Recipe from the server that AppRun
 * starts, then checks what the screen shows and which screens it starts. Each started screen is
 * caught as the next intent from shadowOf, checked for target and extras, and, where its own
 * behaviour is tested, built from that intent. The package-level helpers open, text and amountOf
 * are shared with RecipeAccountTest. Amount checks scale from recipe 2's base of 500 g minced meat
 * for 4 persons.
 */
package de.seltato.kochbar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.seltato.kochbar.AppRun;
import de.seltato.kochbar.R;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.ui.activity.ChipCategorySearchActivity;
import de.seltato.kochbar.ui.activity.CookModeActivity;
import de.seltato.kochbar.ui.activity.DetailRecipeActivity;
import de.seltato.kochbar.ui.activity.DetailRecipeGalleryActivity;
import de.seltato.kochbar.ui.activity.DetailTipActivity;
import de.seltato.kochbar.ui.activity.HomeActivity;
import de.seltato.kochbar.ui.activity.VideoActivity;
import de.seltato.kochbar.util.FlingLayout;

/**
 * Recipe detail on the phone, opened as a Home recipe card opens it (extra "recipe", a Recipe from the
 * stand-in server): the header, the ingredients and steps tabs, share, the full-screen gallery and cook mode.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeDetailTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test in this class; an exception here fails them all.
        AppRun.start();
    }

    /** Starts the detail screen as HomeActivity.startRecipeDetail does. */
    static ActivityController<DetailRecipeActivity> open(Recipe recipe) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailRecipeActivity.class)
                .putExtra("recipe", recipe).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityController<DetailRecipeActivity> controller =
                Robolectric.buildActivity(DetailRecipeActivity.class, intent).setup();
        // Gives the screen's loads time to finish, so callers find lists filled and views laid
        // out.
        AppRun.settle(800);
        return controller;
    }

    static String text(View root, int id) {
        // The id must name a TextView under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The amount row shown next to the ingredient of that name. */
    static String amountOf(View root, String name) {
        // The first laid-out name row with that exact text wins, and its amount is read from the
        // same parent row.
        for (View row : AppRun.views(root, R.id.recyclerIngredientName)) {
            if (((TextView) row).getText().toString().equals(name)) {
                return text((View) row.getParent(), R.id.recyclerIngredientAmount);
            }
        }
        // Null when no laid-out row has that name, for example when it is scrolled out of the
        // list.
        return null;
    }

    @Test
    public void homeCardOpensTheDetailWithHeaderGalleryAndVideo() throws Exception {
        Recipe recipe = AppRun.recipe(7);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Gives Home time to load its cards; the first card must carry recipe 7.
        AppRun.settle(1500);
        AppRun.click(AppRun.views(home.getWindow().getDecorView(), R.id.homeCardView).get(0));
        Intent fromCard = shadowOf(home).getNextStartedActivity();
        assertEquals(recipe.getId(), ((Recipe) fromCard.getSerializableExtra("recipe")).getId());
        DetailRecipeActivity detail = Robolectric.buildActivity(DetailRecipeActivity.class, fromCard).setup().get();
        AppRun.settle(800);

        assertEquals(recipe.getName(), text(detail.getWindow().getDecorView(), R.id.detail_recipe_title));
        assertEquals(String.valueOf(recipe.getPerformance().getVotes()), text(detail.getWindow().getDecorView(), R.id.recipeRating));
        assertEquals(String.valueOf(recipe.getPerformance().getFavs()), text(detail.getWindow().getDecorView(), R.id.detail_recipe_favs));
        assertEquals(recipe.getInfo(), text(detail.getWindow().getDecorView(), R.id.recipeInfoTextView));
        TabLayout tabs = detail.findViewById(R.id.tabLayout);
        assertEquals("Kommentare", tabs.getTabAt(2).getText().toString());
        // Gallery: the video still first, then the images, one indicator dot each.
        ViewPager gallery = detail.findViewById(R.id.image_gallery_view_pager);
        // One page more than images, for the video still: 2 images give 3 pages and 3 dots.
        assertEquals(recipe.getImages().size() + 1, gallery.getAdapter().getCount());
        assertEquals(recipe.getImages().size() + 1, ((android.view.ViewGroup) detail.findViewById(R.id.indicator)).getChildCount());
        // The EMS slot is asked for an ad; the stand-in answers "no ad", so it stays empty.
        assertEquals(0, ((android.view.ViewGroup) detail.findViewById(R.id.ems_ad)).getChildCount());

        AppRun.click(detail.findViewById(R.id.view_pager_gallery_play_button));
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The video address travels as a string extra under the key from VideoActivity's
        // companion.
        assertEquals(recipe.getVideoResult().getVideo().getVideoUrl(),
                video.getStringExtra(VideoActivity.Companion.getVIDEO_URL_EXTRA()));
    }

    @Test
    public void ingredientsTabScalesPersonsAndOpensItsLinks() {
        DetailRecipeActivity detail = open(AppRun.recipe(2)).get();
        View root = detail.getWindow().getDecorView();

        // 500 g is the amount for 4 persons.
        assertEquals("500 g", amountOf(root, "Hackfleisch"));
        AppRun.click(detail.findViewById(R.id.buttonIncreaseNumberPersons));
        assertEquals("5 Personen", text(root, R.id.numberPersonsTextView));
        // One click gives 5 persons: 500 × 5 / 4 = 625 g.
        assertEquals("625 g", amountOf(root, "Hackfleisch"));
        assertEquals("Mittelpreisig", text(root, R.id.recipeInfoPrice));
        assertEquals("Schwer", text(root, R.id.recipeInfoSkill));
        // The author text carries a leading space.
        assertEquals(" kochfan", text(root, R.id.detailRecipeAuthor));
        assertEquals("Kohlenhydrate: 55 g", text(root, R.id.recipeInfoCarbs));

        AppRun.click(detail.findViewById(R.id.info_icon));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The first chip starts the category search with the chip's name and category id.
        AppRun.click(((FlexboxLayout) detail.findViewById(R.id.flexbox)).getChildAt(0));
        Intent chipSearch = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChipCategorySearchActivity.class.getName(), chipSearch.getComponent().getClassName());
        assertEquals("Pasta", chipSearch.getStringExtra("searchQuery"));
        assertEquals(11, chipSearch.getIntExtra("searchCategoryId", 0));

        AppRun.click(detail.findViewById(R.id.call_to_action_write_comment_btn));
        // Tab 2 is the comments tab.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
        AppRun.click(detail.findViewById(R.id.call_to_action_evaluate_recipe_btn));
        // The rating dialog is committed to the framework manager and must be run before the
        // lookup.
        detail.getFragmentManager().executePendingTransactions();
        assertNotNull(detail.getFragmentManager().findFragmentByTag("RateRecipeDialogFragment"));

        List<View> similar = AppRun.views(root, R.id.recipeCardView);
        assertFalse(similar.isEmpty());
        AppRun.click(similar.get(0));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(DetailRecipeActivity.class.getName(), next.getComponent().getClassName());
        // Cards from the similar-recipes list start the detail screen again, marked with
        // isSimilarRecipe.
        assertTrue(next.getBooleanExtra("isSimilarRecipe", false));
        assertNotNull(next.getSerializableExtra("recipe"));
    }

    @Test
    public void personsKeepTheirBaseWhenTheTabIsRebuilt() {
        ActivityController<DetailRecipeActivity> controller = open(AppRun.recipe(2));
        View root = controller.get().getWindow().getDecorView();
        AppRun.click(controller.get().findViewById(R.id.buttonIncreaseNumberPersons));
        AppRun.click(controller.get().findViewById(R.id.buttonIncreaseNumberPersons));

        // Leaving and coming back rebuilds the ingredient list (IngredientsFragment.onResume).
        controller.pause().resume();
        AppRun.settle(200);

        // Still 6 persons after the rebuild.
        assertEquals("6 Personen", text(root, R.id.numberPersonsTextView));
        // 500 × 6 / 4 = 750 g; the rebuild must scale from the 4-person base and not from amounts
        // already scaled.
        assertEquals("750 g", amountOf(root, "Hackfleisch"));
    }

    @Test
    public void fiveCategoriesShowFourChipsAndMore() {
        Recipe recipe = AppRun.recipe(2);
        // Merges the categories of recipes 4, 6 and 8 into recipe 2's list before the screen
        // opens.
        for (int id : new int[]{4, 6, 8}) recipe.getCategories().addAll(AppRun.recipe(id).getCategories());
        DetailRecipeActivity detail = open(recipe).get();
        FlexboxLayout chips = detail.findViewById(R.id.flexbox);

        // Four category chips and a "more" chip.
        assertEquals(5, chips.getChildCount());
        assertEquals(detail.getString(R.string.more), ((TextView) chips.getChildAt(4)).getText().toString());
        AppRun.click(chips.getChildAt(4));
        assertEquals(6, chips.getChildCount());
        // After the click the fifth category's chip sits at index 4, where "more" was.
        assertEquals(recipe.getCategories().get(4).getName(), ((TextView) chips.getChildAt(4)).getText().toString());
    }

    @Test
    public void stepsTabNumbersStepsAndOpensCookModeAndTips() {
        DetailRecipeActivity detail = open(AppRun.recipe(2)).get();
        RecyclerView steps = detail.findViewById(R.id.stepsRecycler);

        RecyclerView.ViewHolder headline = steps.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, headline.itemView.findViewById(R.id.stepHeadline).getVisibility());
        assertEquals("Ragù", text(headline.itemView, R.id.stepHeadline));
        // Step numbers count steps only, so position 1 is step 1 and the headline row takes no
        // number.
        assertEquals("1", text(steps.findViewHolderForAdapterPosition(1).itemView, R.id.stepNumber));
        assertEquals("3", text(steps.findViewHolderForAdapterPosition(5).itemView, R.id.stepNumber));
        // A headline row reused for a step shows the step's number and text, not the headline.
        steps.getAdapter().bindViewHolder(headline, 1);
        assertEquals(View.VISIBLE, headline.itemView.findViewById(R.id.stepNumber).getVisibility());
        assertEquals(View.VISIBLE, headline.itemView.findViewById(R.id.stepDescription).getVisibility());
        assertEquals(View.GONE, headline.itemView.findViewById(R.id.stepHeadline).getVisibility());

        AppRun.click(detail.findViewById(R.id.button_cook_mode));
        Intent cookMode = shadowOf(detail).getNextStartedActivity();
        assertEquals(CookModeActivity.class.getName(), cookMode.getComponent().getClassName());
        // Cook mode gets the whole Recipe as a serializable extra.
        assertEquals(2, ((Recipe) cookMode.getSerializableExtra("passedRecipeCookMode")).getId());

        AppRun.click(AppRun.views(detail.getWindow().getDecorView(), R.id.similar_tip_card).get(0));
        Intent tip = shadowOf(detail).getNextStartedActivity();
        assertEquals(DetailTipActivity.class.getName(), tip.getComponent().getClassName());
        // A tip card passes its tip as a Recipe under "tip".
        assertEquals("Nudeln richtig kochen", ((Recipe) tip.getSerializableExtra("tip")).getName());
    }

    @Test
    public void shareSendsTheWebUrlWithTheRecipePath() {
        DetailRecipeActivity detail = open(AppRun.recipe(2)).get();

        AppRun.click(detail.findViewById(R.id.toolbar_share_icon));
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text ends with the app's web address plus the recipe path built from id 2 and
        // a name part.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                detail.getString(R.string.web_url) + "/rezept/2/lasagne-al-forno"));
    }

    /** The page the pager shows now (the child laid out at its scroll position). */
    static View currentPage(ViewPager pager) {
        // A ViewPager keeps neighbouring pages as children; the shown one starts at the pager's
        // scroll position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        // Fails when no child starts there, for example before layout or mid-scroll.
        throw new AssertionError("no page at " + pager.getScrollX());
    }

    @Test
    public void galleryOpensFullScreenTogglesCaptionAndReturnsTheChosenImage() {
        DetailRecipeActivity detail = open(AppRun.recipe(2)).get();
        ViewPager inline = detail.findViewById(R.id.image_gallery_view_pager);
        // Page 1: the first photo (page 0 is the video still).
        AppRun.click(AppRun.views(inline, R.id.view_pager_gallery_image).get(1));
        Intent request = shadowOf(detail).getNextStartedActivity();
        assertEquals(DetailRecipeGalleryActivity.class.getName(), request.getComponent().getClassName());

        DetailRecipeGalleryActivity gallery = Robolectric.buildActivity(DetailRecipeGalleryActivity.class, request).setup().get();
        AppRun.settle(200);
        ViewPager pager = gallery.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The full-screen gallery opens at the page that was tapped.
        assertEquals(1, pager.getCurrentItem());
        View caption = currentPage(pager).findViewById(R.id.image_caption_tv);
        assertEquals(View.VISIBLE, caption.getVisibility());
        // Tapping the image hides the caption.
        AppRun.click(currentPage(pager).findViewById(R.id.image));
        assertEquals(View.GONE, caption.getVisibility());

        // Share: the shown image (loaded from the server, then sent as a stream) with the recipe's web address.
        shadowOf(gallery).clickMenuItem(R.id.action_share);
        // Gives the image download time to finish before the share intent is read.
        AppRun.settle(1500);
        Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/rezept/2/lasagne-al-forno"));

        pager.setCurrentItem(2);
        AppRun.settle(200);
        // Index 2 is shown as the third of three images in the title.
        assertEquals(gallery.getString(R.string.x_images_from_y, 3, 3), gallery.getTitle().toString());
        // A long downward drag closes the gallery; the detail screen then shows the chosen image.
        FlingLayout fling = currentPage(pager).findViewById(R.id.fling_layout);
        long t = SystemClock.uptimeMillis();
        // Down at y = 100, moves to 300 and 400, up at 400: a 300-pixel downward drag over 800 ms.
        fling.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        fling.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, 300, 0));
        fling.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 100, 400, 0));
        fling.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(gallery.isFinishing());
        assertEquals(2, shadowOf(gallery).getResultIntent().getIntExtra("IMAGE_INDEX_KEY", -1));
        // Hands the result to the detail screen as if the gallery had returned, so its inline
        // pager must jump to index 2.
        shadowOf(detail).receiveResult(request, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        assertEquals(2, inline.getCurrentItem());
    }

    @Test
    public void cookModePagesStepsAndListsIngredientsForTheChosenPersons() {
        DetailRecipeActivity detail = open(AppRun.recipe(2)).get();
        // 4 persons down to 3.
        AppRun.click(detail.findViewById(R.id.buttonDecreaseNumberPersons));
        AppRun.click(detail.findViewById(R.id.button_cook_mode));
        Intent intent = shadowOf(detail).getNextStartedActivity();

        CookModeActivity cookMode = Robolectric.buildActivity(CookModeActivity.class, intent).setup().get();
        AppRun.settle(200);
        ViewPager steps = cookMode.findViewById(R.id.cook_mode_steps_view_pager);
        // Cook mode pages recipe 2's three steps.
        assertEquals(3, steps.getAdapter().getCount());
        View outer = cookMode.findViewById(R.id.cook_mode_view_pager);
        long t = SystemClock.uptimeMillis();
        // The outer pager does not take a touch, so swipes reach the inner steps pager.
        assertFalse(outer.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        ((TabLayout) cookMode.findViewById(R.id.cook_mode_tab_layout)).getTabAt(1).select();
        AppRun.settle(200);
        // 500 × 3 / 4 = 375 g: cook mode keeps the persons chosen on the detail screen.
        assertEquals("375 g", amountOf(cookMode.getWindow().getDecorView(), "Hackfleisch"));
    }
}
