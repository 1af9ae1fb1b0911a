/*
 * Binds CategoryActivity's toolbar, recycler and no-connection panel by ID and wires the reload
 * button to onReloadButtonClicked, and unbind reverses this. Construction needs the window to
 * already hold these views, otherwise the required-view lookup fails.
 */
package de.seltato.kochbar.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  /**
   * Kept only so unbind can clear the click listener on the same reload button.
   */
  private View view2131230905;

  public CategoryActivity_ViewBinding(CategoryActivity target) {
    // With no explicit root the decor view is searched, which covers the whole window including
    // the content frame.
    this(target, target.getWindow().getDecorView());
  }

  public CategoryActivity_ViewBinding(final CategoryActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.baseToolbar, "field 'toolbar'", Toolbar.class);
    target.categoryRecycler = Utils.findRequiredViewAsType(source, R.id.categoryRecycler, "field 'categoryRecycler'", RecyclerView.class);
    target.noInternetConnection = Utils.findRequiredViewAsType(source, R.id.category_no_internet_connection, "field 'noInternetConnection'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.button_reload, "method 'onReloadButtonClicked'");
    view2131230905 = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
    // triggers one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryActivity target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.categoryRecycler = null;
    target.noInternetConnection = null;

    view2131230905.setOnClickListener(null);
    view2131230905 = null;
  }
}
