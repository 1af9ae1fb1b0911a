/*
 * Connects a HomeActivity's view fields and its empty-state button to the views of a layout, and
 * later releases them. The one-argument constructor searches the whole window by passing the decor
 * view to the two-argument constructor. That constructor assigns each field by id and installs a
 * click listener that calls back into the activity. unbind undoes both and may run only once per
 * instance, so it must follow construction and never be repeated.
 */
package de.seltato.kochbar.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import de.seltato.kochbar.R;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;
import de.seltato.kochbar.ui.searchview.SearchView;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    /**
     * Kept only so unbind can detach the click listener, which holds a reference to the activity.
     */
    private View emptyStateButtonView;

    public HomeActivity_ViewBinding(HomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the source hierarchy or the view is not of
        // the stated class; the quoted text names the field in that error.
        target.homeProgressbar = Utils.findRequiredViewAsType(source, R.id.homeProgressbar, "field 'homeProgressbar'", KochbarLoadingIndicator.class);
        target.emptyState = Utils.findRequiredViewAsType(source, R.id.search_no_internet_connection, "field 'emptyState'", RelativeLayout.class);
        target.kbSearchView = Utils.findRequiredViewAsType(source, R.id.kochbar_searchview, "field 'kbSearchView'", SearchView.class);
        target.homeTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'homeTabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
        target.homeActivityToolbar = Utils.findRequiredViewAsType(source, R.id.baseToolbar, "field 'homeActivityToolbar'", Toolbar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.buttonKeinNetz, "method 'onEmptyStateButtonClicked'");
        emptyStateButtonView = view;
        // The debouncing listener drops taps that arrive before the previous one has been handled,
        // so onEmptyStateButtonClicked does not fire repeatedly for one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmptyStateButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // A second unbind fails here because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeProgressbar = null;
        target.emptyState = null;
        target.kbSearchView = null;
        target.homeTabLayout = null;
        target.viewPager = null;
        target.homeActivityToolbar = null;

        // Removing the listener ends its captured reference to the former target activity.
        emptyStateButtonView.setOnClickListener(null);
        emptyStateButtonView = null;
    }
}
