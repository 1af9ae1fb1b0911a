/*
 * Dialog for refining a recipe search: the user picks one of three sort keys and can tick include
 * and exclude filters suggested by the search service for the query. onCreateView injects
 * kochbarService, restores the sort button from the sort field, and either starts loading
 * suggestions or hides the filter section. OK reports the sort choice to analytics, copies the
 * selected filters and sort into the hosting ChipCategorySearchActivity or SearchActivity, starts
 * a reload there and dismisses. setHasIncludeExclude, setCategorySearch and setUserId must be
 * called before the view is created and before OK, since those paths read the flags. Pending
 * requests live in compositeSubscription, which onDestroy unsubscribes.
 */
package de.seltato.kochbar.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.FilterItem;
import de.seltato.kochbar.model.SearchResult;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;
import de.seltato.kochbar.ui.activity.ChipCategorySearchActivity;
import de.seltato.kochbar.ui.activity.SearchActivity;
import de.seltato.kochbar.ui.adapter.FilterRecyclerAdapter;
import de.seltato.kochbar.util.AnalyticsReportingUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FilterDialogFragment extends KochbarDialogFragment {

    @Inject
    KochbarService kochbarService;

    /**
     * This is static, so each newInstance call overwrites it for all instances. The dialog reads
     * its own query from the arguments, so a recreated fragment keeps the value it was created with.
     */
    static String searchQuery;

    private static final String ARG_SEARCH_QUERY = "search_query";

    public static final String TAG = "FilterDialogFragment";

    /**
     * Rebuilt from the ticked suggestions on each OK press in the plain search path and then
     * handed to SearchActivity.
     */
    private List<String> includes;
    private List<String> excludes;
    /**
     * Holds one of "_score", "length" or "rates"; the filter buttons set it, and setSortButton and
     * onOkClicked read it.
     */
    private String sort;

    @BindView(R.id.filter_button_1)
    AppCompatButton filterButton1;
    @BindView(R.id.filter_button_2)
    AppCompatButton filterButton2;
    @BindView(R.id.filter_button_3)
    AppCompatButton filterButton3;

    @BindView(R.id.recycler_include)
    RecyclerView recyclerInclude;
    @BindView(R.id.recycler_exclude)
    RecyclerView recyclerExclude;
    @BindView(R.id.include_progressbar)
    KochbarLoadingIndicator includeProgressbar;
    @BindView(R.id.exclude_progressbar)
    KochbarLoadingIndicator excludeProgressbar;

    @BindView(R.id.include_exclude_wrapper)
    LinearLayout includeExcludeWrapper;

    /**
     * Filled only once per fragment instance, so the FilterItem selection state survives when
     * getFilters runs again.
     */
    List<FilterItem> suggestedIncludes;
    List<FilterItem> suggestedExcludes;

    /**
     * When false, no suggestions are loaded, and OK loads the user's special recipes with userId
     * instead of a normal search.
     */
    private boolean hasIncludeExclude;
    private boolean isCategorySearch;
    /**
     * The field current is not read here; getFilteredSearchResults uses a local variable of the
     * same name.
     */
    private Integer current, userId;

    /**
     * Created in onCreateView before getFilters needs it, so it must exist before any request is
     * added.
     */
    private CompositeSubscription compositeSubscription;

    public FilterDialogFragment() {
        // Required public no-arg constructor
        includes = new ArrayList<>();
        excludes = new ArrayList<>();
        // The default sort, so button 1 starts selected and the analytics label starts as
        // "Relevanz".
        sort = "_score";
        hasIncludeExclude = true;
        isCategorySearch = false;

        suggestedIncludes = new ArrayList<>();
        suggestedExcludes = new ArrayList<FilterItem>();
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param searchQuery Search query that should be filtered
     * @return A new instance of fragment FilterDialogFragment.
     */
    public static FilterDialogFragment newInstance(String searchQuery) {
        FilterDialogFragment fragment = new FilterDialogFragment();
        // The query is also stored in the arguments, which onCreateView prefers over the static
        // field.
        FilterDialogFragment.searchQuery = searchQuery;
        Bundle args = new Bundle();
        args.putString(ARG_SEARCH_QUERY, searchQuery);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Cancels any pending suggestion request so its callbacks no longer touch views after the
        // fragment is gone.
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }

    @OnClick(R.id.filter_dialog_ok)
    public void onOkClicked() {
        String analyticsLabel;
        // Maps the sort key to an analytics label; an unexpected key is reported as "Relevanz",
        // the same as "_score".
        switch (sort) {
            case "_score":
                analyticsLabel = "Relevanz";
                break;
            case "length":
                analyticsLabel = "Dauer";
                break;
            case "rates":
                analyticsLabel = "Bewertung";
                break;
            default:
                analyticsLabel = "Relevanz";
                break;
        }
        AnalyticsReportingUtil.reportSearchFilterActivated(getActivity(), analyticsLabel);
        getFilteredSearchResults();
    }

    @OnClick(R.id.filter_dialog_cancel)
    public void onCancelClicked() {
        this.dismiss();
    }

    @OnClick(R.id.filter_button_1)
    public void onFilterButton1Clicked() {
        // The three buttons act like a radio group: each handler selects its own button, deselects
        // the other two and stores the matching sort key.
        filterButton1.setSelected(true);
        filterButton2.setSelected(false);
        filterButton3.setSelected(false);
        sort = "_score";
    }

    @OnClick(R.id.filter_button_2)
    public void onFilterButton2Clicked() {
        filterButton1.setSelected(false);
        filterButton2.setSelected(true);
        filterButton3.setSelected(false);
        sort = "length";
    }

    @OnClick(R.id.filter_button_3)
    public void onFilterButton3Clicked() {
        filterButton1.setSelected(false);
        filterButton2.setSelected(false);
        filterButton3.setSelected(true);
        sort = "rates";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_filter, container, false);
        ButterKnife.bind(this, view);

        // Clearing the dialog window background lets the layout's own shape show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Injection must precede getFilters, which calls kochbarService.
        fragmentComponent().inject(this);

        this.compositeSubscription = new CompositeSubscription();

        // Reflects the sort field in the buttons, so a recreated view shows the sort chosen
        // earlier on this instance.
        setSortButton();

        if (hasIncludeExclude) {
            // The argument is used whenever the key is present, even if its value is null; the
            // static field is only a fallback when there are no arguments or no such key.
            this.getFilters(getArguments() != null && getArguments().containsKey(ARG_SEARCH_QUERY)
                    ? getArguments().getString(ARG_SEARCH_QUERY) : searchQuery);
        } else {
            this.hideIncludeExclude();
        }

        return view;
    }

    public void setHasIncludeExclude(boolean hasIncludeExclude) {
        this.hasIncludeExclude = hasIncludeExclude;
    }

    public void setCategorySearch(boolean categorySearch) {
        isCategorySearch = categorySearch;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void hideIncludeExclude() {
        this.includeExcludeWrapper.setVisibility(View.GONE);
    }

    public void showProgressbars() {
        this.includeProgressbar.setVisibility(View.VISIBLE);
        this.excludeProgressbar.setVisibility(View.VISIBLE);
    }

    public void hideProgressbars() {
        this.includeProgressbar.setVisibility(View.GONE);
        this.excludeProgressbar.setVisibility(View.GONE);
    }

    /**
     * Sets the buttons for the sort parameter to
     * the values saved in the sort variable.
     */
    private void setSortButton() {
        // An unknown sort value matches no case and leaves all three buttons unselected.
        switch (sort) {
            case "_score":
                this.onFilterButton1Clicked();
                break;
            case "length":
                this.onFilterButton2Clicked();
                break;
            case "rates":
                this.onFilterButton3Clicked();
                break;
        }
    }

    private void getFilters(String query) {
        showProgressbars();
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the views may be touched.
        this.compositeSubscription.add(this.kochbarService.getSearchRecipes(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (SearchResult result) -> {
                            // This local list shadows the excludes field, which is not changed
                            // here.
                            List<String> excludes = result.getSearch().getSuggestedExcludes();
                            // New items are added only while the list is empty, so a repeated
                            // response cannot duplicate suggestions or reset their ticked state.
                            if (this.suggestedExcludes.size() == 0) {
                                for (String e : excludes) {
                                    this.suggestedExcludes.add(new FilterItem(e));
                                }
                            }

                            List<String> includes = result.getSearch().getSuggestedIncludes();
                            if (this.suggestedIncludes.size() == 0) {
                                for (String i : includes) {
                                    this.suggestedIncludes.add(new FilterItem(i));
                                }
                            }

                            // New adapters are attached each time over the same item lists; each
                            // layout manager scrolls horizontally with two rows.
                            recyclerInclude.setAdapter(new FilterRecyclerAdapter(suggestedIncludes));
                            recyclerInclude.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));

                            recyclerExclude.setAdapter(new FilterRecyclerAdapter(suggestedExcludes));
                            recyclerExclude.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));

                            hideProgressbars();
                        },
                        e -> {
                            // On failure the progress bars are hidden and a short toast is shown;
                            // the recyclers are left as they were.
                            hideProgressbars();
                            Toast.makeText(getActivity(), "Filter konnten nicht geladen werden", Toast.LENGTH_SHORT).show();
                        }
                )
        );
    }

    private void getFilteredSearchResults() {
        // Both lists are cleared first, so each OK press rebuilds them from the current ticks
        // instead of adding to the earlier result.
        this.includes.clear();
        this.excludes.clear();
        // This local value 0 is passed to the activity as current with every new filter or sort
        // choice.
        Integer current = 0;
        // The category path passes only the sort and current, ignoring ticked filters, and assumes
        // the host is a ChipCategorySearchActivity.
        if (isCategorySearch) {
            ((ChipCategorySearchActivity) getActivity()).setSort(sort);
            ((ChipCategorySearchActivity) getActivity()).setCurrent(current);
            ((ChipCategorySearchActivity) getActivity()).loadSearchResults();
        } else {
            for (FilterItem item : this.suggestedIncludes) {
                if (item.isSelected()) {
                    this.includes.add(item.getFilterName());
                }
            }

            for (FilterItem item : this.suggestedExcludes) {
                if (item.isSelected()) {
                    this.excludes.add(item.getFilterName());
                }
            }

            // The count shown by the activity is the sum of both lists, for example 2 includes and
            // 1 exclude give 3.
            int filterCount = this.includes.size() + this.excludes.size();
            ((SearchActivity) getActivity()).setFilterCount(filterCount);
            ((SearchActivity) getActivity()).setIncludes(this.includes);
            ((SearchActivity) getActivity()).setExcludes(this.excludes);
            ((SearchActivity) getActivity()).setSort(sort);
            ((SearchActivity) getActivity()).setCurrent(current);
            // hasIncludeExclude chooses the loader: false loads the special user recipes for
            // userId, true runs the normal search.
            if (!hasIncludeExclude) {
                ((SearchActivity) getActivity()).loadSpecialUserRecipes(userId);
            } else {
                ((SearchActivity) getActivity()).loadSearchResults();
            }
        }
        // Both paths dismiss the dialog after starting the load in the activity.
        this.dismiss();

    }
}
