/*
 * Cookbook screen on the drawer frame, with a two-page pager whose tabs are favourites and own
 * recipes. A search field above them offers suggestions and opens SearchActivity on submit. Each
 * query change cancels the previous suggestion request before starting a new one, so only the
 * newest answer is shown. Returning to the screen after it was stopped refreshes both pages.
 * Recipe taps from the pages open the phone or tablet detail screen with a shared-image
 * transition.
 */
package de.seltato.kochbar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.GravityCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.SearchSuggestion;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;
import de.seltato.kochbar.ui.adapter.CookbookPagerAdapter;
import de.seltato.kochbar.ui.searchview.SearchView;
import de.seltato.kochbar.ui.searchview.SuggestionItem;
import de.seltato.kochbar.ui.searchview.SuggestionRecyclerItem;
import de.seltato.kochbar.ui.tablet.TabletDetailRecipeActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's cookbook: tab 0 the favourite recipes, tab 1 the own recipes, with the recipe search
 * field above them.
 */
public class CookbookActivity extends BaseActivity implements SearchView.OnSearchListener {

    @Inject
    PreferencesHelper prefHelper;
    @Inject
    KochbarService service;

    SearchView kbSearchView;

    private CookbookPagerAdapter pagerAdapter;
    private Subscription suggestionSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        // The content goes into the frame that BaseActivity's layout supplies, so super.onCreate
        // has to run before this.
        getLayoutInflater().inflate(R.layout.activity_cookbook, contentFrameLayout);
        ButterKnife.bind(this);
        activityComponent().inject(this);

        // toolbar and drawerLayout are the fields BaseActivity set up.
        toolbar.setTitle(getString(R.string.navigation_drawer_cookbook));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        kbSearchView.setOnSearchListener(this);

        ViewPager pager = findViewById(R.id.cookbook_view_pager);
        TabLayout tabLayout = findViewById(R.id.cookbook_tab_layout);
        // setupWithViewPager makes one tab per page, so the count of 2 guarantees the tabs at
        // indices 0 and 1 used below.
        pagerAdapter = new CookbookPagerAdapter(getSupportFragmentManager(), 2);
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);
        tabLayout.getTabAt(0).setText("Favoriten");
        tabLayout.getTabAt(1).setText("Meine Rezepte");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title must equal the drawer entry text exactly for the entry to be marked.
        setSelectedMenuItem(getString(R.string.navigation_drawer_cookbook));
    }

    /**
     * Back from the login screen the lists are loaded again for the now logged-in user.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs after any stop, not only after login, so every return from another screen
        // reloads the lists.
        pagerAdapter.refreshItems();
    }

    @Override
    protected void onDestroy() {
        if (suggestionSubscription != null) {
            suggestionSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home opens the drawer here instead of navigating up.
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void startRecipeDetailActivity(View transitionImage, View playButton, Recipe recipe) {
        Intent detailsIntent = new Intent(this, KochbarApplication.isPhone()
                ? DetailRecipeActivity.class : TabletDetailRecipeActivity.class);
        detailsIntent.putExtra("recipe", recipe);
        Pair<View, String> image = Pair.create(transitionImage, "cardTransition");
        // Without a play button only the image is shared; with one, its view travels under
        // "buttonTransition" as well.
        ActivityOptionsCompat options = playButton == null
                ? ActivityOptionsCompat.makeSceneTransitionAnimation(this, image)
                : ActivityOptionsCompat.makeSceneTransitionAnimation(this, image,
                        Pair.create(playButton, "buttonTransition"));
        startActivity(detailsIntent, options.toBundle());
    }

    public void startLoginActivity() {
        showLoginActivity();
    }

    public void startHomeActivity() {
        showHomeActivity();
    }

    @Override
    public void onQueryChanged(String query) {
        // Cancelling the older request keeps a slow earlier reply from overwriting suggestions for
        // the newer text.
        if (suggestionSubscription != null) {
            suggestionSubscription.unsubscribe();
        }
        // A blank query such as "   " clears the suggestions without a request.
        if (query.trim().isEmpty()) {
            kbSearchView.showSuggestions(new ArrayList<>());
            return;
        }
        // The query is trimmed and lower-cased first, e.g. " Pasta " asks for "pasta".
        suggestionSubscription = service.getSuggestedQuerys(query.toLowerCase().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(suggestions -> {
                    List<SuggestionRecyclerItem> items = new ArrayList<>();
                    for (SearchSuggestion suggestion : suggestions) {
                        items.add(new SuggestionItem(suggestion.getName()));
                    }
                    kbSearchView.showSuggestions(items);
                }, error -> kbSearchView.showSuggestions(new ArrayList<>()));
    }

    @Override
    public void onQuerySubmitted(String query) {
        // The submitted text goes to the search screen untrimmed.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("searchQuery", query);
        startActivity(intent);
    }
}
