/*
 * Shows the subcategories of one category in a grid, taking the category from the launch intent's
 * serialized extra under CATEGORY_KEY. The grid's layout manager is made first and is attached
 * together with the adapter only when a category arrived. The toolbar shows the category title or
 * a default, and each resume reports the category view.
 */
package de.seltato.kochbar.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.firebase.FirebaseAnalyticsHelper;
import de.seltato.kochbar.model.CategoryResult;
import de.seltato.kochbar.ui.adapter.CategoryRecyclerAdapter;
import de.seltato.kochbar.util.IVWReportingUtil;

/**
 * Activity showing the subcategories of a main category.
 */
public class SubCategoryActivity extends KochbarAppActivity {

    /**
     * Item view types of the adapter that the span lookups widen across the grid.
     */
    public static final int CATEGORY_MAIN_TEASER = 0;
    // Item view types of the category adapter
    public static final int EMS_TOP_AD = 2;
    public static final int EMS_BOTTOM_AD = 3;
    public static final String CATEGORY_KEY = "categoryKey";
    /**
     * Created before any category is read so loadCategoriesFromExtras can attach it.
     */
    private GridLayoutManager gridManager;
    @BindView(R.id.sub_category_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.sub_category_toolbar)
    Toolbar mToolbar;
    private CategoryRecyclerAdapter categoryRecyclerAdapter;
    /**
     * Null when the intent had no category; then no adapter is set and onResume reports nothing.
     */
    private CategoryResult categoryResult;
    private String title;

    /**
     * Home acts as back, returning to the previous screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        ButterKnife.bind(this);

        initGridLayoutManager();

        // Default title, replaced by the category title when one is present; a category without a
        // title also skips the analytics event.
        title = getString(R.string.navigation_drawer_categories);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.categoryResult = (CategoryResult) extras.getSerializable(CATEGORY_KEY);

            if (categoryResult != null) {
                loadCategoriesFromExtras(categoryResult);

                if (categoryResult.getTitle() != null) {
                    FirebaseAnalyticsHelper.getInstance(this).selectCategory(categoryResult.getTitle());
                    title = categoryResult.getTitle();
                }
            }
        }

        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // report category access
        if (categoryResult != null) {
            IVWReportingUtil.reportSubCategory(this, categoryResult.getTitle());
        }
    }

    private void loadCategoriesFromExtras(CategoryResult catResult) {
        categoryRecyclerAdapter = new CategoryRecyclerAdapter(catResult, this);

        // The layout manager is attached only together with the adapter, so the span lookups,
        // which read categoryRecyclerAdapter, never run before it exists.
        mRecyclerView.setLayoutManager(gridManager);
        mRecyclerView.setAdapter(categoryRecyclerAdapter);
    }

    /**
     * Phones use two columns, with the teaser and both ad types spanning the full width. Other
     * devices use three columns where only the bottom ad spans the width, so a top ad or teaser
     * takes one cell. Example on a phone: teaser, two categories and a bottom ad fill three rows
     * of one, two and one items.
     */
    private void initGridLayoutManager() {
        if (KochbarApplication.isPhone()) {
            gridManager = new GridLayoutManager(this, 2);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = categoryRecyclerAdapter.getItemViewType(position);

                    switch (viewType) {
                        case CATEGORY_MAIN_TEASER:
                        case EMS_TOP_AD:
                        case EMS_BOTTOM_AD:
                            return 2;
                        default:
                            return 1;
                    }
                }
            });
        } else {
            gridManager = new GridLayoutManager(this, 3);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = categoryRecyclerAdapter.getItemViewType(position);

                    switch (viewType) {
                        case EMS_BOTTOM_AD:
                            return 3;
                        default:
                            return 1;
                    }
                }
            });
        }
    }
}
