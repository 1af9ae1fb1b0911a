/*
 * Home screen on the drawer frame. HomePresenter loads the data and calls back into this view to
 * show progress, errors, the offline state, onboarding, compilation tabs and search suggestions.
 * Compilations arrive through showCompilations, which rebuilds the pager and then switches to a
 * compilation id carried by the intent. handleStartIntent runs on creation and on every new
 * intent; it sends a data URI on to DeepLinkActivity or opens the widget's recipe. Each recipe and
 * tip card opens its detail screen with shared-element transitions and the single-top flag.
 */
package de.seltato.kochbar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.GravityCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.gms.security.ProviderInstaller;
import com.google.android.material.tabs.TabLayout;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.model.Compilation;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.SearchSuggestion;
import de.seltato.kochbar.mvp.mvpview.HomeMvpView;
import de.seltato.kochbar.mvp.presenter.HomePresenter;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;
import de.seltato.kochbar.ui.adapter.HomePagerAdapter;
import de.seltato.kochbar.ui.searchview.SearchView;
import de.seltato.kochbar.ui.searchview.SuggestionHeadline;
import de.seltato.kochbar.ui.searchview.SuggestionItem;
import de.seltato.kochbar.ui.searchview.SuggestionRecyclerItem;
import de.seltato.kochbar.ui.tablet.TabletDetailRecipeActivity;
import de.seltato.kochbar.util.SourcePointHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Home screen: one tab of recipe and tip cards per compilation, a search field with suggestions
 * and the offline state. It also opens what it was started for: a deep link from the splash, a
 * compilation tab, or the widget's recipe.
 */
public class HomeActivity extends BaseActivity implements HomeMvpView, SearchView.OnSearchListener {

    @Inject
    PreferencesHelper prefHelper;
    @Inject
    HomePresenter homePresenter;

    KochbarLoadingIndicator homeProgressbar;
    RelativeLayout emptyState;
    SearchView kbSearchView;
    TabLayout homeTabLayout;
    ViewPager viewPager;
    Toolbar homeActivityToolbar;

