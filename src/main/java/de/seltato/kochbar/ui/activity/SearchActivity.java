/*
 * Shows paged recipe search results in a grid, either for a text query with include and exclude
 * filters and a sort, or for one user's recipes when the launch intent turns query search off.
 * onCreate reads the intent extras, attaches the injected presenter and calls loadSearchPage. The
 * presenter then calls back through the SearchActivityView methods to set the paging cursor, the
 * count, top recipes and videos, and to build or extend the adapter. Once initiateViews has run, a
 * scroll listener asks for the next page near the end of the list, with loading and previousTotal
 * guarding against repeat requests.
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
import de.seltato.kochbar.mvp.mvpview.SearchActivityView;
import de.seltato.kochbar.mvp.presenter.SearchActivityPresenter;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;
import de.seltato.kochbar.ui.adapter.SearchRecyclerAdapter;
import de.seltato.kochbar.ui.fragment.FilterDialogFragment;
import de.seltato.kochbar.ui.tablet.TabletDetailRecipeActivity;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.IVWReportingUtil;
import de.seltato.kochbar.util.Util;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends KochbarRatingActivity implements SearchActivityView {
    /**
     * Keys of the launch intent's extras, read in onCreate: the query text, an optional display
     * name shown in the toolbar instead of the query, whether this is a query search (default
     * true) and the user id for user searches (default 0).
     */
    public static final String SEARCH_QUERY_KEY = "searchQuery";
    public static final String SEARCH_NAME_KEY = "searchName";
    public static final String SEARCH_IS_QUERY_SEARCH = "searchFlag";
    public static final String SEARCH_USER_ID = "searchUserId";
    /**
     * Static, so the double-click window is shared by every instance of this activity in the
     * process.
     */
    private static long lastClickTime;
    /**
     * True while a page request is outstanding; the scroll listener clears it when items arrive or
     * the loading view is hidden, and sets it again with each load-more call.
     */
    private boolean loading;
    /**
     * Item count recorded when the guard was last released; a larger count on a later scroll means
     * the requested page arrived.
     */
    private int previousTotal;
    /**
     * How close to the end of the list, in items, the user may scroll before the next page is
     * requested; set to 5 in initiateViews.
     */
    private int visibleThreshold;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    private String searchQuery;
    private String searchName;
    /**
     * Paging cursor passed to the presenter and updated through setCurrent; it starts null, and a
     * null value makes both load-more methods return without a request.
     */
    private Integer current;
    /**
     * Read from the intent with default 0; loadSearchPage only loads a user's recipes when it is
     * above 0.
     */
    private Integer userId;
    @BindView(R.id.search_recycler_view)
    RecyclerView searchRecycler;
    @BindView(R.id.search_empty_state)
    LinearLayout emptyState;
    @BindView(R.id.search_no_internet_connection)
    RelativeLayout noInternetConnection;
    @BindView(R.id.loading_view)
    LinearLayout loadingView;
    private GridLayoutManager gridManager;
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
    private int filterCount = 0;
    /**
     * Last count given to setSearchCount, negative values included; passed along with each query
     * load-more request.
     */
    private int searchCount;
    /**
     * Created on the first opening and reused afterwards, so it is built with the query current at
     * that first opening.
     */
    private FilterDialogFragment filterDialogFragment;
    /**
     * Top recipes and videos are only read when initiateViews builds a new adapter, so they must
     * be set before that call to appear.
     */
    private List<TopRecipe> topRecipes = new ArrayList<>();
    private List<Recipe> searchResult = new ArrayList<>();
    private List<RecipeVideo> recipeVideos = new ArrayList<>();
    private SearchRecyclerAdapter searchRecyclerAdapter;
    private List<String> includes;
    private List<String> excludes;
    /**
     * Sort key and order sent with every query search request; setSort changes both.
     */
    private String sort = "_score";
    private String order = "desc";

    /**
     * Chooses between query search and user recipes for the first load, the scroll load-more and
     * the filter dialog.
     */
    private boolean isQuerySearch = true;

    @Inject
    SearchActivityPresenter searchActivityPresenter;
    private PreferencesHelper preferencesHelper;
    /**
     * Set by setSort and not cleared anywhere in this class, so once the sort changes every later
     * adapter is built without top recipes.
     */
    private boolean sortChanged = false;
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Returns true when no more than the given span has passed since the previous call, and
     * records the current time either way. With 1000: calls at t and t+600 ms give false then
     * true; a third at t+1700 ms is 1100 ms after the last one and gives false.
     */
    public static boolean isDoubleClick(int doubleClickQualificationSpanInMillis) {
        long currentTimestamp = System.currentTimeMillis();
        if (currentTimestamp - lastClickTime > doubleClickQualificationSpanInMillis) {
            lastClickTime = currentTimestamp;
            return false;
        }
        lastClickTime = currentTimestamp;
        return true;
    }

    /**
     * Reruns the first-page load for the current mode with the current filters, sort and cursor.
     */
    @OnClick(R.id.search_reload_button)
    public void onReloadButtonClicked() {
        loadSearchPage();
    }

    @OnClick(R.id.toolbar_filter_icon)
    public void onFilterClicked() {
        showFilterDialog();
        AnalyticsReportingUtil.reportSearchFilterClicked(this);
    }

    /**
     * Both user-recipe loads pass the sort key "create"; only the order follows setSort.
     */
    public void loadSpecialUserRecipes(int userId) {
        searchActivityPresenter.loadSpecialUserRecipes(userId, current, "create", order);
    }

    public void loadMoreSpecialUserRecipes(int userId) {
        // Without a cursor no further page is requested.
        if (current == null)
            return;
        searchActivityPresenter.loadMoreSpecialUserRecipes(userId, current, "create", order);
    }

    public void loadSearchResults() {
        searchActivityPresenter.loadSearchResults(this.searchQuery, this.includes, this.excludes, this.current, this.sort, this.order);
    }

    public void loadMoreSearchResults() {
        if (this.current == null)
            return;
        // A failed page shows the count shown before it again.
        searchActivityPresenter.loadMoreSearchResults(this.searchQuery, this.includes, this.excludes, this.current, this.sort, this.order, searchCount);

    }

    /**
     * View related
     **/

    @Override
    public void showMoreLoading() {
        // The scroll listener reads this view's visibility: while it stays visible and no new
        // items have arrived, no further page is requested.
        this.loadingView.setVisibility(View.VISIBLE);

    }

    @Override
    public void saveLastSearch(String searchQuery) {
        // preferencesHelper is only set in onCreate, so a call before that is ignored.
        if (preferencesHelper != null)
            preferencesHelper.saveLastSearchList(searchQuery);
    }

    @Override
    public void setTopRecipes(List<TopRecipe> topRecipes) {
        this.topRecipes = topRecipes;
    }

    @Override
    public void setRecipeVideos(List<RecipeVideo> recipeVideos) {
        this.recipeVideos = recipeVideos;
    }

    @Override
    public void hideMoreLoading() {
        // Hiding this view lets the scroll listener release its guard even when a request added no
        // items.
        this.loadingView.setVisibility(View.GONE);

    }

    public void showLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.login_dialog_message_favorite);
        builder.setTitle(R.string.login_dialog_title);
        builder.setPositiveButton(R.string.anmelden, (dialog, id) ->
                startActivity(new Intent(this, LoginActivity.class)));
        builder.setNegativeButton(R.string.cancel, (dialog, id) ->
                dialog.dismiss());
        builder.show();
    }

    public void showContentViews() {
        searchRecycler.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingIndicator() {
        // Hides the list before showing the cooking animation, so old results are not visible
        // during a new load.
        hideContentViews();
        showCookingAnimation();
    }

    @Override
    public void hideLoadingIndicator() {
        if (loadingAnimationImage != null)
            loadingAnimationImage.setVisibility(View.GONE);
    }

    @Override
    public void updateAdapter(List<Recipe> searchResult, int size, int startFrom) {
        // Notifies only the inserted range, measured from the adapter's count before and after
        // addRecipes, so the rows already shown are not rebound. Example: 20 items, addRecipes
        // brings the count to 30, so 10 items are inserted from position 20.
        int previousCount = searchRecyclerAdapter.getItemCount();
        searchRecyclerAdapter.addRecipes(searchResult);
        searchRecyclerAdapter.notifyItemRangeInserted(previousCount, searchRecyclerAdapter.getItemCount() - previousCount);

    }

    @Override
    public void initiateViews(List<Recipe> searchResult) {
        // A null or empty first page shows the empty state and leaves any previous adapter and
        // scroll listener in place.
        if (searchResult != null && searchResult.size() != 0) {
            // Resets the paging guard for a fresh list: with loading true and previousTotal 0, the
            // first scroll event releases it as soon as any items are counted.
            previousTotal = 0;
            loading = true;
            visibleThreshold = 5;
            this.searchResult = searchResult;
            // With a filter set or a changed sort the new adapter gets no top recipes, and the
            // field stays null until setTopRecipes runs again.
            if (filterCount != 0 || sortChanged)
                topRecipes = null;
            searchRecyclerAdapter = new SearchRecyclerAdapter(this, this.searchResult, topRecipes, recipeVideos,
                    searchQuery);
            setUpGridManager();
            searchRecycler.setHasFixedSize(true);

            // Removing the old listener keeps a rebuilt list from firing two load-more requests
            // per scroll.
            if (scrollListener != null)
                searchRecycler.removeOnScrollListener(scrollListener);
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Counts the attached child views, which can include partly visible rows.
                    visibleItemCount = searchRecycler.getChildCount();
                    totalItemCount = gridManager.getItemCount();
                    firstVisibleItem = gridManager.findFirstVisibleItemPosition();

                    // The guard lifts once the item count has grown past the last recorded total,
                    // that is, after the requested page has arrived, or once a failed request has
                    // hidden the loading view.
                    if (loading && (totalItemCount > previousTotal || loadingView.getVisibility() != View.VISIBLE)) {

                        loading = false;
                        previousTotal = totalItemCount;
                    }

                    // Requests the next page once the items past the screen shrink to the
                    // threshold. Example: 30 items, 8 children, first visible 17: 30 - 8 = 22 and
                    // 17 + 5 = 22, so a load starts; at first visible 16 it does not.
                    if (!loading && (totalItemCount - visibleItemCount)
                            <= (firstVisibleItem + visibleThreshold)) {

                        if (isQuerySearch)
                            loadMoreSearchResults();
                        else
                            loadMoreSpecialUserRecipes(userId);
                        // Set right after the request, so later scroll events wait until items
                        // arrive or the loading view is hidden.
                        loading = true;
                    }
                }
            };
            searchRecycler.addOnScrollListener(scrollListener);

            searchRecycler.setAdapter(searchRecyclerAdapter);
            searchRecycler.setLayoutManager(gridManager);
        } else {
            showEmptyState();
        }
    }

    /**
     * Must run after the adapter exists, since both span lookups ask searchRecyclerAdapter for
     * each position's view type.
     */
    private void setUpGridManager() {
        if (KochbarApplication.isPhone())
            createPhoneGrid();
        else
            createTabletGrid();
    }

    /**
     * Three columns on tablets: view types 1 and 3 take one column, type 2 takes two, and any
     * other type the full row.
     */
    private void createTabletGrid() {
        gridManager = new GridLayoutManager(getApplicationContext(), 3);
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (searchRecyclerAdapter.getItemViewType(position)) {
                    case 1:
                        return 1;
                    case 2:
                        return 2;
                    case 3:
                        return 1;
                    default:
                        return 3;
                }
            }
        });
    }

    /**
     * Two columns on phones: view type 1 takes one column, every other type the full row.
     */
    private void createPhoneGrid() {
        gridManager = new GridLayoutManager(getApplicationContext(), 2);
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (searchRecyclerAdapter.getItemViewType(position)) {
                    case 1:
                        return 1;
                    default:
                        return 2;
                }
            }
        });
    }

    public void startRecipeDetailActivity(View transitionImage, View transitionFavorite, Recipe recipe, TopRecipe topRecipe) {
        // A second tap within one second of the previous one is ignored, so a quick double tap
        // opens one detail screen.
        if (!isDoubleClick(1000)) {
            Intent detailsIntent;
            if (KochbarApplication.isPhone())
                detailsIntent = new Intent(this, DetailRecipeActivity.class);
            else
                detailsIntent = new Intent(this, TabletDetailRecipeActivity.class);
            Bundle extras = new Bundle();
            extras.putSerializable("recipe", recipe);
            // The top recipe extra is optional and only added when one is given.
            if (topRecipe != null)
                extras.putSerializable("topRecipe", topRecipe);

            // The card image is always a shared element; the favorite button becomes a second one
            // only when it is passed in.
            Pair<View, String> p2 = Pair.create(transitionImage, "cardTransition");
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(this, p2);
            if (transitionFavorite != null) {
                Pair<View, String> p3 = Pair.create(transitionFavorite, "buttonTransition");
                options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(this, p2, p3);
            }
            detailsIntent.putExtras(extras);
            // Reuses the detail activity if it is already on top of the task instead of stacking a
            // copy.
            detailsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(detailsIntent, options.toBundle());
        }
    }

    public void showFilterDialog() {
        if (filterDialogFragment == null)
            filterDialogFragment = FilterDialogFragment.newInstance(this.searchQuery);
        // For user searches the dialog hides the include and exclude options and receives the user
        // id.
        if (!isQuerySearch) {
            filterDialogFragment.setHasIncludeExclude(false);
            filterDialogFragment.setUserId(userId);

        }
        filterDialogFragment.show(getFragmentManager(), "FilterDialogFragment");
    }

    public void setSearchCount(int searchCount) {
        // The raw value is kept, but a negative count shows as "(0)"; the text is only set once
        // the toolbar is bound.
        this.searchCount = searchCount;
        if (toolbar != null) {
            int count = searchCount >= 0 ? searchCount : 0;
            recipeCountTextView.setText("(" + count + ")");
        }
    }

    public void setFilterCountText() {
        // A count of 0 hides the badge; its text is still updated.
        if (this.filterCount != 0) {
            filterCountTextView.setVisibility(View.VISIBLE);
        } else {
            filterCountTextView.setVisibility(View.GONE);
        }
        filterCountTextView.setText(String.valueOf(this.filterCount));
    }

    public void setFilterCount(int filterCount) {
        this.filterCount = filterCount;
        setFilterCountText();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                this.onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Any call marks sortChanged, even with the default key; "length" sorts ascending, every other
     * key descending. A null sort throws a NullPointerException at the equals call.
     */
    public void setSort(String sort) {
        this.sort = sort;
        if (sort.equals("length"))
            this.order = "asc";
        else
            this.order = "desc";
        this.sortChanged = true;
    }

    @Override
    public void setCurrent(Integer current) {
        this.current = current;
    }

    public void setExcludes(List<String> excludes) {
        this.excludes = excludes;
    }

    public void setIncludes(List<String> includes) {
        this.includes = includes;
    }

    /**
     * In query mode the toolbar shows searchName when given, otherwise the query, and the load
     * starts; in user mode nothing happens unless userId is above 0, and then the filter badge is
     * hidden.
     */
    public void loadSearchPage() {

        if (isQuerySearch) {

            if (searchName != null)
                recipeNameTextView.setText(searchName);
            else
                recipeNameTextView.setText(searchQuery);
            loadSearchResults();
        } else {
            if (userId > 0) {
                loadSpecialUserRecipes(userId);
                filterCountTextView.setVisibility(View.GONE);
                if (searchName != null)
                    recipeNameTextView.setText(searchName);
                else
                    recipeNameTextView.setText(searchQuery);
            }
        }
    }

    @Override
    public void startVideoActivity(RecipeVideo video) {
        // Without a network connection only a toast is shown and nothing is reported or started.
        if (Util.INSTANCE.hasNetworkConnection(this)) {
            Intent intent = new Intent(this, VideoActivity.class);
            Bundle extras = new Bundle();
            extras.putString(VideoActivity.Companion.getVIDEO_URL_EXTRA(), video.getVideoUrl());
            extras.putString(VideoActivity.Companion.getVIDEO_ID(), String.valueOf(video.getId()));
            extras.putString(VideoActivity.Companion.getIVW_TAG(), "suchergebnis");
            // Reads the stored consent grants; for each of the two vendor ids, a missing entry or
            // null grant leaves its flag false, so the matching disable extra is true.
            PreferencesHelper helper = new PreferencesHelper(this);
            boolean isZenvoTorGranted = false;
            boolean isNielsenGranted = false;
            if (helper.getVendorGrants().containsKey("5f9be0a9a228636148510755")) {
                GDPRUserConsent.VendorGrants.VendorGrant nielsen = helper.getVendorGrants().get("5f9be0a9a228636148510755");
                if (nielsen != null) {
                    isNielsenGranted = nielsen.vendorGrant;
                }
            }
            if (helper.getVendorGrants().containsKey("5e7ced57b8e05c47e418b73e")) {
                GDPRUserConsent.VendorGrants.VendorGrant zenvotor = helper.getVendorGrants().get("5e7ced57b8e05c47e418b73e");
                if (zenvotor != null)
                    isZenvoTorGranted = zenvotor.vendorGrant;
            }
            intent.putExtra(VideoActivity.Companion.getDISABLE_NIELSEN(), !isNielsenGranted);
            intent.putExtra(VideoActivity.Companion.getDISABLE_ZENVOTOR(), !isZenvoTorGranted);
            // putExtras adds the bundle's entries to the extras already set, so both sets reach
            // VideoActivity.
            intent.putExtras(extras);
            AnalyticsReportingUtil.reportPlayVideo(this, video.getVideoName());
            IVWReportingUtil.reportVideoStart(this);
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void showCookingAnimation() {
        if (loadingAnimationImage != null)
            loadingAnimationImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void toggleViews(int searchCount) {
        // A zero count hides the list and shows either the empty state or the no-connection view,
        // depending on the connection; any other count, negative included, shows the list.
        setSearchCount(searchCount);

        if (searchCount == 0) {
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
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a detail screen reports the search again;
        // skipped when offline and in tests.
        if (Util.INSTANCE.hasNetworkConnection(this) && !KochbarApplication.isTest())
            IVWReportingUtil.reportSearchResult(this, searchQuery);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_search);
        // Binding, then injection, then attachView must all come before loadSearchPage, which uses
        // the bound text views and the presenter.
        ButterKnife.bind(this);
        activityComponent().inject(this);
        searchActivityPresenter.attachView(this);

        // Registered here and unregistered in onDestroy, keeping the subscription to this
        // activity's lifetime.
        EventBus.getDefault().register(this);
        preferencesHelper = new PreferencesHelper(this);
        // Missing extras give a null query and name, query mode and user id 0.
        searchQuery = getIntent().getStringExtra(SEARCH_QUERY_KEY);
        searchName = getIntent().getStringExtra(SEARCH_NAME_KEY);
        isQuerySearch = getIntent().getBooleanExtra(SEARCH_IS_QUERY_SEARCH, true);
        userId = getIntent().getIntExtra(SEARCH_USER_ID, 0);

        if (!KochbarApplication.isTest())
            FirebaseAnalyticsHelper.getInstance(this).search(searchQuery);

        loadSearchPage();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    @Override
    protected void onDestroy() {
        // The adapter only exists once a non-empty first page has arrived, hence the null check
        // before releasing its subscriptions.
        EventBus.getDefault().unregister(this);
        if (searchRecyclerAdapter != null)
            searchRecyclerAdapter.unsubscribeCompositeSubscription();
        searchActivityPresenter.detachView();
        super.onDestroy();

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
        searchRecycler.setVisibility(View.GONE);
    }

    @Subscribe
    public void handlePostFavoriteEvent(PostRecipeFavoriteEvent event) {
    }


}
