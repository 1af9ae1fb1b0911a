/*
 * Shows one recipe: a gallery with an optional video still, title, rating stars, vote and favorite
 * counts, an optional collapsible editorial text, and a three-tab pager of ingredients, steps and
 * comments. onCreate takes the recipe from the intent extras or restored state and finishes if
 * there is none. Otherwise it builds the views, adapters, reports, the ad and a first-run pulse on
 * the ingredient menu. Clicks go to the injected presenter, and the view interface methods here
 * update icons, counts, toasts, dialogs and the login. Event bus messages switch tabs, start the
 * video, open rating, refresh favorites and move the gallery.
 */
package de.seltato.kochbar.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.PreferenceHelper;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.eventbus.CommentsEvent;
import de.seltato.kochbar.eventbus.ImageIndexFromGallery;
import de.seltato.kochbar.eventbus.OpenCommentsEvent;
import de.seltato.kochbar.eventbus.PostLoginEvent;
import de.seltato.kochbar.eventbus.PostRecipeFavoriteEvent;
import de.seltato.kochbar.eventbus.PostRecipeRatedEvent;
import de.seltato.kochbar.eventbus.RateRecipeClickedEvent;
import de.seltato.kochbar.eventbus.StartVideoEvent;
import de.seltato.kochbar.firebase.FirebaseAnalyticsHelper;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeImage;
import de.seltato.kochbar.model.RecipeIngredient;
import de.seltato.kochbar.model.RecipeVideo;
import de.seltato.kochbar.model.TopRecipe;
import de.seltato.kochbar.model.UserCookie.FavoriteWithIdAndCount;
import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.kochbar.mvp.mvpview.DetailRecipeActivityView;
import de.seltato.kochbar.mvp.presenter.DetailRecipeActivityPresenter;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;
import de.seltato.kochbar.ui.adapter.GalleryPagerAdapter;
import de.seltato.kochbar.ui.adapter.RecipeDetailAdapter;
import de.seltato.kochbar.ui.fragment.AddRecipeToShoppingListDialogFragment;
import de.seltato.kochbar.ui.fragment.RateRecipeDialogFragment;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.EmsAdViewUtil;
import de.seltato.kochbar.util.IVWReportingUtil;
import de.seltato.kochbar.util.Util;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class DetailRecipeActivity extends KochbarRatingActivity implements DetailRecipeActivityView {

    /**
     * Intent extra keys read by loadDataFromBundle. Without a recipe under BUNDLE_RECIPE_KEY,
     * onCreate finishes the activity.
     */
    public static final String BUNDLE_RECIPE_KEY = "recipe";
    public static final String BUNDLE_TOP_RECIPE = "topRecipe";
    /**
     * Height of the editorial text in pixels, measured after its first layout in
     * showTopRecipeText. expand() grows back to it, and it stays 0 when there is no top recipe.
     */
    private int height;
    /**
     * Kept across recreation by the Icepick class's save and restore, but intent extras, when
     * present, replace it in loadDataFromBundle.
     */
    @State
    public Recipe passedRecipe;
    @BindView(R.id.recipeRating)
    AppCompatTextView detailRecipeRating;
    @BindView(R.id.detail_recipe_title)
    AppCompatTextView detailRecipeTitle;
    @BindView(R.id.detail_recipe_favs)
    AppCompatTextView detailRecipeFavs;
    @BindView(R.id.recipe_detail_fav_icon)
    AppCompatImageView smallFavIcon;
    @BindView(R.id.recipeInfoTextView)
    AppCompatTextView recipeInfoTextView;
    @BindView(R.id.fabIngredientMenu)
    FloatingActionMenu fabIngredientMenu;
    /**
     * Scratch drawable ids for the five stars, filled and reset on each setRating call.
     */
    protected Integer[] ratingStarImages = new Integer[5];
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.fabMenuShoppingList)
    com.github.clans.fab.FloatingActionButton fabMenuShoppingList;
    @BindView(R.id.fabMenuRating)
    com.github.clans.fab.FloatingActionButton fabMenuRating;
    @BindView(R.id.ratingWrapper)
    LinearLayout ratingWrapper;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.toolbar_fav_icon)
    AppCompatImageView toolbarFavIcon;
    @BindView(R.id.toolbar_share_icon)
    AppCompatImageView toolbarShareIcon;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.expand_image_view)
    AppCompatImageView expandImage;
    @BindView(R.id.editorial_wrapper)
    RelativeLayout editorialWrapper;
    @BindView(R.id.editorial_text)
    AppCompatTextView editorialText;
    @BindView(R.id.editorial_header)
    AppCompatTextView editorialHeader;
    @BindView(R.id.subHeaderWrapper)
    RelativeLayout subHeaderWrapper;
    @BindView(R.id.toolbar_recipe_name)
    AppCompatTextView toolbarRecipeName;
    @BindView(R.id.image_gallery_view_pager)
    ViewPager viewPagerGallery;
    @BindView(R.id.view_pager_gallery_play_button)
    AppCompatImageView playButton;

    @Inject
    PreferencesHelper preferencesHelper;
    @Inject
    DetailRecipeActivityPresenter detailRecipeActivityPresenter;
    @Inject
    KochbarService kochbarService;
    /**
     * Serving count picked by the user. It starts at the recipe's own persons value in onCreate
     * and reaches the ingredients only when getRecipe is called.
     */
    public int numberPerson;
    /**
     * Application context, assigned in onCreate after the null-recipe check. Methods that use it
     * assume onCreate got that far.
     */
    private Context context;
    /**
     * Stored login of the signed-in user, or null when logged out. It is read in onCreate and
     * after a login event, and replaced by loadFavoritesFromMe. All favorite checks and edits go
     * through it.
     */
    private Login login;
    private Toolbar toolbar;
    private TopRecipe topRecipe;
    /**
     * Pulse animator on the ingredient menu button. It stays null unless the guided flow was not
     * yet shown when the activity was created.
     */
    private ObjectAnimator scaleDown;
    /**
     * Video of the recipe, or null. It decides whether the gallery gets a video still at index 0
     * and a play button, and startVideoIntent and reportVideoStart both read it.
     */
    private RecipeVideo recipeVideo;
    /** The recipe's images, with the video still in front when there is a video. */
    private List<RecipeImage> galleryImages;
    /**
     * Collects network subscriptions so onDestroy can cancel all of them in one call.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * Time in milliseconds of the last isDoubleClick call, rejected ones included.
     */
    private long lastClickTime;
    @BindView(R.id.ems_ad)
    FrameLayout adContainer;
    /**
     * True while the app bar is scrolled up by at most 100 pixels. reloadAd only reloads the ad
     * then.
     */
    private boolean unCollapsed = true;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes passedRecipe into the bundle before the superclass saves its own state.
        Icepick.saveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.fabMenuShoppingList)
    public void onMenuShoppingListClicked() {
        // Passes the recipe together with the current serving count, which may differ from the
        // recipe's persons value.
        detailRecipeActivityPresenter.handleOnMenuShoppingListClicked(passedRecipe, numberPerson);
    }

    @OnClick(R.id.fabMenuRating)
    public void onMenuRatingClicked() {
        detailRecipeActivityPresenter.showRecipeRatingDialog();
    }

    @OnClick(R.id.fab)
    public void onFabFavClicked() {
        // The floating button and the toolbar heart both make this same presenter call.
        detailRecipeActivityPresenter.favoriteRecipe(passedRecipe);
    }

    @OnClick(R.id.toolbar_fav_icon)
    public void onToolbarFavClicked() {
        detailRecipeActivityPresenter.favoriteRecipe(passedRecipe);
    }

    @OnClick(R.id.toolbar_share_icon)
    public void onToolbarShareClicked() {
        detailRecipeActivityPresenter.showShareActivity();
    }

    @OnClick(R.id.recipeRating)
    public void onRatingClicked() {
        detailRecipeActivityPresenter.showRecipeRatingDialog();
    }

    @OnClick(R.id.expand_image_view)
    public void onExpandClicked() {
        // The text's visibility stands for the expanded state: visible means expanded, so a click
        // collapses it, and a hidden text is expanded.
        if (editorialText.getVisibility() == View.VISIBLE) {
            detailRecipeActivityPresenter.collapseText();
        } else {
            detailRecipeActivityPresenter.expandText();
        }
    }

    /**
     * Shared by the play button listener and StartVideoEvent, and it delegates to the presenter.
     */
    public void startVideoActivity() {
        detailRecipeActivityPresenter.startVideoActivity();
    }

    @Subscribe
    public void goToComments(OpenCommentsEvent event) {
        // Index 2 is the comments tab, the third of the tabs added in initiateRecipeDetailAdapter.
        // The pager switches first, then CommentsEvent is posted.
        viewPager.setCurrentItem(2);
        EventBus.getDefault().post(new CommentsEvent());
    }

    @Subscribe
    public void handleStartVideoEvent(StartVideoEvent event) {
        // Without a video the event is ignored, because startVideoIntent reads recipeVideo's
        // fields.
        if (recipeVideo != null) {
            startVideoActivity();
        }
    }

    @Subscribe
    public void handleRateRecipeClickedEvent(RateRecipeClickedEvent event) {
        showRecipeRatingDialog();
    }

    @Subscribe
    public void handlePostRecipeRatedEvent(PostRecipeRatedEvent event) {
        // Events for other recipes are ignored, and only the vote count text changes.
        if (passedRecipe.getId() == event.getRecipeId()) {
            detailRecipeRating.setText(String.valueOf(event.getNumberOfRatings()));
        }
    }

    @Subscribe
    public void handlePostLoginEvent(PostLoginEvent event) {
        // After a login the stored login is read again and the hearts are marked when the recipe
        // is among its favorites. If it is not, they are left as they are.
        if (UserHelper.isLoggedIn(context)) {
            login = UserHelper.read(context);
            checkIfFavorite();
        }
    }

    @Subscribe
    public void handleImageIndexFromGalleryEvent(ImageIndexFromGallery event) {
        // The event may arrive while the gallery pager is not bound, and then it is dropped.
        if (viewPagerGallery == null) {
            return;
        }
        viewPagerGallery.setCurrentItem(event.getImageIndex());
    }


    /**
     * Has a side effect: each call rescales the ingredient amounts to numberPerson and sets the
     * recipe's persons value before returning the same object. A second call with an unchanged
     * numberPerson scales by a factor of 1.
     */
    public Recipe getRecipe() {
        updateRecipeNumberPersons(numberPerson);
        return passedRecipe;
    }


    public int getNumberPerson() {
        return numberPerson;
    }


    public void setNumberPerson(int numberPerson) {
        this.numberPerson = numberPerson;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts as back, which hides the floating heart first. The item is
        // still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Hides and disables the floating heart before leaving, so it cannot be tapped while the
        // activity closes.
        if (fab.getVisibility() == View.VISIBLE) {
            fab.hide();
            fab.setEnabled(false);
        }
        super.onBackPressed();
    }

    /**
     * Opens the tip screen for a recipe, with a shared-element transition from the card and also
     * from the button when one is given. A call within one second of the last isDoubleClick call
     * does nothing.
     */
    public void startTipDetailActivity(View cardView, View buttonView, Recipe recipe) {
        if (!isDoubleClick(1000)) {
            Intent intent = new Intent(this, DetailTipActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("tip", recipe);

            Pair<View, String> cardTipPair = Pair.create(cardView, "cardTransition");

            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(this, cardTipPair);

            // With a button view the options are rebuilt so both views join the transition;
            // otherwise only the card does.
            if (buttonView != null) {
                Pair<View, String> likeButtonPair = Pair.create(buttonView, "buttonTransition");
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, cardTipPair,
                        likeButtonPair);
            }

            intent.putExtras(b);
            // SINGLE_TOP delivers the intent to a tip screen already on top of the stack instead
            // of stacking another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent, options.toBundle());
        }
    }

    @Override
    public void showRecipeRatingDialog() {
        RateRecipeDialogFragment.newInstance(passedRecipe, getApplicationContext()).show(getFragmentManager(),
                "RateRecipeDialogFragment");
    }

    @Override
    public void showNoIngredientsError() {
        Toast.makeText(context, getString(R.string.error_no_ingredients), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isDoubleClick(int doubleClickThresholdInMilis) {
        long currentTime = System.currentTimeMillis();
        // Example with a threshold of 1000: a call at 5000 after one at 4200 is 800 apart, so it
        // counts as a double click. Every call moves lastClickTime, so steady tapping keeps being
        // rejected until a pause longer than the threshold.
        if (currentTime - lastClickTime > doubleClickThresholdInMilis) {
            lastClickTime = currentTime;
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }

    @Override
    public void startVideoIntent() {
        Intent intent = new Intent(this, VideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(VideoActivity.Companion.getVIDEO_URL_EXTRA(), recipeVideo.getVideoUrl());
        bundle.putString(VideoActivity.Companion.getVIDEO_ID(), String.valueOf(recipeVideo.getId()));
        bundle.putString(VideoActivity.Companion.getIVW_TAG(), "rezepte/detailseite");

        PreferencesHelper helper = new PreferencesHelper(this);
        // A vendor counts as granted only when its key is in the stored grants, maps to a non-null
        // entry, and that entry's flag is true. Otherwise the flag stays false.
        boolean nielsenIsGranted = false;
        boolean vendorGrants = helper.getVendorGrants().containsKey("5f9be0a9a228636148510755");
        if (vendorGrants) {
            GDPRUserConsent.VendorGrants.VendorGrant vendorGrant = helper.getVendorGrants().get("5f9be0a9a228636148510755");
            if (vendorGrant != null) {
                nielsenIsGranted = vendorGrant.vendorGrant;
            }
        }

        boolean zenvotorGranted = false;
        boolean zenvotorGrants = helper.getVendorGrants().containsKey("5e7ced57b8e05c47e418b73e");
        if (zenvotorGrants) {
            GDPRUserConsent.VendorGrants.VendorGrant vendorGrant = helper.getVendorGrants().get("5e7ced57b8e05c47e418b73e");
            if (vendorGrant != null) {
                zenvotorGranted = vendorGrant.vendorGrant;
            }
        }

        // Each extra carries the opposite of its grant, so a missing or denied grant sends true
        // for the disable flag.
        intent.putExtra(VideoActivity.Companion.getDISABLE_NIELSEN(), !nielsenIsGranted);
        intent.putExtra(VideoActivity.Companion.getDISABLE_ZENVOTOR(), !zenvotorGranted);
        // putExtras adds the bundle's three strings to the two booleans already on the intent.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void reportVideoStart() {
        // Reads the video's name, so it also needs a non-null recipeVideo.
        AnalyticsReportingUtil.reportPlayVideo(this, recipeVideo.getVideoName());
        IVWReportingUtil.reportVideoStart(this);
    }

    @Override
    public void showShareActivity() {
        showShareActivity(passedRecipe.getUrl());
    }

    @Override
    public void reportRating() {
        IVWReportingUtil.reportRating(context, passedRecipe);
    }

    @Override
    public void collapseText() {
        expandImage.setImageResource(R.drawable.ic_expand_less_black_24dp);
        // The rotate animation is kept at its end state by fill-after, so the arrow stays turned
        // once it finishes. Then the text shrinks away.
        Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_animation);
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setFillAfter(true);
        expandImage.startAnimation(rotateAnimation);
        collapse(editorialText);
    }

    @Override
    public void expandText() {
        expandImage.setImageResource(R.drawable.ic_expand_more_black_24dp);
        Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_animation);
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setFillAfter(true);
        expandImage.startAnimation(rotateAnimation);
        // Grows the text back to the height measured in showTopRecipeText.
        expand(editorialText);
    }

    @Override
    public void showNoInternetError() {
        Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean hasInternetConnection() {
        return Util.INSTANCE.hasNetworkConnection(this);
    }

    /**
     * Edits the ingredient objects in place, and set writes each one back at its own index. The
     * recipe's persons value must be nonzero because every amount is divided by it.
     */
    @Override
    public void updateRecipeNumberPersons(int numberPersons) {
        int i = 0;
        for (RecipeIngredient recipeIngredient : passedRecipe.getIngredients()) {
            // Example: an amount of 300 for 3 persons scaled to 6 gives 300 / 3 * 6 = 600.
            recipeIngredient.setAmount(String.valueOf(recipeIngredient.getAmount() / passedRecipe.getPersons() * numberPersons));
            passedRecipe.getIngredients().set(i, recipeIngredient);
            i++;
        }
        // Persons is updated only after the loop, since every amount must be divided by the old
        // count.
        passedRecipe.setPersons(numberPersons);
    }

    @Override
    public void startAddRecipeToShoppingListDialogFragment() {
        AddRecipeToShoppingListDialogFragment.newInstance(getApplicationContext(),
                passedRecipe).show(getSupportFragmentManager(), "AddRecipeToShoppingListDialogFragment");
    }

    @Override
    public void reportButtonShoppingList() {
        AnalyticsReportingUtil.reportButtonShoppingList(context);
    }

    @Override
    public void changeFavCount(FavoriteWithIdAndCount favoriteWithIdAndCount) {
        // Only the recipe's stored count changes. The text view is set separately by
        // updateViewsFavored or updateViewsUnfavored.
        passedRecipe.getPerformance().setFavs(favoriteWithIdAndCount.getFavoriteCount());
    }

    @Override
    public boolean isLoginNull() {
        // True when no login was read: the user was logged out at onCreate and no later login
        // event or favorites refresh set one.
        return login == null;
    }

    @Override
    public void recipeFavoredToast() {
        Toast.makeText(context, getString(R.string.recipe_now_favorite), Toast.LENGTH_LONG).show();
    }

    @Override
    public void addRecipeToFavorites(FavoriteWithIdAndCount favoriteWithIdAndCount) {
        // Changes only the in-memory login. saveLogin writes it to storage.
        login.addRecipeToFavorites(favoriteWithIdAndCount);
    }

    @Override
    public void updateViewsFavored(String favoritesCount) {
        // All three hearts turn active, the count is shown, and the particle burst plays from the
        // floating button.
        fab.setImageResource(R.drawable.ic_favorite_white_24dp);
        toolbarFavIcon.setImageResource(R.drawable.like_active);
        smallFavIcon.setImageResource(R.drawable.ic_like_small_active);
        detailRecipeFavs.setText(favoritesCount);
        displayParticles();
    }

    @Override
    public void reportRecipeFavored() {
        AnalyticsReportingUtil.reportDetailRecipeLike(context, passedRecipe.getName());
        PreferenceHelper.saveFavoritesInApp(context);
    }

    @Override
    public void recipeUnfavoredToast() {
        Toast.makeText(context, getString(R.string.recipe_now_not_favorite), Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateViewsUnfavored(String favoritesCount) {
        // Resets the three hearts to inactive without particles.
        fab.setImageResource(R.drawable.like_inactive_white);
        toolbarFavIcon.setImageResource(R.drawable.like_inactive_white);
        detailRecipeFavs.setText(favoritesCount);
        smallFavIcon.setImageResource(R.drawable.ic_like_small);
    }

    @Override
    public void removeRecipeFromFavorites(FavoriteWithIdAndCount favoriteWithIdAndCount) {
        // Removes by recipe id alone.
        login.removeRecipeFromFavorites(favoriteWithIdAndCount.getRecipeId());
    }

    @Override
    public void reportRecipeUnfavored() {
        AnalyticsReportingUtil.reportDetailRecipeUnlike(context, passedRecipe.getName());
    }

    @Override
    public void saveLogin() {
        // Writes the in-memory login, with any favorite changes, back to storage.
        UserHelper.save(context, login);
    }

    @Override
    public void showEmailNotVerifiedToast() {
        Toast.makeText(context, context.getResources().getString(R.string.verifyEmail), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showUnexpectedErrorToast() {
        Toast.makeText(getApplicationContext(),
                getString(R.string.recipe_favorite_error_message),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void postFavoriteEvent(FavoriteWithIdAndCount favoriteWithIdAndCount) {
        EventBus.getDefault().post(new PostRecipeFavoriteEvent(favoriteWithIdAndCount));
    }

    @Override
    public void showLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DetailRecipeActivity.this);
        builder.setMessage(R.string.login_dialog_message_favorite);
        builder.setTitle(R.string.login_dialog_title);
        // The positive button starts the login screen without finishing this one, and cancel only
        // dismisses the dialog.
        builder.setPositiveButton(R.string.anmelden, (dialogInterface, i) ->
                startActivity(new Intent(this, LoginActivity.class)));
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss());

        builder.show();
    }

    @Override
    public void sendFirebaseCategories(String recipeName, List<String> categories) {
        FirebaseAnalyticsHelper
                .getInstance(this)
                .likeRecipeName(passedRecipe.getName(), categories);

    }

    public void changeFabMenuListener() {
        // Replaces the menu button's click handling while the guided flow is pending. Each click
        // reveals the hidden items, stops the pulse and toggles the menu. Closing is reported as a
        // target click, and opening schedules the prompt if it has not been shown yet.
        fabIngredientMenu.setOnMenuButtonClickListener(v -> {
            showFabMenuItems();
            if (scaleDown != null) {
                // Stops the pulse started in createPulsatingAnimation. It is skipped when no pulse
                // was created.
                scaleDown.reverse();
                scaleDown.end();
            }
            if (fabIngredientMenu.isOpened()) {
                AnalyticsReportingUtil.reportGuidedFlowMenuTargetClicked(this);
                fabIngredientMenu.close(true);
            } else {
                // showGuidedFlowShoppingList saves the shown flag, so later opens no longer
                // schedule the prompt.
                if (!preferencesHelper.wasGuidedFlowShown()) {
                    startGuidedFlowTimer();
                }
                fabIngredientMenu.open(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes favorites from the server each time the screen returns to the front, not only
        // on creation.
        loadFavoritesFromMe();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores passedRecipe before loadDataFromBundle runs. Intent extras, when present, then
        // replace it.
        Icepick.restoreInstanceState(this, savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        setContentView(R.layout.activity_detail_recipe);
        // Views must be bound before loadDataFromBundle, which may set a transition name on the
        // gallery pager.
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        // Injection must come before attachView, since it supplies the presenter.
        activityComponent().inject(this);

        // Created and attached before the early finish below, so the unsubscribe and detach in
        // onDestroy always have objects to work on.
        compositeSubscription = new CompositeSubscription();
        detailRecipeActivityPresenter.attachView(this);
        loadDataFromBundle();

        if (passedRecipe == null) {
            // Without a recipe nothing can be shown, and the return skips every setup step below.
            finish();
            return;
        }
        numberPerson = passedRecipe.getPersons();
        context = getApplicationContext();
        if (UserHelper.isLoggedIn(context)) {
            login = UserHelper.read(context);
        }
        playButton.setOnClickListener(view -> startVideoActivity());
        // Uses the login read just above to mark the hearts when the recipe is already a favorite.
        checkIfFavorite();
        // Must come after loadDataFromBundle, which sets recipeVideo, and before
        // initiateGalleryAdapter. This call inserts the video still at index 0 of the image list
        // the gallery adapter receives, a copy of the recipe's own.
        initializeView(passedRecipe);
        // Needs galleryImages and the play button state from initializeView.
        initiateGalleryAdapter();
        initiateRecipeDetailAdapter();
        reportEvents();
        loadAd();
        // Sets up the first-run pulse and menu hint only when the guided flow has not been shown.
        createPulsatingAnimation();
    }

    private void loadAd() {
        // Creates the ad view inside adContainer. reloadAd calls this again on tab changes.
        EmsAdViewUtil.createEmsAdViewForContainer(this, 1, adContainer,
                "/0000/placeholder_ad_unit");
    }

    public void reloadAd() {
        // Skips reloading once the app bar is scrolled more than 100 pixels.
        if (unCollapsed) {
            loadAd();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending network calls so their callbacks do not touch the destroyed activity,
        // then stops event delivery and detaches the presenter.
        compositeSubscription.unsubscribe();
        EventBus.getDefault().unregister(this);
        detailRecipeActivityPresenter.detachView();
        super.onDestroy();
    }

    private void reportGuidedFlowMenu() {
        AnalyticsReportingUtil.reportGuidedFlowMenu(this);
    }

    private void createPulsatingAnimation() {
        // Runs only until the guided flow has been shown once. It reports the hint, hides the
        // rating and shopping-list items so the menu button stands alone, and installs the custom
        // click listener.
        if (preferencesHelper.wasGuidedFlowShown()) {
            return;
        }
        reportGuidedFlowMenu();
        hideFabMenuItems();
        changeFabMenuListener();
        scaleDown = ObjectAnimator.ofPropertyValuesHolder(fabIngredientMenu,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f));
        // Each half-cycle of 510 ms scales both axes up to 1.2, and REVERSE mode scales back, so
        // one full pulse takes 1020 ms and repeats until stopped.
        scaleDown.setDuration(510);
        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
        scaleDown.start();
    }

    private void loadDataFromBundle() {
        // Without extras nothing changes, and passedRecipe keeps its restored value or stays null.
        // A missing recipe key gives null, which onCreate handles by finishing.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            passedRecipe = (Recipe) data
                    .getSerializable(BUNDLE_RECIPE_KEY);
            topRecipe = (TopRecipe) data.getSerializable(BUNDLE_TOP_RECIPE);
            if (data.getBoolean("from_widget")) {
                AnalyticsReportingUtil.reportWidgetOnClick(this, passedRecipe.getName());
            }
            // recipeVideo is set only when the recipe, its video result and the video itself all
            // exist.
            if (passedRecipe != null
                    && passedRecipe.getVideoResult() != null
                    && passedRecipe.getVideoResult().getVideo() != null) {
                recipeVideo = passedRecipe.getVideoResult().getVideo();
            }
            if (data.getBoolean("isSimilarRecipe")) {
                // Transition names exist from Lollipop on, so older devices skip this.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    viewPagerGallery.setTransitionName("similarRecipeTransition");
                }
            }
        }
    }

    private void initiateRecipeDetailAdapter() {
        final TabLayout tabLayout = findViewById(R.id.tabLayout);
        // The tab order of ingredients at 0, steps at 1 and comments at 2 is relied on by the tab
        // listener and by goToComments.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.ingredients));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.steps));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.comments));

        final RecipeDetailAdapter adapter = new RecipeDetailAdapter(getSupportFragmentManager(),
                tabLayout.getTabCount(), passedRecipe);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every page alive while switching.
        viewPager.setOffscreenPageLimit(3);
        // Pager swipes update the selected tab. The tab listener below moves the pager when a tab
        // is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Ingredients and steps show the ingredient menu button, and comments hides it.
                if (tab.getPosition() < 2) {
                    fabIngredientMenu.showMenuButton(true);
                } else {
                    fabIngredientMenu.hideMenuButton(true);
                }
                // Skipped in test runs and for tabs without text.
                if (tab.getText() != null && !KochbarApplication.isTest()) {
                    IVWReportingUtil.reportAtTab(context, tab.getText().toString(), passedRecipe);
                }
                hideKeyboard();
                // Each tab change hides the keyboard and reloads the ad while the app bar is
                // mostly expanded.
                reloadAd();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void reportEvents() {
        // Nothing is reported in tests or without a context and recipe. Without a category list
        // only the detail-start report goes out, with no screen-name event.
        if (context != null && passedRecipe != null && !KochbarApplication.isTest()) {
            IVWReportingUtil.reportRecipeDetailStarted(context, passedRecipe);

            List<String> categories = new ArrayList<>();

            if (passedRecipe.getCategories() != null) {
                // Keeps category names in order and skips null entries. It stops after index 2,
                // so at most three names are sent.
                for (int i = 0; i < passedRecipe.getCategories().size() && i <= 2; i++) {
                    if (passedRecipe.getCategories() != null && passedRecipe.getCategories().get(i) != null) {
                        // Example: categories A, null, B, C give the names of A and B, since index
                        // 3 is never reached.
                        categories.add(passedRecipe.getCategories().get(i).getName());
                        if (i == 2) {
                            break;
                        }
                    }
                }
                FirebaseAnalyticsHelper
                        .getInstance(this)
                        .screenName(passedRecipe.getName(), categories);
            }
        }
    }

    private void startGuidedFlowTimer() {
        // Shows the prompt 200 ms later through a handler on the calling thread.
        new Handler().postDelayed(this::showGuidedFlowShoppingList, 200);
    }

    private void showGuidedFlowShoppingList() {
        // The flag is saved before the prompt appears, so later launches skip the pulse and prompt
        // even if this prompt is dismissed. It highlights the shopping-list menu item and reports
        // that it was shown.
        preferencesHelper.saveGuidedFlowShown();
        MaterialTapTargetPrompt.Builder mTTP;

        mTTP = new MaterialTapTargetPrompt.Builder(this);
        mTTP.setTarget(findViewById(R.id.fabMenuShoppingList))
                .setPrimaryText(getString(R.string.guided_flow_shopping_list_title))
                .setSecondaryText(getString(R.string.guided_flow_shopping_list))
                .setBackgroundColour(getResources().getColor(R.color.guided_flow_color))
                .setPromptStateChangeListener((prompt, state) -> {
                    if (state == 5) {
                        AnalyticsReportingUtil.reportGuidedFlowShoppingListDismissed(this);
                    }
                }).show();

        reportGuidedFlowShoppingList();
    }

    private void reportGuidedFlowShoppingList() {
        AnalyticsReportingUtil.reportGuidedFlowShoppingList(this);
    }

    private void showFabMenuItems() {
        // Undoes hideFabMenuItems once the user first taps the pulsing menu button.
        fabMenuRating.setVisibility(View.VISIBLE);
        fabMenuShoppingList.setVisibility(View.VISIBLE);
    }

    private void hideFabMenuItems() {
        fabMenuRating.setVisibility(View.GONE);
        fabMenuShoppingList.setVisibility(View.GONE);
    }

    private void expand(View view) {
        // Starts the view at 1 pixel and grows its height in proportion to the interpolated time.
        // Example: a target of 300 at time 0.5 gives 150. When height was never measured, the view
        // grows to 0.
        view.setVisibility(View.VISIBLE);
        int targetHeight = height;

        view.getLayoutParams().height = 1;
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        setupAnimation(view, a, targetHeight);
    }

    private void collapse(final View view) {
        // Shrinks from the current measured height to zero. Within 0.01 of the end it hides the
        // view instead of setting a height, so the layout height stays at its last animated value
        // until expand resets it to 1. Example: 200 at time 0.25 gives 200 - 50 = 150.
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (Math.abs(interpolatedTime - 1.0f) < 0.01) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height =
                            initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        setupAnimation(view, a, initialHeight);
    }

    /**
     * Example: 600 px at density 2.0 is 300 dp, so the animation takes 900 ms. The cast to long
     * drops any fraction of the dp count before the multiplication.
     */
    private void setupAnimation(View view, Animation a, int targetHeight) {
        // duration of 3 ms per dp of height
        a.setDuration((long) (targetHeight / view.getContext().getResources().getDisplayMetrics().density)
                * 3L);
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(a);
    }


    /**
     * Names and images come from passedRecipe, while performance numbers and info come from the
     * parameter. onCreate passes the same object for both.
     */
    private void initializeView(Recipe recipe) {
        toolbar = findViewById(R.id.my_toolbar);
        toolbarRecipeName.setText(passedRecipe.getName());
        detailRecipeTitle.setText(passedRecipe.getName());

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Offsets are 0 when fully expanded and negative as the bar scrolls up.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
            showHideViews(verticalOffset, appBarLayout.getTotalScrollRange());
            // Example: -80 keeps unCollapsed true, and -150 sets it false.
            unCollapsed = verticalOffset >= -100;
        });

        galleryImages = passedRecipe.getImages() != null
                ? new ArrayList<>(passedRecipe.getImages()) : new ArrayList<>();
        if (recipeVideo != null) {
            RecipeImage image = new RecipeImage();
            image.setImage16to9(recipeVideo.getImageUrl());
            image.setDescription(recipeVideo.getVideoName());
            galleryImages.add(0, image);
            // The play button starts visible because the first gallery page is the video still.
            playButton.setVisibility(View.VISIBLE);
        }

        if (topRecipe != null) {
            showTopRecipeText();
        }

        detailRecipeRating.setText(String.valueOf(recipe.getPerformance().getVotes()));
        detailRecipeFavs.setText(String.valueOf(recipe.getPerformance().getFavs()));
        // Fills the first stars up to five from the integer rating.
        setRating(recipe.getPerformance().getRating(), ratingWrapper);
        recipeInfoTextView.setText(recipe.getInfo());
    }

    private void showHideViews(float verticalOffset, float totalScrollRange) {
        // absoluteOffset is how many pixels of the collapsible area still show. Example: a range
        // of 500 and an offset of -420 leave 80. With a 56 px toolbar the limit is 96, so the
        // floating heart hides.
        float absoluteOffset = totalScrollRange + verticalOffset;
        if (absoluteOffset <= toolbar.getHeight() + 40) {
            if (fab.getVisibility() == View.VISIBLE) {
                fab.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                    @Override
                    public void onHidden(FloatingActionButton fab) {
                        super.onHidden(fab);
                        // After the hide animation the button is set GONE and disabled. The check
                        // below then sees it as not visible and can show it again.
                        fab.setVisibility(View.GONE);
                        fab.setEnabled(false);
                    }
                });
            }
        } else {
            if (fab.getVisibility() != View.VISIBLE) {
                fab.show();
                fab.setEnabled(true);
            }
        }
        // The toolbar title and heart appear only when at most 1 pixel remains, that is, when the
        // bar is fully collapsed.
        if (absoluteOffset <= 1) {
            toolbarRecipeName.setVisibility(View.VISIBLE);
            toolbarFavIcon.setVisibility(View.VISIBLE);
        } else {
            toolbarRecipeName.setVisibility(View.GONE);
            toolbarFavIcon.setVisibility(View.GONE);
        }
    }

    private void initiateGalleryAdapter() {
        // Page 0 is the video still when there is a video, which the page listener uses to toggle
        // the play button.
        final GalleryPagerAdapter adapter = new GalleryPagerAdapter(getSupportFragmentManager(),
                galleryImages, recipeVideo, passedRecipe.getUrl());
        viewPagerGallery.setAdapter(adapter);
        viewPagerGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                AnalyticsReportingUtil.reportGallerySwipe(context, position);
                if (position == 0) {
                    if (recipeVideo != null) {
                        playButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    playButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The dots are attached unless there is exactly one page. Above 10 pages they align to the
        // start, and with no pages the gallery is hidden.
        if (adapter.getCount() != 1) {
            indicator.setViewPager(viewPagerGallery);
        }
        if (adapter.getCount() > 10) {
            indicator.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
        if (adapter.getCount() == 0) {
            viewPagerGallery.setVisibility(View.GONE);
        }
    }

    private void loadFavoritesFromMe() {
        // Skipped when logged out. Otherwise the profile is fetched on an IO thread and handled on
        // the main thread. Its favorite list goes into the saved login and into this activity's
        // field. Errors are only logged, and the heart icons are not touched here.
        if (!UserHelper.isLoggedIn(getApplicationContext())) {
            return;
        }
        compositeSubscription.add(kochbarService.me()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        me -> {
                            // Reads a fresh copy of the stored login, which shadows the activity's
                            // own login field. The activity's field is then replaced by this
                            // refreshed copy.
                            Login login = UserHelper.read(getApplicationContext());
                            if (login == null) {
                                return;
                            }
                            List<FavoriteWithIdAndCount> favRecipeIds = me.getFavoriteRecipeIds();
                            login.setFavoriteWithIdAndCounts(favRecipeIds);
                            UserHelper.save(getApplicationContext(), login);
                            DetailRecipeActivity.this.login = login;
                            Util.INSTANCE.showAgbChangedDialog(me, getApplicationContext(), getFragmentManager());
                        },
                        e -> Log.e("Retrofit Error:", "" + e.getMessage())));
    }

    private void checkIfFavorite() {
        // Only switches the three hearts to active and never sets them inactive.
        if (isRecipeAlreadyFavorite(passedRecipe.getId())) {
            fab.setImageResource(R.drawable.ic_favorite_white_24dp);
            toolbarFavIcon.setImageResource(R.drawable.like_active);
            smallFavIcon.setImageResource(R.drawable.ic_like_small_active);
        }
    }

    /**
     * Joins a fixed prefix, the share text and the web base URL followed by the recipe path. It
     * then opens the system chooser and reports the share to both analytics helpers.
     */
    private void showShareActivity(String recipeUrl) {
        String emo = "\uD83D\uDE0D ";
        String shareBody = emo + getString(R.string.share, getString(R.string.web_url) + recipeUrl);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Empfehlen"));

        AnalyticsReportingUtil.reportShareRecipe(context);

        FirebaseAnalyticsHelper.getInstance(this).share(passedRecipe.getName());
    }

    private void displayParticles() {
        // Fires three one-shot bursts of 20 heart particles each from the floating button. Each
        // burst has its own angle range, speed, acceleration and fade timing, so together they
        // spread as a fan.
        new ParticleSystem(this, 20, R.drawable.like_active, 800)
                .setSpeedModuleAndAngleRange(0.22f, 0.3f, 220, 240)
                .setAcceleration(0.00075f, 70)
                .setRotationSpeedRange(-100, 200)
                .addModifier(new AlphaModifier(255, 0, 500, 800))
                .oneShot(fab, 1);

        new ParticleSystem(this, 20, R.drawable.like_active, 800)
                .setSpeedModuleAndAngleRange(0.25f, 0.3f, 245, 260)
                .setAcceleration(0.00095f, 90)
                .setRotationSpeedRange(-100, 200)
                .addModifier(new AlphaModifier(255, 0, 450, 700))
                .oneShot(fab, 1);

        new ParticleSystem(this, 20, R.drawable.like_active, 800)
                .setSpeedModuleAndAngleRange(0.23f, 0.3f, 265, 305)
                .setAcceleration(0.0007f, 95)
                .setRotationSpeedRange(-100, 200)
                .addModifier(new AlphaModifier(255, 0, 550, 750))
                .oneShot(fab, 1);
    }

    private void showTopRecipeText() {
        // Makes the editorial block visible and sets its text. The listener below then measures
        // the text and hides it.
        editorialWrapper.setVisibility(View.VISIBLE);
        editorialText.setText(topRecipe.getTopRecipeText());
        editorialText.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Measures the editorial text once, after its first layout, while it is
                        // still visible. The listener is then removed so this runs only once. The
                        // text is hidden so the block starts collapsed. The height field is
                        // what expand() grows back to.
                        height = editorialText.getHeight();
                        editorialText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        editorialText.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Returns false when logged out or when the login has no favorite list. Otherwise it scans the
     * list for an entry with this recipe id.
     */
    private boolean isRecipeAlreadyFavorite(int recipeId) {
        if (login != null) {
            List<FavoriteWithIdAndCount> favoriteWithIdAndCounts = login
                    .getFavoriteRecipeIds();
            if (favoriteWithIdAndCounts != null) {
                for (FavoriteWithIdAndCount favoriteWithIdAndCount : favoriteWithIdAndCounts) {
                    if (favoriteWithIdAndCount.getRecipeId().equals(recipeId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Example: rating 3 makes stars 0 to 2 active and 3 to 4 inactive. Above 5 all are active, and
     * at 0 or below none are. The wrapper needs at least five image-view children.
     */
    private void setRating(int rating, LinearLayout ratingWrapper) {
        for (int i = 0; i <= 4; i++) {
            ratingStarImages[i] = R.drawable.star_inactive;
        }
        for (int i = 0; i <= 4; i++) {
            if (i < rating) {
                ratingStarImages[i] = R.drawable.star_active;
            }
            AppCompatImageView star = (AppCompatImageView) ratingWrapper.getChildAt(i);
            star.setImageResource(ratingStarImages[i]);

            // Each slot is reset after use, so the array ends all inactive and the next call
            // starts clean.
            ratingStarImages[i] = R.drawable.star_inactive;
        }
    }

    private void hideKeyboard() {
        // Does nothing when no view has focus.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
