/*
 * Hosts the shopping list screen: a list of tabs backed by the presenter's TabLayoutFragment list,
 * and a frame showing the fragment of the selected tab. onCreate builds a preference store, hands
 * it to the presenter, and attaches this activity as its view. It then lets the presenter build
 * the fragments before the tab adapter is created from that same list. Tab clicks and empty-recipe
 * notices arrive as EventBus events and are forwarded to the presenter. The view methods below let
 * it swap the shown fragment, refresh the tab list and report screen views. The bus registration
 * lasts from onCreate to onDestroy.
 */
package de.seltato.kochbar.ui.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lacronicus.easydatastorelib.DatastoreBuilder;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.PreferenceStoreInterface;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.eventbus.PostRecipeTabEmptyEvent;
import de.seltato.kochbar.eventbus.ShoppingListClickEvent;
import de.seltato.kochbar.mvp.mvpview.ShoppingListActivityView;
import de.seltato.kochbar.mvp.presenter.ShoppingListActivityPresenter;
import de.seltato.kochbar.ui.adapter.ShoppingListRecyclerAdapter;
import de.seltato.kochbar.ui.fragment.TabLayoutFragment;
import de.seltato.kochbar.util.IVWReportingUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the shopping list tabs and the fragment of the selected tab.
 */
public class ShoppingListActivity extends BaseActivity implements ShoppingListActivityView {

    /**
     * Typed preference store built in onCreate and passed to the presenter; null until then.
     */
    PreferenceStoreInterface preferenceStoreInterface;
    @BindView(R.id.shopping_list_recycler)
    RecyclerView shoppingListRecycler;
    @BindView(R.id.shopping_list_frame_layout)
    FrameLayout shoppingListFrameLayout;
    Toolbar shoppingListToolbar;
    private ShoppingListRecyclerAdapter recyclerAdapter;
    private ShoppingListActivityPresenter shoppingListActivityPresenter;

    /**
     * The home button opens the navigation drawer from the start edge instead of navigating up;
     * other items fall through to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Delegates to the presenter to drop every recipe tab page.
     */
    public void deleteAllRecipes() {
        shoppingListActivityPresenter.removeAllRecipeTabPages();
    }

    /**
     * Runs for each tab click posted on the bus: shows the fragment for the tab position, reports
     * that position, then hands the adapter the presenter's fragment list again so the tab strip
     * matches its state.
     */
    @Subscribe
    public void handleShoppingListClickEvent(ShoppingListClickEvent shoppingListClickEvent) {
        shoppingListActivityPresenter.selectShoppingListFragment(shoppingListClickEvent.getTabPosition());
        shoppingListActivityPresenter.handleReport(shoppingListClickEvent.getTabPosition());
        shoppingListActivityPresenter.refreshViews();
    }

    /**
     * Removes the tab whose fragment holds the recipe named in the event, and ignores an id of 0.
     * The loop stops at the first match because removing a page shifts the later indices. Tab 0 is
     * selected afterwards so the removed fragment is no longer shown. Example: fragments with
     * recipe ids 12 and 34 and an event for 34 remove index 1 and select index 0.
     */
    @Subscribe
    public void handlePostRecipeTabEmptyEvent(PostRecipeTabEmptyEvent postEmtpyTabEvent) {
        if (postEmtpyTabEvent.getRecipeId() == 0) {
            return;
        }

        List<TabLayoutFragment> tabLayoutFragments = shoppingListActivityPresenter.getFragments();
        for (int i = 0; i < tabLayoutFragments.size(); i++) {
            TabLayoutFragment fragment = tabLayoutFragments.get(i);

            if (fragment.getRecipeId() == postEmtpyTabEvent.getRecipeId()) {
                shoppingListActivityPresenter.removeTabPage(i);
                shoppingListActivityPresenter.selectShoppingListFragment(0);
                break;
            }
        }
    }

    /**
     * Replaces whatever fragment sits in the frame with the given one, sliding in from the right;
     * commit schedules the change rather than running it at once.
     */
    @Override
    public void selectFragment(TabLayoutFragment fragment) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_right_fast, R.anim.exit_left_fast);
        ft.replace(R.id.shopping_list_frame_layout, fragment).commit();
    }

    /**
     * Gives the adapter the presenter's current fragment list so added or removed tabs show up.
     */
    @Override
    public void refreshViews() {
        recyclerAdapter.setFragments(shoppingListActivityPresenter.getFragments());
    }

    @Override
    public void logError(String error) {
        Log.e("error", error);
    }

    /**
     * Report hooks for the first tab, the second tab and, below, a recipe tab identified by its
     * title.
     */
    @Override
    public void reportFirst() {
        IVWReportingUtil.reportShoppingList(this);
    }

    @Override
    public void reportSecond() {
        IVWReportingUtil.reportOwnIngredients(this);
    }

    @Override
    public void reportRecipe(String title) {
        IVWReportingUtil.reportShoppingListRecipe(this, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen's layout is inflated into content_frame of the window's existing layout;
        // ButterKnife binding must follow the inflation or the bound views would not be found.
        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_shopping_list, contentFrameLayout);
        ButterKnife.bind(this);

        preferenceStoreInterface =
                new DatastoreBuilder(PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext()))
                        .create(PreferenceStoreInterface.class);

        // The presenter is attached before initFragments so it has its view during that call, and
        // the fragments must exist before initTabs builds the adapter from them.
        shoppingListActivityPresenter = new ShoppingListActivityPresenter(preferenceStoreInterface);
        shoppingListActivityPresenter.attachView(this);
        shoppingListActivityPresenter.initFragments();

        // register to eventbus
        EventBus.getDefault().register(this);

        // The title set here is read again in onResume to mark the matching drawer entry.
        shoppingListToolbar = findViewById(R.id.baseToolbar);
        shoppingListToolbar.setTitle(R.string.shoppinglist);
        setSupportActionBar(shoppingListToolbar);

        // Display home icon
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        initTabs();
        // Tab 0 is shown first, once the adapter exists.
        shoppingListActivityPresenter.selectShoppingListFragment(0);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops bus events from reaching a presenter whose view is detached.
        EventBus.getDefault().unregister(this);
        shoppingListActivityPresenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The drawer is rebuilt only for a logged-in user, while the drawer item matching the
        // toolbar title is highlighted and the shopping list view is reported on every resume.
        if (UserHelper.isLoggedIn(getApplicationContext())) {
            reloadDrawer();
        }

        setSelectedMenuItem(shoppingListToolbar.getTitle().toString());

        IVWReportingUtil.reportShoppingList(this);
    }

    /**
     * Phones show the tabs as a horizontal strip and other devices as a vertical list, both over
     * the presenter's fragment list.
     */
    private void initTabs() {
        recyclerAdapter = new ShoppingListRecyclerAdapter(this, shoppingListActivityPresenter.getFragments());
        shoppingListRecycler.setAdapter(recyclerAdapter);
        if (KochbarApplication.isPhone()) {
            shoppingListRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        } else {
            shoppingListRecycler.setLayoutManager(new LinearLayoutManager(this));
        }
    }
}
