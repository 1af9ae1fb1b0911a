/*
 * Connects the search activity's layout to its annotated fields and click handlers. The
 * constructor looks up each required view under the source view, failing with the quoted field or
 * method name when an id is missing or the view has another type, and writes it into the activity
 * field. It then wires the reload button and filter icon to their handler methods and keeps those
 * two views so unbind can detach the listeners. unbind may run only once.
 */
package de.seltato.kochbar.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;

public class ChipCategorySearchActivity_ViewBinding implements Unbinder {
  private ChipCategorySearchActivity target;

  private View view2131230905;

  private View view2131231708;

  public ChipCategorySearchActivity_ViewBinding(ChipCategorySearchActivity target) {
    // Uses the window's decor view as root, so lookups cover the whole activity layout, toolbar
    // included.
    this(target, target.getWindow().getDecorView());
  }

  public ChipCategorySearchActivity_ViewBinding(final ChipCategorySearchActivity target,
      View source) {
    this.target = target;

    View view;
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recycler_view, "field 'searchRecyclerView'", RecyclerView.class);
    target.emptyState = Utils.findRequiredViewAsType(source, R.id.search_empty_state, "field 'emptyState'", LinearLayout.class);
    target.noInternetConnection = Utils.findRequiredViewAsType(source, R.id.search_no_internet_connection, "field 'noInternetConnection'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.searchToolbar, "field 'toolbar'", Toolbar.class);
    target.recipeNameTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_recipe_name, "field 'recipeNameTextView'", AppCompatTextView.class);
    target.recipeCountTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_recipe_count, "field 'recipeCountTextView'", AppCompatTextView.class);
    target.filterCountTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_filter_count, "field 'filterCountTextView'", AppCompatTextView.class);
    target.loadingAnimationImage = Utils.findRequiredViewAsType(source, R.id.loadingAnimationImage, "field 'loadingAnimationImage'", KochbarLoadingIndicator.class);
    target.loadingMoreAnimationImage = Utils.findRequiredViewAsType(source, R.id.loadingMoreAnimationImage, "field 'loadingMoreAnimationImage'", KochbarLoadingIndicator.class);
    view = Utils.findRequiredView(source, R.id.search_reload_button, "method 'onReloadButtonClicked'");
    view2131230905 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the main thread, so one rapid double tap triggers a single reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_filter_icon, "method 'onFilterClicked'");
    view2131231708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChipCategorySearchActivity target = this.target;
    // A second unbind throws, because target is cleared to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity's view fields are null, so the activity must not use them any
    // more.
    target.searchRecyclerView = null;
    target.emptyState = null;
    target.noInternetConnection = null;
    target.loadingView = null;
    target.toolbar = null;
    target.recipeNameTextView = null;
    target.recipeCountTextView = null;
    target.filterCountTextView = null;
    target.loadingAnimationImage = null;
    target.loadingMoreAnimationImage = null;

    // Removing the listeners cuts the link from these views back to the activity through the
    // handler classes.
    view2131230905.setOnClickListener(null);
    view2131230905 = null;
    view2131231708.setOnClickListener(null);
    view2131231708 = null;
  }
}