    private List<Compilation> compilations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_home, contentFrameLayout);
        ButterKnife.bind(this);
        activityComponent().inject(this);
        // The view is attached before any load call, so the presenter's callbacks have a target;
        // it is detached in onDestroy.
        homePresenter.attachView(this);

        setSupportActionBar(homeActivityToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        kbSearchView.setOnSearchListener(this);

        // Runs SourcePointHelper's consent setup over the activity's root content view on each
        // creation.
        new SourcePointHelper(this, (ViewGroup) findViewById(android.R.id.content), null)
                .buildGDPRConsentLib().run();

        // The result comes back through showCompilations, which also handles a compilation id that
        // was in the start intent.
        homePresenter.loadCompilation();
        homePresenter.loadOnBoardinDialog();
        handleStartIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which selectCompilationFromIntent
        // reads; otherwise it would still see the first one.
        setIntent(intent);
        handleStartIntent(intent);
        // If compilations are already shown the tab switches now; if not, showCompilations does it
        // once they arrive.
        selectCompilationFromIntent();
    }

    @Override
    protected void onDestroy() {
        homePresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A deep link (kochbar://…) from the splash goes to DeepLinkActivity; the widget's recipe
     * opens its detail screen.
     */
    private void handleStartIntent(Intent intent) {
        if (intent.getData() != null) {
            Intent deepLinkIntent = new Intent(this, DeepLinkActivity.class);
            deepLinkIntent.setData(intent.getData());
            // Clearing the data means a second pass over this same Intent object starts no second
            // deep link.
            intent.setData(null);
            startActivity(deepLinkIntent);
        } else if (intent.getBooleanExtra("from_widget", false) && intent.getSerializableExtra("recipe") != null) {
            Intent detailsIntent = new Intent(this, KochbarApplication.isPhone()
                    ? DetailRecipeActivity.class : TabletDetailRecipeActivity.class);
            // All extras are copied, including "recipe", so the detail screen reads the same key;
            // removing the flag afterwards only affects this intent.
            detailsIntent.putExtras(intent);
            intent.removeExtra("from_widget");
            startActivity(detailsIntent);
        }
    }

    private void selectCompilationFromIntent() {
        // -1 stands for no id in the intent; a null list means compilations have not loaded yet,
        // and showCompilations retries later.
        int compilationId = getIntent().getIntExtra(DeepLinkActivity.COMPILATION_ID_KEY, -1);
        if (compilations == null || compilationId == -1) {
            return;
        }
        // The first compilation with a matching id decides the tab, e.g. id 7 at index 2 selects
        // tab 2; an unknown id leaves the tab as it is.
        for (int i = 0; i < compilations.size(); i++) {
            if (compilations.get(i).getCompilationId() == compilationId) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    public void onEmptyStateButtonClicked() {
        // The empty-state button simply retries the same load.
        homePresenter.loadCompilation();
    }

    public void startRecipeDetailActivity(View transitionImage, Recipe recipe) {
        startRecipeDetail(recipe, Pair.create(transitionImage, "cardTransition"));
    }

    public void startRecipeDetailActivityAsVideoCard(View transitionImage, View playButton, Recipe recipe) {
        startRecipeDetail(recipe, Pair.create(transitionImage, "cardTransition"),
                Pair.create(playButton, "buttonTransition"));
    }

    public void startTipDetailActivity(View transitionImage, Recipe tip) {
        startTipDetail(tip, Pair.create(transitionImage, "cardTransition"));
    }

    public void startTipDetailActivityAsVideoCard(View transitionImage, View playButton, Recipe tip) {
        startTipDetail(tip, Pair.create(transitionImage, "cardTransition"),
                Pair.create(playButton, "buttonTransition"));
    }

    /**
     * The pairs come from the callers above, either one (the image) or two (the image and the play
     * button).
     */
    @SafeVarargs
    private final void startRecipeDetail(Recipe recipe, Pair<View, String>... sharedViews) {
        Intent detailsIntent = new Intent(this, KochbarApplication.isPhone()
                ? DetailRecipeActivity.class : TabletDetailRecipeActivity.class);
        detailsIntent.putExtra("recipe", recipe);
        startWithTransition(detailsIntent, sharedViews);
    }

    @SafeVarargs
    private final void startTipDetail(Recipe tip, Pair<View, String>... sharedViews) {
        Intent intent = new Intent(this, DetailTipActivity.class);
        intent.putExtra("tip", tip);
        startWithTransition(intent, sharedViews);
    }

    @SafeVarargs
    private final void startWithTransition(Intent intent, Pair<View, String>... sharedViews) {
        // setFlags replaces any earlier flags; SINGLE_TOP hands the intent to an instance already
        // on top instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedViews).toBundle());
    }

    @Override
    public void onQueryChanged(String query) {
        // Every text change goes to the presenter, which answers through the suggestion callbacks
        // below.
        homePresenter.loadSearchRecipe(query);
    }

    @Override
    public void onQuerySubmitted(String query) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("searchQuery", query);
        startActivity(intent);
    }

    @Override
    public void showProgress(boolean show) {
        homeProgressbar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showErrorMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCompilations(List<Compilation> compilationList) {
        compilations = compilationList;
        // Each call builds a new adapter, so a reload replaces all pages and tabs.
        viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), compilationList));
        homeTabLayout.setupWithViewPager(viewPager);
        // The loop is bounded by both counts, so a mismatch names only the tabs that exist.
        for (int i = 0; i < compilationList.size() && i < homeTabLayout.getTabCount(); i++) {
            homeTabLayout.getTabAt(i).setText(compilationList.get(i).getName());
        }
        selectCompilationFromIntent();
    }

    @Override
    public void refreshCompilation() {
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void showNoInternetConnection(boolean isOffline) {
        emptyState.setVisibility(isOffline ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOnboardingDialog() {
        startActivity(new Intent(this, OnBoardingActivity.class));
    }

    @Override
    public void showSearchRecipes(List<SearchSuggestion> searchRecipes) {
        List<SuggestionRecyclerItem> items = new ArrayList<>();
        // An empty result shows no headline and clears the list.
        if (!searchRecipes.isEmpty()) {
            items.add(new SuggestionHeadline("Vorschläge"));
            for (SearchSuggestion suggestion : searchRecipes) {
                items.add(new SuggestionItem(suggestion.getName()));
            }
        }
        kbSearchView.showSuggestions(items);
    }

    @Override
    public void showSearchedRecipesFromPrefs(List<String> recipes) {
        List<SuggestionRecyclerItem> items = new ArrayList<>();
        // The "recently searched" headline is shown even when the list is empty.
        items.add(new SuggestionHeadline("Zuletzt gesucht"));
        for (String recipe : recipes) {
            items.add(new SuggestionItem(recipe));
        }
        kbSearchView.showSuggestions(items);
    }

    /**
     * Older devices may lack a current TLS provider; after installing one the compilations are
     * loaded again.
     */
    @Override
    public void tryInstallTLS() {
        try {
            // installIfNeeded throws when it cannot update the provider, so the reload below runs
            // only after a successful install.
            ProviderInstaller.installIfNeeded(getApplicationContext());
            homePresenter.loadCompilation();
        } catch (Exception e) {
            // Any failure here shows the offline empty state, whose button retries
            // loadCompilation.
            showNoInternetConnection(true);
        }
    }
}
