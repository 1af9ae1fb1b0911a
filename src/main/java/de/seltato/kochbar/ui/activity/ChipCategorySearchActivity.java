/*
 * Shows a paged grid of recipes for one category search and acts as the view its injected
 * presenter reports to. onCreate reads the query text and category id from the launching intent,
 * binds views, attaches itself to the presenter and calls loadSearchPage, which asks for a page
 * using the cursor in current and the active sort and order. The presenter answers through the
 * view interface: initiateViews builds the adapter, grid and scroll listener, toggleViews switches
 * between grid, empty state and offline notice, and updateAdapter appends later pages. The scroll
 * listener requests those later pages through loadMoreSearchResults. The cursor in current is set
 * only by the presenter and is shared by first and follow-up requests.
 */
package de.seltato.kochbar.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.eventbus.PostRecipeFavoriteEvent;
import de.seltato.kochbar.firebase.FirebaseAnalyticsHelper;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeVideo;
import de.seltato.kochbar.model.TopRecipe;
import de.seltato.kochbar.mvp.mvpview.CategorySearchActivityView;
import de.seltato.kochbar.mvp.presenter.CategorySearchActivityPresenter;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;
import de.seltato.kochbar.ui.adapter.ChipCategorySearchAdapter;
import de.seltato.kochbar.ui.fragment.FilterDialogFragment;
import de.seltato.kochbar.ui.tablet.TabletDetailRecipeActivity;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.IVWReportingUtil;
import de.seltato.kochbar.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChipCategorySearchActivity extends KochbarRatingActivity implements CategorySearchActivityView {

    /**
     * Intent extra keys read in onCreate; a caller must put the query as a String and the category
     * id as an int under these names.
     */
    public static final String SEARCH_QUERY_KEY = "searchQuery";
    public static final String SEARCH_CATEGORY_ID = "searchCategoryId";

    /**
     * Assigned by activityComponent().inject in onCreate before attachView; the injector class
     * writes this field directly, so it must not be private.
     */
    @Inject
    CategorySearchActivityPresenter categorySearchActivityPresenter;

    /**
     * These fields are filled by ButterKnife.bind in onCreate; the binding class writes them
     * directly, so they must not be private, and bind must run before any of them is used.
     */
    @BindView(R.id.search_recycler_view)
    RecyclerView searchRecyclerView;
    @BindView(R.id.search_empty_state)
    LinearLayout emptyState;
    @BindView(R.id.search_no_internet_connection)
    RelativeLayout noInternetConnection;
    @BindView(R.id.loading_view)
    LinearLayout loadingView;
    @BindView(R.id.searchToolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_recipe_name)
    AppCompatTextView recipeNameTextView;
    @BindView(R.id.toolbar_recipe_count)
    AppCompatTextView recipeCountTextView;
    @BindView(R.id.toolbar_filter_count)
    AppCompatTextView filterCountTextView;

    @BindView(R.id.loadingAnimationImage)
    KochbarLoadingIndicator loadingAnimationImage;
    @BindView(R.id.loadingMoreAnimationImage)
    KochbarLoadingIndicator loadingMoreAnimationImage;

    /**
     * Rebuilt on each initiateViews call with results; the scroll listener reads it, so it stays
     * null until the first non-empty page arrives.
     */
    private GridLayoutManager gridManager;
    /**
     * Null until initiateViews receives results; onDestroy checks for null, while updateAdapter
     * expects a first page to have built it.
     */
    private ChipCategorySearchAdapter searchRecyclerAdapter;
    /**
     * Created on the first filter click and reused afterwards, so later clicks show the same
     * dialog instance.
     */
    private FilterDialogFragment filterDialogFragment;

    private String searchQuery;
    private int categoryId;
    /**
     * Last total passed to toggleViews; it is sent along with each follow-up page request.
     */
    private int searchCount;

    /**
     * Any non-zero value makes initiateViews leave the top recipes out of a newly built adapter.
     */
    private int filterCount = 0;

    /**
     * Lists handed to the adapter; the presenter replaces topRecipes and recipeVideos through
     * setters, and they only reach an adapter that initiateViews builds after they were set.
     */
    private List<TopRecipe> topRecipes = new ArrayList<>();
    private List<Recipe> searchResult = new ArrayList<>();
    private List<RecipeVideo> recipeVideos = new ArrayList<>();

    //Scroll Listener
    private int totalItemCount;
    private int visibleItemCount;
    private int firstVisibleItem;
    /**
     * How close to the end of the list, in items, scrolling must get before the next page is
     * requested; initiateViews sets it to 5.
     */
    private int visibleThreshold;
    /**
     * Item count recorded when the last requested page arrived; the listener compares against it
     * to notice that new items were appended.
     */
    private int previousTotal;
    /**
     * True while a page request is outstanding, so further scrolling does not request the same
     * page again.
     */
    private boolean loading;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Page cursor set by the presenter through setCurrent; while it is null, loadMoreSearchResults
     * sends no request.
     */
    private Integer current;
    //Sorting
    private String sort = "_score";
    private String order = "desc";
    private boolean sortChanged = false;

    /**
     * Time of the last tap seen by isDoubleClick, whether that tap was accepted or rejected.
     */
    private long lastClickTime = 0;

    @OnClick(R.id.search_reload_button)
    public void onReloadButtonClicked() {
        // Retries with the same query, sort and order; the page cursor in current is not reset
        // here.
        loadSearchPage();
    }

    @OnClick(R.id.toolbar_filter_icon)
    public void onFilterClicked() {
        showFilterDialog();
        AnalyticsReportingUtil.reportSearchFilterClicked(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets vector drawables be loaded from resources on older platform versions; it is set
        // before setContentView inflates the layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_search);
        // Views are bound and the presenter is injected before attachView, since the view
        // callbacks the presenter uses touch the bound views.
        ButterKnife.bind(this);
        activityComponent().inject(this);
        categorySearchActivityPresenter.attachView(this);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        searchQuery = getIntent().getStringExtra(SEARCH_QUERY_KEY);
        // Falls back to 0 when the extra is missing, and that id is then sent to the presenter
        // unchanged.
        categoryId = getIntent().getIntExtra(SEARCH_CATEGORY_ID, 0);
        FirebaseAnalyticsHelper.getInstance(ChipCategorySearchActivity.this).search(searchQuery);
        // Runs before the toolbar becomes the action bar; it only needs recipeNameTextView, which
        // bind has already set.
        loadSearchPage();

        setSupportActionBar(toolbar);
        // getSupportActionBar returns the bound toolbar here because setSupportActionBar was just
        // called with it.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Undoes each registration made in onCreate: the bus, the adapter's subscriptions if an
        // adapter was ever built, and the presenter's view.
        EventBus.getDefault().unregister(this);
        if (searchRecyclerAdapter != null) {
            searchRecyclerAdapter.unsubscribeCompositeSubscription();
        }
        categorySearchActivityPresenter.detachView();
        super.onDestroy();
    }

    /**
     * Opens the recipe detail screen with a shared-element transition from the tapped card,
     * ignoring a call within 1000 ms of the previous one. Phones get DetailRecipeActivity and
     * other devices TabletDetailRecipeActivity. The image view is always shared as cardTransition,
     * the name view is added as buttonTransition only when it is non-null, and topRecipe is put
     * into the bundle only when non-null.
     */
    public void startRecipeDetailActivity(View recipeImageView, View recipeNameView, Recipe recipe, TopRecipe topRecipe) {
        if (!isDoubleClick(1000)) {
            Class targetActivity;
            if (KochbarApplication.isPhone()) {
                targetActivity = DetailRecipeActivity.class;
            } else {
                targetActivity = TabletDetailRecipeActivity.class;
            }

            Intent startIntent = new Intent(this, targetActivity);
            Bundle dataBundle = new Bundle();
            dataBundle.putSerializable("recipe", recipe);

            if (topRecipe != null) {
                dataBundle.putSerializable("topRecipe", topRecipe);
            }

            Pair recipeImagePair = Pair.create(recipeImageView, "cardTransition");

            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, recipeImagePair);

            if (recipeNameView != null) {
                Pair recipeNamePair = Pair.create(recipeNameView, "buttonTransition");
                optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, recipeImagePair, recipeNamePair);
            }

            startIntent.putExtras(dataBundle);
            // SINGLE_TOP reuses the detail screen when it is already at the top of the task
            // instead of stacking another copy.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(startIntent, optionsCompat.toBundle());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button and returns to the previous
            // screen.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void handlePostFavoriteEvent(PostRecipeFavoriteEvent event) {

    }

    /**
     * Returns true when this call comes within interval ms of the previous one; the timestamp is
     * updated in both branches, so a run of rapid taps stays rejected until a gap longer than
     * interval. Example with interval 1000: taps at t, t+900 and t+1950 give false, true, false,
     * because 1950 - 900 = 1050 > 1000; a gap of exactly 1000 still counts as a double click.
     */
    private boolean isDoubleClick(int interval) {
        long clickTime = System.currentTimeMillis();

        if (clickTime - lastClickTime > interval) {
            lastClickTime = clickTime;
            return false;
        }
        lastClickTime = clickTime;
        return true;
    }

    /**
     * Only "length" sorts ascending; every other key sorts descending. sortChanged stays true from
     * then on, which makes later initiateViews calls drop the top recipes. The new sort takes
     * effect with the next request.
     */
    public void setSort(String sort){
        this.sort = sort;

        if(sort.equals("length")){
            order = "asc";
        } else{
            order = "desc";
        }
        sortChanged = true;
    }

    /**
     * Asks for a page at the current cursor with the active sort and order; results come back
     * through the view callbacks below.
     */
    public void loadSearchResults() {
        categorySearchActivityPresenter.loadSearchResults(categoryId, current, sort, order);
    }

    @Override
    public void setCurrent(Integer current) {
        this.current = current;
    }

    @Override
    public void showLoadingIndicator() {
        hideContentViews();
        showCookingAnimation();
    }

    @Override
    public void hideLoadingIndicator() {
        loadingAnimationImage.setVisibility(View.GONE);
    }

    @Override
    public void reportSearchResult() {
        IVWReportingUtil.reportSearchResult(this, searchQuery);
    }

    @Override
    public void setTopRecipes(List<TopRecipe> recipes) {
        topRecipes = recipes;
    }

    @Override
    public void initiateViews(List<Recipe> recipes) {
        if (recipes == null || recipes.size() == 0) {
            showEmptyState();
        } else {
            // previousTotal 0 with loading true makes the listener wait until items appear before
            // it may request a page.
            previousTotal = 0;
            loading = true;
            visibleThreshold = 5;

            searchResult = recipes;

            // After a sort change, or with a non-zero filter count, the adapter gets no top
            // recipes, and setSearchCount then no longer subtracts one for them.
            if (filterCount != 0 || sortChanged) {
                topRecipes = null;
            }

            searchRecyclerAdapter = new ChipCategorySearchAdapter(this, searchResult, topRecipes, recipeVideos, searchQuery);
            setUpGridManager();
            searchRecyclerView.setHasFixedSize(true);
            // Removing the old listener keeps a rebuilt grid from having two listeners that would
            // each request the next page.
            if (scrollListener != null) {
                searchRecyclerView.removeOnScrollListener(scrollListener);
            }
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    super.onScrolled(recyclerView, dx, dy);

                    // Once the pending page has added items (total above previousTotal), loading
                    // clears; a new page is then requested when the items past the visible window
                    // number at most visibleThreshold. Example: 40 items, 8 on screen, first
                    // visible 28: 40 - 8 = 32 <= 28 + 5 = 33, so the next page is requested.
                    visibleItemCount = searchRecyclerView.getChildCount();
                    totalItemCount = gridManager.getItemCount();
                    firstVisibleItem = gridManager.findFirstVisibleItemPosition();

                    if (loading) {
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                        }
                    }

                    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        loadMoreSearchResults();
                        // Set after the request, so a page that adds no items leaves loading true
                        // and no further page is requested by scrolling.
                        loading = true;
                    }
                }
            };
            searchRecyclerView.addOnScrollListener(scrollListener);
            // The span lookup reads searchRecyclerAdapter, which is assigned above, before this
            // grid is attached and laid out.
            searchRecyclerView.setAdapter(searchRecyclerAdapter);
            searchRecyclerView.setLayoutManager(gridManager);
        }
    }

    @Override
    public void toggleViews(int loadCount) {
        searchCount = loadCount;
        setSearchCount(loadCount);
        if (loadCount == 0) {
            if (Util.INSTANCE.hasNetworkConnection(this)) {
                showEmptyState();
                hideNoInternetConnection();
            } else {
                showNoInternetConnection();
            }
            hideContentViews();
        } else {
            showContentViews();
            hideEmptyState();
            hideNoInternetConnection();
        }
    }

    @Override
    public void showMoreLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateAdapter(List<Recipe> recipes) {
        searchRecyclerAdapter.addRecipes(recipes);
        searchRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideMoreLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void setRecipeVideos(List<RecipeVideo> recipeVideos) {
        this.recipeVideos = recipeVideos;
    }

    /**
     * Opens a video card's video (VideoRecipeCardFragment), with the extras and consent flags
     * SearchActivity gives it.
     */
    public void startVideoActivity(RecipeVideo video) {
        // Without a network connection no video screen is opened, and a long toast is shown
        // instead.
        if (!Util.INSTANCE.hasNetworkConnection(this)) {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            return;
        }
        // Each consent flag is passed as a disable switch: a vendor with no stored grant, or with
        // vendorGrant false, is disabled. Example: a key missing from the map gives null, so its
        // DISABLE extra is true.
        HashMap<String, GDPRUserConsent.VendorGrants.VendorGrant> grants = new PreferencesHelper(this).getVendorGrants();
        GDPRUserConsent.VendorGrants.VendorGrant nielsen = grants.get("5f9be0a9a228636148510755");
        GDPRUserConsent.VendorGrants.VendorGrant zenvotor = grants.get("5e7ced57b8e05c47e418b73e");
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra(VideoActivity.Companion.getVIDEO_URL_EXTRA(), video.getVideoUrl());
        intent.putExtra(VideoActivity.Companion.getVIDEO_ID(), String.valueOf(video.getId()));
        // A fixed tag marks videos started from this screen.
        intent.putExtra(VideoActivity.Companion.getIVW_TAG(), "suchergebnis");
        intent.putExtra(VideoActivity.Companion.getDISABLE_NIELSEN(), nielsen == null || !nielsen.vendorGrant);
        intent.putExtra(VideoActivity.Companion.getDISABLE_ZENVOTOR(), zenvotor == null || !zenvotor.vendorGrant);
        // Both reports are sent when the video screen is launched, not when playback begins.
        AnalyticsReportingUtil.reportPlayVideo(this, video.getVideoName());
        IVWReportingUtil.reportVideoStart(this);
        startActivity(intent);
    }

    private void loadMoreSearchResults() {
        // Without a cursor nothing is requested, but the listener still sets loading to true
        // afterwards, so scrolling requests nothing more until the item count grows.
        if (current == null) {
            return;
        }
        // A failed page shows the count shown before it again.
        categorySearchActivityPresenter.loadMoreResults(categoryId, current, sort, order, searchCount);
    }

    private void showContentViews() {
        searchRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showFilterDialog() {
        // Built once with the first query and set up for category search without include/exclude
        // options; later clicks show the same instance.
        if (filterDialogFragment == null) {
            filterDialogFragment = FilterDialogFragment.newInstance(searchQuery);
            filterDialogFragment.setHasIncludeExclude(false);
            filterDialogFragment.setCategorySearch(true);
        }
        filterDialogFragment.show(getFragmentManager(), "FilterDialogFragment");
    }

    /**
     * Writes the count in brackets into the toolbar; one is subtracted when top recipes are
     * present, and the result is floored at 0. Example: 25 hits with top recipes gives (24); 0
     * hits with top recipes gives (0), not (-1).
     */
    private void setSearchCount(int count) {
        if (toolbar != null) {
            if (topRecipes != null && topRecipes.size() != 0) {
                count--;
            }

            if (count < 0) {
                count = 0;
            }

            recipeCountTextView.setText("(" + count + ")");
        }
    }

    private void loadSearchPage() {
        // The query is written into the toolbar title before the request, so it is visible while
        // the first page loads.
        recipeNameTextView.setText(searchQuery);
        loadSearchResults();
    }

    /**
     * Picks 2 columns on phones and 3 otherwise; the span lookups read the adapter, so this runs
     * after searchRecyclerAdapter is assigned.
     */
    private void setUpGridManager() {
        if (KochbarApplication.isPhone()) {
            initPhoneGridLayout();
        } else {
            initTabletGridLayout();
        }
    }

    private void initPhoneGridLayout() {
        // With 2 columns, two type-1 items share a row and any other type fills a whole row.
        gridManager = new GridLayoutManager(getApplicationContext(), 2);
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 1 takes a single span, all others take two
                if (searchRecyclerAdapter.getItemViewType(position) != 1) {
                    return 2;
                }
                return 1;
            }
        });
    }

    private void initTabletGridLayout() {
        // With 3 columns, a type-1 item fills one column and any other type takes two, so a wide
        // item can share its row with one type-1 item.
        gridManager = new GridLayoutManager(getApplicationContext(), 3);
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (searchRecyclerAdapter.getItemViewType(position) != 1) {
                    return 2;
                }
                return 1;
            }
        });
    }

    private void showCookingAnimation() {
        loadingAnimationImage.setVisibility(View.VISIBLE);
    }

    private void showEmptyState() {
        emptyState.setVisibility(View.VISIBLE);
    }

    private void hideEmptyState() {
        emptyState.setVisibility(View.GONE);
    }

    private void showNoInternetConnection() {
        noInternetConnection.setVisibility(View.VISIBLE);
    }

    private void hideNoInternetConnection() {
        noInternetConnection.setVisibility(View.GONE);
    }

    private void hideContentViews() {
        searchRecyclerView.setVisibility(View.GONE);
    }

    public void showLoginDialog() {
        // The positive button opens LoginActivity; the negative one only closes the dialog and
        // leaves the user on the results.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.login_dialog_message_favorite);
        builder.setTitle(R.string.login_dialog_title);
        builder.setPositiveButton(R.string.anmelden,
                (dialog, which) -> {
                    startActivity(new Intent(this, LoginActivity.class));
                });
        builder.setNegativeButton(R.string.cancel,
                (dialog, which) -> dialog.dismiss());

        builder.show();
    }
}
