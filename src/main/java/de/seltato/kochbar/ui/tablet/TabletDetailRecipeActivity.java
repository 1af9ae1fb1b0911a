/*
 * Shows one recipe on tablets: the recipe arrives as a Serializable intent extra, an ingredients
 * fragment fills one container, and a two-tab pager holds steps and comments. onCreate must bind
 * views, inject and attach the presenter, and read the extras before anything else touches
 * passedRecipe, because nearly every later method dereferences it. Favorite state flows one way:
 * menu taps, login events and favorite events ask the presenter, which calls back the view methods
 * that swap the menu icon, show toasts, play particles and send analytics. A one-second click
 * debounce guards the tip and video launches.
 */
package de.seltato.kochbar.ui.tablet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.PreferenceHelper;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.eventbus.PostLoginEvent;
import de.seltato.kochbar.eventbus.PostRecipeFavoriteEvent;
import de.seltato.kochbar.eventbus.StartVideoEvent;
import de.seltato.kochbar.firebase.FirebaseAnalyticsHelper;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeVideo;
import de.seltato.kochbar.model.TopRecipe;
import de.seltato.kochbar.mvp.mvpview.TabletDetailRecipeMvpView;
import de.seltato.kochbar.mvp.presenter.TabletDetailRecipePresenter;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;
import de.seltato.kochbar.ui.activity.DetailTipActivity;
import de.seltato.kochbar.ui.activity.KochbarRatingActivity;
import de.seltato.kochbar.ui.activity.LoginActivity;
import de.seltato.kochbar.ui.activity.VideoActivity;
import de.seltato.kochbar.ui.fragment.RateRecipeDialogFragment;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.IVWReportingUtil;
import de.seltato.kochbar.util.Util;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabletDetailRecipeActivity extends KochbarRatingActivity implements TabletDetailRecipeMvpView {

    @Inject
    TabletDetailRecipePresenter tabletDetailRecipePresenter;

    /**
     * Restored by Icepick in onCreate and saved in onSaveInstanceState, but loadDataFromBundle
     * then overwrites it whenever the intent carries extras, so the restored value survives only
     * when the intent has none.
     */
    @Nullable
    @State
    public Recipe passedRecipe;

    /**
     * Stays null when the intent has no topRecipe extra, and is only handed on to the ingredients
     * fragment.
     */
    private TopRecipe topRecipe;
    /**
     * Set only when the recipe has a video result; while it is null, handleStartVideoEvent ignores
     * the event.
     */
    private RecipeVideo recipeVideo;

    /**
     * Application context, assigned in onCreate after the event bus registration; reportEvents
     * returns early while it is null.
     */
    private Context context;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.my_toolbar)
    Toolbar toolbar;

    /**
     * Epoch milliseconds of the last isDoubleClick call; it starts at 0, so the first click is
     * never treated as a double click.
     */
    private long lastClickTime;

    /**
     * Extra keys a caller uses to pass the Recipe and the TopRecipe into this activity.
     */
    public static final String BUNDLE_RECIPE_KEY = "recipe";

    public static final String BUNDLE_TOP_RECIPE = "topRecipe";

    /**
     * Writes passedRecipe into outState through the Icepick helper before the superclass saves its
     * own state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    public Recipe getRecipe() {
        return passedRecipe;
    }

    /**
     * Serving count, seeded from the recipe's persons in onCreate and exposed through the getter
     * and setter.
     */
    private int numberPerson;
    /**
     * Favorite menu entry, null until onCreateOptionsMenu runs; both icon update methods skip
     * their work while it is null.
     */
    private MenuItem menuItem;

    public int getNumberPerson() {
        return numberPerson;
    }

    public void setNumberPerson(int numberPerson) {
        this.numberPerson = numberPerson;
    }

    /**
     * Every branch falls through to the superclass, whose result is returned; the favorite and
     * share branches rely on passedRecipe being set.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_favourite:
                tabletDetailRecipePresenter.loadFavoriteRecipe(passedRecipe);
                break;
            case R.id.action_rating:
                showRecipeRatingDialog();
                break;
            case R.id.action_share:
                showShareActivity(passedRecipe.getUrl());
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the video only when the recipe carries one; the network check and the debounce in
     * startVideoActivity still apply.
     */
    @Subscribe
    public void handleStartVideoEvent(StartVideoEvent event) {
        if (recipeVideo != null) {
            startVideoActivity();
        }
    }

    /**
     * Re-queries the favorite state once a user is logged in, so the menu icon follows the
     * account; nothing happens while logged out.
     */
    @Subscribe
    public void handlePostLoginEvent(PostLoginEvent event) {
        if (UserHelper.isLoggedIn(context)) {
            tabletDetailRecipePresenter.isRecipeAlreadyFavorite(passedRecipe.getId());
        }
    }

    /**
     * Same re-query after a favorite change, but here the login state is read through the
     * application object instead of the context field.
     */
    @Subscribe
    public void handlePostFavoriteEvent(PostRecipeFavoriteEvent event) {
        if (UserHelper.isLoggedIn(KochbarApplication.getApp())) {
            tabletDetailRecipePresenter.isRecipeAlreadyFavorite(passedRecipe.getId());
        }
    }

    /**
     * Called through the view interface when favoriting needs a login; the positive button opens
     * LoginActivity and the negative one only dismisses.
     */
    @Override
    public void showLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.login_dialog_message_favorite);
        builder.setTitle(R.string.login_dialog_title);
        builder.setPositiveButton(R.string.anmelden, (dialog, which) -> startActivity(new Intent(TabletDetailRecipeActivity.this, LoginActivity.class)));
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Sends the like event with the recipe name and the categories the presenter supplies.
     */
    @Override
    public void sendFirebaseCategories(String username, List<String> categories) {
        FirebaseAnalyticsHelper.getInstance(this).likeRecipeName(passedRecipe.getName(), categories);
    }

    @Override
    public void recipeFavoredToast() {
        Toast.makeText(this, getString(R.string.recipe_now_favorite), Toast.LENGTH_LONG).show();
    }

    @Override
    public void recipeUnfavoredToast() {
        Toast.makeText(this, getString(R.string.recipe_now_not_favorite), Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateFavoritedView() {
        if (menuItem != null) {
            menuItem.setIcon(R.drawable.ic_favorite_red_24dp);
        }
    }

    @Override
    public void displayParticles() {
        displayParticles(findViewById(R.id.action_favourite));
    }

    @Override
    public void updateViewsUnfavored() {
        if (menuItem != null) {
            menuItem.setIcon(R.drawable.like_inactive_white);
        }
    }

    @Override
    public void showUnexpectedErrorToast() {
        Toast.makeText(this, getString(R.string.recipe_favorite_error_message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEmailNotVerifiedToast() {
        Toast.makeText(this, context.getResources().getString(R.string.verifyEmail), Toast.LENGTH_LONG).show();
    }

    @Override
    public void reportRecipeFavored() {
        AnalyticsReportingUtil.reportDetailRecipeLike(context, passedRecipe.getName());
        PreferenceHelper.saveFavoritesInApp(context);
    }

    @Override
    public void reportRecipeUnfavored() {
        AnalyticsReportingUtil.reportDetailRecipeUnlike(context, passedRecipe.getName());
    }

    /**
     * Keeps the favorite item for later icon updates and immediately asks the presenter whether
     * the recipe is already a favorite, so the icon reflects stored state once the menu exists.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail_recipe, menu);
        menuItem = menu.findItem(R.id.action_favourite);
        tabletDetailRecipePresenter.isRecipeAlreadyFavorite(passedRecipe.getId());
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Three one-shot systems of 20 particles with an 800 ms lifetime fire over neighbouring angle
     * ranges of 220–240, 245–260 and 265–305 degrees; slightly different speeds, accelerations and
     * fade windows keep the bursts from moving in step.
     */
    public void displayParticles(View view) {
        ParticleSystem ps = new ParticleSystem(this, 20, R.drawable.like_active, 800);
        ps.setSpeedModuleAndAngleRange(0.22f, 0.3f, 220, 240)
                .setAcceleration(0.00075f, 70)
                .setRotationSpeedRange(-100, 200)
                .addModifier(new AlphaModifier(255, 0, 500, 800))
                .oneShot(view, 1);

        ParticleSystem ps2 = new ParticleSystem(this, 20, R.drawable.like_active, 800);
        ps2.setSpeedModuleAndAngleRange(0.25f, 0.3f, 245, 260)
                .setAcceleration(0.00095f, 90)
                .setRotationSpeedRange(-100, 200)
                .addModifier(new AlphaModifier(255, 0, 450, 700))
                .oneShot(view, 1);

        ParticleSystem ps3 = new ParticleSystem(this, 20, R.drawable.like_active, 800);
        ps3.setSpeedModuleAndAngleRange(0.23f, 0.3f, 265, 305)
                .setAcceleration(0.0007f, 95)
                .setRotationSpeedRange(-100, 200)
                .addModifier(new AlphaModifier(255, 0, 550, 750))
                .oneShot(view, 1);
    }

    /**
     * Returns true when this call comes within the given window of the previous one, and records
     * the time either way. With 1000 ms, calls at 5000, 5600 and 6500 give false, true, true,
     * since each gap is measured from the call just before it.
     */
    public boolean isDoubleClick(int milliseconds) {
        long timeClick = System.currentTimeMillis();
        if (timeClick - lastClickTime > milliseconds) {
            lastClickTime = timeClick;
            return false;
        } else {
            lastClickTime = timeClick;
            return true;
        }
    }

    /**
     * Opens a tip in DetailTipActivity with a shared card transition, adding a button transition
     * when view2 is given; a second call within one second is dropped.
     */
    public void startTipDetailActivity(View view, View view2, Recipe recipeItem) {
        ActivityOptionsCompat options;
        if (!isDoubleClick(1000)) {
            Intent intent = new Intent(this, DetailTipActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("tip", recipeItem);
            // Card-only options, used only when there is no second view.
            ActivityOptionsCompat options1 = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                    Pair.create(view, "cardTransition"));

            if (view2 != null) {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        Pair.create(view, "cardTransition"),
                        Pair.create(view2, "buttonTransition"));
            } else {
                options = options1;
            }

            intent.putExtras(bundle);
            // SINGLE_TOP reuses a DetailTipActivity already at the top of the stack instead of
            // stacking another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent, options.toBundle());
        }
    }

    /**
     * Opens another instance of this activity for a similar recipe, marked by the isSimilarRecipe
     * flag; no debounce applies here.
     */
    public void startTabletDetailRecipeActivity(Recipe recipeItem, View view) {
        Intent intent = new Intent(this, TabletDetailRecipeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_RECIPE_KEY, recipeItem);
        bundle.putBoolean("isSimilarRecipe", true);
        intent.putExtras(bundle);
        // Shared-element scene transitions need API 21, so older devices get a plain start.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent);
        } else {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                    Pair.create(view, "cardTransition"));

            startActivity(intent, options.toBundle());
        }
    }

    /**
     * Without a network connection, a toast is shown and nothing else happens, before the debounce
     * is even consulted.
     */
    public void startVideoActivity() {
        if (!Util.INSTANCE.hasNetworkConnection(this)) {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            return;
        }
        if (!isDoubleClick(1000)) {
            AnalyticsReportingUtil.reportPlayVideo(this, recipeVideo.getVideoName());
            IVWReportingUtil.reportVideoStart(this);
            startVideoIntent();
        }
    }

    /**
     * Uses the framework fragment manager, not the support one used for the ingredients fragment
     * and the pager.
     */
    public void showRecipeRatingDialog() {
        RateRecipeDialogFragment ratingFragment = RateRecipeDialogFragment.newInstance(passedRecipe, getApplicationContext());

        ratingFragment.show(getFragmentManager(), "RateRecipeDialogFragment");

        IVWReportingUtil.reportRating(context, passedRecipe);
    }

    @Override
    public void showAppRatingDialogInActivity() {
        showAppRatingDialog();
    }

    /**
     * Order matters: views must be bound before initializeView uses the toolbar, the presenter
     * must be injected before attachView, and passedRecipe must be loaded before getPersons, the
     * toolbar title and the adapter read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.tablet_activity_detail_recipe);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        activityComponent().inject(this);

        tabletDetailRecipePresenter.attachView(this);

        loadDataFromBundle();

        numberPerson = passedRecipe.getPersons();

        context = getApplicationContext();

        initializeView();

        initiateRecipeDetailAdapter();

        reportEvents();
    }

    /**
     * Mirrors onCreate: the presenter stops calling back into this view, and the bus stops
     * delivering events, before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        tabletDetailRecipePresenter.detachView();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // --------------------------------------------------- Helper ---------------------------------------------------

    private void loadDataFromBundle() {
        // getVideoResult is dereferenced on passedRecipe, so the recipe extra must be present
        // whenever any extras exist.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            passedRecipe = (Recipe) bundle.getSerializable(BUNDLE_RECIPE_KEY);
            topRecipe = (TopRecipe) bundle.getSerializable(BUNDLE_TOP_RECIPE);
            if (passedRecipe.getVideoResult() != null) {
                recipeVideo = passedRecipe.getVideoResult().getVideo();
            }
            // The from_widget flag reads as false when absent; when true, it adds a widget click
            // report.
            if (bundle.getBoolean("from_widget")) {
                AnalyticsReportingUtil.reportWidgetOnClick(this, passedRecipe.getName());
            }
        }
    }

    /**
     * Builds the steps and comments tabs, then wires pager and tabs both ways: swipes move the tab
     * indicator through the page listener, and taps move the pager through the tab listener.
     */
    private void initiateRecipeDetailAdapter() {
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.steps));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.comments));
        // Margins are applied after both tabs exist, since setTabMargin walks the current tab
        // views.
        setTabMargin(tabLayout);

        // The adapter receives the tab count, 2 here, along with the recipe.
        TabletRecipeDetailAdapter tabletRecipeDetailAdapter = new TabletRecipeDetailAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), passedRecipe);
        viewPager.setAdapter(tabletRecipeDetailAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Tab text is reported only when set, while the keyboard is hidden on every tab
                // selection.
                if (tab.getText() != null) {
                    IVWReportingUtil.reportAtTab(context, tab.getText().toString(), passedRecipe);
                }
                hideKeyboard();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Reaches into the TabLayout's first child, the container of the tab views, and gives each tab
     * a 200 px left margin; requestLayout makes the new margin take effect.
     */
    private void setTabMargin(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            p.setMargins(200, 0, 0, 0);
            tab.requestLayout();
        }
    }

    /**
     * Does nothing without a context or a recipe; the Firebase screen event is sent only when the
     * recipe has a category list.
     */
    private void reportEvents() {
        if (context == null || passedRecipe == null) {
            return;
        }
        IVWReportingUtil.reportRecipeDetailStarted(context, passedRecipe);
        List<String> categoriesList = new ArrayList<>();
        if (passedRecipe.getCategories() != null) {
            // Stops after index 2, so five categories yield the first three names.
            for (int i = 0; i < passedRecipe.getCategories().size() && i <= 2; i++) {
                // Null entries are skipped but still use up one of the three index slots, so the
                // categories A, null, C, D yield A and C.
                if (passedRecipe.getCategories() != null && passedRecipe.getCategories().get(i) != null) {
                    categoriesList.add(passedRecipe.getCategories().get(i).getName());
                    if (i == 2) break;
                }
            }
            FirebaseAnalyticsHelper.getInstance(this).screenName(passedRecipe.getName(), categoriesList);
        }
    }

    /**
     * Sets the recipe name as toolbar title before installing the toolbar as action bar, and
     * enables the up arrow that onOptionsItemSelected maps to back.
     */
    private void initializeView() {
        toolbar.setTitle(passedRecipe.getName());
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The ingredients fragment gets the recipe, the top recipe and the video, either of the
        // last two possibly null.
        TabletIngredientsFragment tabletIngredientsFragment = new TabletIngredientsFragment();
        tabletIngredientsFragment.setRecipe(passedRecipe);
        tabletIngredientsFragment.setTopRecipe(topRecipe);
        tabletIngredientsFragment.setRecipeVideo(recipeVideo);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ingredients_frame_container, tabletIngredientsFragment)
                .commit();
    }

    /**
     * The share string receives the web base url joined with the recipe link; the reports are sent
     * right after the chooser starts, whether or not anything is actually shared.
     */
    private void showShareActivity(String recipeLink) {
        String webUrl = getString(R.string.web_url);
        String shareRecipeText = "\uD83D\uDE0D " + getString(R.string.share, webUrl + recipeLink);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, shareRecipeText);
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(webUrl));
        share.setType("text/plain");
        startActivity(Intent.createChooser(share, "Empfehlen"));
        AnalyticsReportingUtil.reportShareRecipe(context);
        FirebaseAnalyticsHelper.getInstance(this).share(passedRecipe.getName());
    }

    /**
     * Packs the video url, the id and a fixed IVW tag into the extras, plus two flags derived from
     * the stored vendor grants.
     */
    private void startVideoIntent() {
        Intent intent = new Intent(this, VideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(VideoActivity.Companion.getVIDEO_URL_EXTRA(), recipeVideo.getVideoUrl());
        bundle.putString(VideoActivity.Companion.getVIDEO_ID(), String.valueOf(recipeVideo.getId()));
        bundle.putString(VideoActivity.Companion.getIVW_TAG(), "rezepte/detailseite");

        PreferencesHelper preferencesHelper = new PreferencesHelper(this);
        // Tracking stays disabled unless consent was granted to the vendor
        boolean disableNielsen = true;
        boolean disableZenvotor = true;

        // A flag turns false only when its grant entry exists, is non-null and has vendorGrant
        // true; a missing or refused grant leaves it true.
        if (preferencesHelper.getVendorGrants().containsKey("5f9be0a9a228636148510755")) {
            GDPRUserConsent.VendorGrants.VendorGrant nielsen = preferencesHelper.getVendorGrants().get("5f9be0a9a228636148510755");

            if (nielsen != null) {
                disableNielsen = !nielsen.vendorGrant;
            }
        }

        if (preferencesHelper.getVendorGrants().containsKey("5e7ced57b8e05c47e418b73e")) {
            GDPRUserConsent.VendorGrants.VendorGrant sciFi = preferencesHelper.getVendorGrants().get("5e7ced57b8e05c47e418b73e");

            if (sciFi != null) {
                disableZenvotor = !sciFi.vendorGrant;
            }
        }
        // The flags go straight onto the intent; putExtras then merges the bundle into the same
        // extras.
        intent.putExtra(VideoActivity.Companion.getDISABLE_NIELSEN(), disableNielsen);
        intent.putExtra(VideoActivity.Companion.getDISABLE_ZENVOTOR(), disableZenvotor);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Needs the focused view's window token; with no focused view, nothing is done.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
