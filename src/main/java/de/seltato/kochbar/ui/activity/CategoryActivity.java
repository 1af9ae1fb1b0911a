/*
 * Shows categories in a grid placed inside the activity's content frame, with an injected
 * presenter doing the loading. onCreate binds the views, injects, attaches itself to the presenter
 * and then asks for categories, and onDestroy detaches it again. showCategories and the two
 * empty-state methods are the view callbacks the presenter can use. The grid manager is built
 * before any data arrives and is attached together with a fresh adapter each time showCategories
 * gets a non-empty result. The network state is checked again on every resume to show or hide the
 * no-connection panel.
 */
package de.seltato.kochbar.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.model.CategoryResult;
import de.seltato.kochbar.mvp.mvpview.CategoryActivityView;
import de.seltato.kochbar.mvp.presenter.CategoryActivityPresenter;
import de.seltato.kochbar.ui.adapter.CategoryRecyclerAdapter;
import de.seltato.kochbar.util.IVWReportingUtil;
import de.seltato.kochbar.util.Util;

import javax.inject.Inject;

public class CategoryActivity extends BaseActivity implements CategoryActivityView {

	/**
	 * View types the span lookup compares against the adapter's getItemViewType, so they must
	 * match what the adapter returns; any other type falls to the default single span.
	 */
	public static final int CATEGORY_MAIN_TEASER = 0;
	public static final int EMS_TOP_AD = 2;
	public static final int EMS_BOTTOM_AD = 3;

	@Inject
	CategoryActivityPresenter categoryActivityPresenter;

	@BindView(R.id.categoryRecycler)
	RecyclerView categoryRecycler;
	@BindView(R.id.category_no_internet_connection)
	RelativeLayout noInternetConnection;
	@BindView(R.id.baseToolbar)
	Toolbar toolbar;

	private CategoryRecyclerAdapter categoryRecyclerAdapter;
	private GridLayoutManager gridManager;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home button opens the navigation drawer from the start edge instead of
				// navigating up.
				drawerLayout.openDrawer(GravityCompat.START);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}


	@OnClick(R.id.button_reload)
	public void onReloadButtonClicked() {
		// Repeats the same presenter request used at start-up; this does not itself hide the
		// no-connection panel.
		loadCategoriesFromConfig();
	}


	@Override
	public void loadCategoriesFromConfig() {
		categoryActivityPresenter.loadCategoriesFromConfig();
	}

	@Override
	public void showCategories(CategoryResult categoryResult) {
		// A null result, a null list or an empty list leaves the current adapter and grid
		// untouched.
		if (categoryResult != null
				&& categoryResult.getCategories() != null
				&& categoryResult.getCategories().size() != 0
				) {
			// The adapter field is set before the layout manager is attached, so the span lookup,
			// which reads this field, does not see null during layout.
			categoryRecyclerAdapter = new CategoryRecyclerAdapter(categoryResult, getApplicationContext());
			categoryRecycler.setLayoutManager(gridManager);
			categoryRecycler.setAdapter(categoryRecyclerAdapter);
		}
	}

	@Override
	public void showEmptyState() {
		// The field is null once the view bindings have been cleared, so calls that arrive after
		// that are ignored.
		if (noInternetConnection == null) return;
		noInternetConnection.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideEmptyState() {
		if (noInternetConnection == null) return;
		noInternetConnection.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout contentFrameLayout = findViewById(de.seltato.kochbar.R.id.content_frame);
		// The layout is inflated into the frame before ButterKnife.bind, so the views it looks up
		// exist when binding runs.
		getLayoutInflater().inflate(R.layout.activity_category, contentFrameLayout);

		ButterKnife.bind(this);
		activityComponent().inject(this);

		// The view must be attached before loadCategoriesFromConfig so the presenter has a target
		// for its callbacks, and the grid manager must exist before showCategories can use it.
		categoryActivityPresenter.attachView(this);
		initGridLayoutManager();

		loadCategoriesFromConfig();
		// The title is set before setSupportActionBar so the action bar picks it up.
		toolbar.setTitle(getString(R.string.navigation_drawer_categories));
		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setSelectedMenuItem(getString(R.string.navigation_drawer_categories));
		// Runs on every resume, so coming back with a connection hides the panel and reports the
		// category screen again.
		checkNetworkConnection();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		categoryActivityPresenter.detachView();
	}

	private void checkNetworkConnection() {
		// Reporting happens only when connected; without a connection only the empty state is
		// shown.
		if (!Util.INSTANCE.hasNetworkConnection(this)) {
			showEmptyState();
		} else {
			IVWReportingUtil.reportCategory(this);
			hideEmptyState();

		}
	}

	// Teasers and ads take the full row, categories share it
	private void initGridLayoutManager() {

		// Phones get two columns, where teaser, top ad and bottom ad each span both and categories
		// take one cell, e.g. teaser, cat, cat gives rows [teaser] [cat cat]. Otherwise there are
		// three columns, only the bottom ad spans all three, and every other type, including the
		// teaser, takes one cell.
		if (KochbarApplication.isPhone()) {
			gridManager = new GridLayoutManager(this, 2);
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					switch (categoryRecyclerAdapter.getItemViewType(position)) {
						case CATEGORY_MAIN_TEASER:
							return 2;
						case EMS_TOP_AD:
							return 2;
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
					switch (categoryRecyclerAdapter.getItemViewType(position)) {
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
