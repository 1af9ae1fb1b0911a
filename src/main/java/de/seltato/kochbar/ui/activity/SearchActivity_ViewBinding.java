/*
 * Binds SearchActivity's annotated view fields and two click handlers to views found under a root
 * view, and undoes all of it in unbind. The single-argument constructor searches the window's
 * decor view, so it must run after setContentView. Each lookup is required and fails when a view
 * is missing or has the wrong type. The two clicked views are kept in fields so unbind can detach
 * their listeners.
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

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View view2131230905;

  private View view2131231708;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field or method in the error raised when a lookup fails.
    target.searchRecycler = Utils.findRequiredViewAsType(source, R.id.search_recycler_view, "field 'searchRecycler'", RecyclerView.class);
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
    // DebouncingOnClickListener ignores a click that follows a handled one too closely, so a rapid
    // double tap calls the handler once.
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
    SearchActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later access to them from the
    // activity throws.
    target.searchRecycler = null;
    target.emptyState = null;
    target.noInternetConnection = null;
    target.loadingView = null;
    target.toolbar = null;
    target.recipeNameTextView = null;
    target.recipeCountTextView = null;
    target.filterCountTextView = null;
    target.loadingAnimationImage = null;
    target.loadingMoreAnimationImage = null;

    // Removing the listeners drops their references to the activity, which the anonymous classes
    // hold through target.
    view2131230905.setOnClickListener(null);
    view2131230905 = null;
    view2131231708.setOnClickListener(null);
    view2131231708 = null;
  }
}
