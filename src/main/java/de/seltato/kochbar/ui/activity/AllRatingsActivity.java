/*
 * Lists every rating of one recipe and loads further pages as the user scrolls near the end. The
 * activity binds its views, gets its presenter by injection and attaches itself as the presenter's
 * view; the view methods it implements set up the list, append votes, store the paging value and
 * show or hide the two loading indicators. The recipe id comes from the launching intent and goes
 * into every load together with current. New pages appear by appending to the list handed to the
 * adapter and then calling notifyAdapter.
 */
package de.seltato.kochbar.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.RecipeVoter;
import de.seltato.kochbar.mvp.mvpview.AllRatingsActivityView;
import de.seltato.kochbar.mvp.presenter.AllRatingsActivityPresenter;
import de.seltato.kochbar.ui.adapter.AllRatingsAdapter;

import java.util.List;

import javax.inject.Inject;

public class AllRatingsActivity extends KochbarAppActivity implements AllRatingsActivityView {
    /**
     * Intent extra key for the recipe id; a missing extra reads as 0, which onCreate treats as no
     * recipe.
     */
    private static final String RECIPE_ID = "recipe_id";

    @Inject
    AllRatingsActivityPresenter allRatingsActivityPresenter;

    private List<RecipeVoter> votes;
    private AllRatingsAdapter ratingsAdapter;
    private LinearLayoutManager linearManager;

    /**
     * Paging value passed back to the presenter with each load; it is null until setCurrent runs,
     * so the first load from onCreate passes null.
     */
    private Integer current;
    /**
     * Scroll-paging state, set in initiateViews and used by the scroll listener: while loading is
     * true no new page is requested.
     */
    private int visibleThreshold;
    private int totalItemCount;
    private int firstVisibleItem;
    private int visibleItemCount;
    private int previousTotal;
    private boolean loading;

    @BindView(R.id.all_ratings_toolbar)
    Toolbar toolbar;

    @BindView(R.id.all_ratings_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.loading_view)
    LinearLayoutCompat loadingView;

    @BindView(R.id.loadingMoreAnimationImage)
    AppCompatImageView loadingMoreAnimationImage;

    @BindView(R.id.loadingAnimationImage)
    AppCompatImageView loadingAnimationImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_all_ratings);
        // Views are bound and the presenter injected before attachView, which needs the injected
        // presenter; the view methods it may call touch the bound fields.
        ButterKnife.bind(this);
        activityComponent().inject(this);
        allRatingsActivityPresenter.attachView(this);

        setTitle(R.string.ratings);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // A missing or zero id shows an error toast and loads nothing.
        int recipeId = getIntent().getIntExtra(RECIPE_ID, 0);

        if (recipeId == 0) {
            Toast.makeText(this, "Bewertungen konnten nicht geladen werden", Toast.LENGTH_SHORT).show();
        } else {
            loadVotings(recipeId);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy undoes the attachView from onCreate while the activity
        // still exists.
        allRatingsActivityPresenter.detachView();
        super.onDestroy();
    }

    public void loadVotings(int recipeId) {
        allRatingsActivityPresenter.loadVotings(recipeId, current);
    }

    /**
     * Called by the scroll listener; uses the same current value the presenter last set.
     */
    public void loadMoreVotings(int recipeId) {
        allRatingsActivityPresenter.loadMoreVotings(recipeId, current);
    }

    @Override
    public void showCookingAnimation() {
        // A new drawable is set every time and then started; the cast needs the resource to be an
        // animation list.
        loadingAnimationImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cooking_animation_list));
        ((AnimationDrawable)loadingAnimationImage.getDrawable()).start();
        loadingAnimationImage.setVisibility(View.VISIBLE);
    }

    private void showMoreCookingAnimation() {
        loadingMoreAnimationImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cooking_animation_list));
        ((AnimationDrawable)loadingMoreAnimationImage.getDrawable()).start();
    }

    @Override
    public void showMoreLoading() {
        showMoreCookingAnimation();
        // The container holding the footer animation is shown after its frames are started.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingIndicator() {
        loadingAnimationImage.setVisibility(View.GONE);
    }

    @Override
    public void showErrorToast() {
        Toast.makeText(this, getString(R.string.login_error_message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setVotes(List<RecipeVoter> votes) {
        // Appends to the list given in initiateViews, so calling this first throws
        // NullPointerException; the adapter only redraws after notifyAdapter.
        this.votes.addAll(votes);
    }

    @Override
    public void notifyAdapter() {
        ratingsAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideMoreLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void setCurrent(Integer current) {
        this.current = current;
    }

    @Override
    public void initiateViews(List<RecipeVoter> votes, final int recipeId) {
        // Resets paging: loading starts true so no request is made until a scroll sees more items
        // than previousTotal, which is 0 here.
        previousTotal = 0;
        loading = true;
        visibleThreshold = 5;

        this.votes = votes;
        linearManager = new LinearLayoutManager(this);
        ratingsAdapter = new AllRatingsAdapter(this, this.votes);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(ratingsAdapter);
        recyclerView.setLayoutManager(linearManager);

        // Loads the next page once the end of the list comes within visibleThreshold items
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Child count is the number of rows currently laid out, item count the total in
                // the adapter.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = linearManager.getItemCount();
                firstVisibleItem = linearManager.findFirstVisibleItemPosition();

                if (loading) {
                    // A larger total means the awaited page arrived: unlock and remember it, e.g.
                    // 20 items after previousTotal 0 sets previousTotal to 20. If a page adds no
                    // items, loading stays true and nothing more is requested.
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Fires when at most visibleThreshold items lie past the visible window: with 20
                // items, 8 on screen and the first visible at 7, 20 - 8 = 12 <= 7 + 5 = 12, so the
                // next page is requested.
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    loadMoreVotings(recipeId);
                    // Locks after the request so further scroll events do not request the same
                    // page again.
                    loading = true;
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
