/*
 * Shows the cards of one compilation in a RecyclerView: a single-column list on phones and a
 * three-column grid on other devices. The caller sets the compilation and item list first;
 * onCreateView then injects and attaches the presenter, builds the layout manager, and creates an
 * adapter from the compilation and the stored user login. On each scroll the last completely
 * visible position is found. When it changes and the fragment is menu-visible, it is reported to
 * analytics, along with a separate report when that card is the more-content card. Tapping the
 * cover card scrolls the list past it.
 */
package de.seltato.kochbar.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.model.Compilation;
import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.kochbar.model.carditem.CardRecyclerItem;
import de.seltato.kochbar.mvp.mvpview.HomeCardRecyclerFragmentView;
import de.seltato.kochbar.mvp.presenter.HomeCardRecyclerFragmentPresenter;
import de.seltato.kochbar.ui.activity.BaseActivity;
import de.seltato.kochbar.ui.adapter.CardRecyclerAdapter;
import de.seltato.kochbar.util.AnalyticsReportingUtil;

import java.util.List;

import javax.inject.Inject;

public class HomeCardRecyclerFragment extends TaggedFragment implements CardRecyclerAdapter.OnCoverItemScrollListener, HomeCardRecyclerFragmentView {

    private final static String TAG = "HomeCardRecyclerFragment";

    @Inject
    HomeCardRecyclerFragmentPresenter homeCardRecyclerFragmentPresenter;

    @BindView(R.id.homeCardRecycler)
    RecyclerView homeCardRecycler;
    private CardRecyclerAdapter cardAdapter;
    private List<CardRecyclerItem> itemList;
    private Compilation compilation;
    /**
     * Position of the last completely visible card, or -1 (RecyclerView.NO_POSITION) when none is
     * fully visible.
     */
    private int currentScrollItem;
    /**
     * Starts at -1, so the first real position found always counts as a change.
     */
    private int lastCompletelyVisibleItem = -1;
    /**
     * Mirrors setMenuVisibility and gates every analytics report in logResult.
     */
    private boolean isVisible = false;
    private Unbinder unbinder;
    private GridLayoutManager gridManager;
    private LinearLayoutManager llm;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_card_recycler, container, false);
        unbinder = ButterKnife.bind(this, view);
        ((BaseActivity) getActivity()).activityComponent().inject(this);
        homeCardRecyclerFragmentPresenter.attachView(this);
        initPresenter();
        // The layout manager is set before the adapter; the grid's span lookup calls the adapter
        // only when it lays out items, by which point cardAdapter is assigned.
        createLayoutManager();
        Login user = UserHelper.read(getContext());
        cardAdapter = new CardRecyclerAdapter(compilation, getContext(), user);
        cardAdapter.setCoverItemListener(this);
        homeCardRecycler.setAdapter(cardAdapter);
        cardAdapter.setItemList(itemList);
        homeCardRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                findCurrentScrollItem();
                // Example: if position 2 was last logged and scrolling makes 3 fully visible, 3
                // differs from 2, so it is reported; further small scrolls that keep 3 fully
                // visible report nothing more.
                if (currentScrollItem != -1 && currentScrollItem != lastCompletelyVisibleItem) {
                    if (cardAdapter.getItemViewType(currentScrollItem) == CardRecyclerItem.Type.ITEM_MORE_CONTENT.ordinal()) {
                        AnalyticsReportingUtil.reportMoreContentVisible(getContext(), compilation.getName());
                    }
                    logResult();
                }
            }
        });
        // Uses the position found while the layout manager was being created, before any
        // scrolling.
        if (currentScrollItem != -1) {
            logResult();
        }
        return view;
    }

    /**
     * Reads from whichever manager createLayoutManager built, since the same isPhone check decides
     * the branch in both places; the other manager field stays null.
     */
    private void findCurrentScrollItem() {
        if (KochbarApplication.isPhone()) {
            currentScrollItem = llm.findLastCompletelyVisibleItemPosition();
        } else {
            currentScrollItem = gridManager.findLastCompletelyVisibleItemPosition();
        }
    }

    /**
     * Position is recorded as logged only when it is actually reported, so a change seen while
     * hidden is still reported after the fragment becomes visible and is scrolled again.
     */
    public void logResult() {
        if (isVisible) {
            AnalyticsReportingUtil.reportHomeScroll(getContext(), compilation.getName(), currentScrollItem);
            lastCompletelyVisibleItem = currentScrollItem;
        }
    }

    private void createLayoutManager() {
        if (KochbarApplication.isPhone()) {
            createLinearLayoutManager();
        } else {
            createGridLayoutManager();
        }
    }

    private void createLinearLayoutManager() {
        llm = new LinearLayoutManager(getContext());
        findCurrentScrollItem();
        homeCardRecycler.setLayoutManager(llm);
    }

    private void createGridLayoutManager() {
        gridManager = new GridLayoutManager(getContext(), 3);
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = cardAdapter.getItemViewType(position);
                // Example in the three-column grid: items of view type 0 or 3 take all 3 spans and
                // fill a row, while any other type takes 1 span, so three of them share a row.
                if (type == 0 || type == 3) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        findCurrentScrollItem();
        homeCardRecycler.setLayoutManager(gridManager);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // The adapter of a pager calls this when the page becomes current or leaves, which turns
        // analytics reporting on or off.
        this.isVisible = visible;
    }

    @Override
    public void setItemList(List<CardRecyclerItem> itemList) {
        this.itemList = itemList;
    }

    public void setCompilation(Compilation compilation) {
        this.compilation = compilation;
    }

    public void initPresenter() {
        // Returns silently when injection has not happened yet; otherwise the presenter is
        // initialised with whatever compilation is set at that moment.
        if (homeCardRecyclerFragmentPresenter == null) {
            return;
        }
        homeCardRecyclerFragmentPresenter.initPresenter(compilation);
    }

    @Override
    public void logError(String msg) {
        Log.e("error", msg);
    }

    @Override
    public int getCompilationID() {
        // Requires setCompilation to have been called; a null compilation throws here.
        return compilation.getCompilationId();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the adapter's subscriptions before the views are unbound, so they do not
        // outlive the view.
        if (cardAdapter != null) {
            cardAdapter.unsubscribeCompositeSubscription();
        }
        unbinder.unbind();
    }

    @Override
    public void onClickCoverItem() {
        // Scrolls down by the height of the first child plus 10 pixels; for a cover card 600 px
        // tall that is a smooth scroll of 610 px.
        int coverItemHeight = homeCardRecycler.getLayoutManager().getChildAt(0).getHeight();
        homeCardRecycler.smoothScrollBy(0, coverItemHeight + 10);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
