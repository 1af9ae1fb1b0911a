/*
 * Binds FilterDialogFragment's views and click handlers to the inflated dialog layout and undoes
 * the binding. The constructor looks up each view by id, assigns the field, and for clickable
 * views installs a listener that forwards to the fragment's handler method. The clickable views
 * are also held here so unbind can remove their listeners after it nulls the fragment's fields.
 * unbind can run only once.
 */
package de.seltato.kochbar.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;

public class FilterDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value marks the binding as already
   * released.
   */
  private FilterDialogFragment target;

  /**
   * Kept only so unbind can detach the click listener; the OK and cancel views below are likewise
   * held without a matching fragment field.
   */
  private View filterButton1View;

  private View filterButton2View;

  private View filterButton3View;

  private View okView;

  private View cancelView;

  @UiThread
  public FilterDialogFragment_ViewBinding(final FilterDialogFragment target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then cast, because the same view serves as both the field
    // value and the click source.
    view = Utils.findRequiredView(source, R.id.filter_button_1, "field 'filterButton1' and method 'onFilterButton1Clicked'");
    target.filterButton1 = Utils.castView(view, R.id.filter_button_1, "field 'filterButton1'", AppCompatButton.class);
    filterButton1View = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks and then calls doClick, which
    // forwards to the fragment handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterButton1Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_button_2, "field 'filterButton2' and method 'onFilterButton2Clicked'");
    target.filterButton2 = Utils.castView(view, R.id.filter_button_2, "field 'filterButton2'", AppCompatButton.class);
    filterButton2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterButton2Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_button_3, "field 'filterButton3' and method 'onFilterButton3Clicked'");
    target.filterButton3 = Utils.castView(view, R.id.filter_button_3, "field 'filterButton3'", AppCompatButton.class);
    filterButton3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterButton3Clicked();
      }
    });
    // These views have no click handlers, so they are found and cast in one step and are not kept
    // by the binding.
    target.recyclerInclude = Utils.findRequiredViewAsType(source, R.id.recycler_include, "field 'recyclerInclude'", RecyclerView.class);
    target.recyclerExclude = Utils.findRequiredViewAsType(source, R.id.recycler_exclude, "field 'recyclerExclude'", RecyclerView.class);
    target.includeProgressbar = Utils.findRequiredViewAsType(source, R.id.include_progressbar, "field 'includeProgressbar'", KochbarLoadingIndicator.class);
    target.excludeProgressbar = Utils.findRequiredViewAsType(source, R.id.exclude_progressbar, "field 'excludeProgressbar'", KochbarLoadingIndicator.class);
    target.includeExcludeWrapper = Utils.findRequiredViewAsType(source, R.id.include_exclude_wrapper, "field 'includeExcludeWrapper'", LinearLayout.class);
    // OK and cancel have no fields in the fragment; only their listeners are installed, and the
    // views are kept for unbind.
    view = Utils.findRequiredView(source, R.id.filter_dialog_ok, "method 'onOkClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_dialog_cancel, "method 'onCancelClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterDialogFragment target = this.target;
    // Calling unbind a second time reaches this check with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterButton1 = null;
    target.filterButton2 = null;
    target.filterButton3 = null;
    target.recyclerInclude = null;
    target.recyclerExclude = null;
    target.includeProgressbar = null;
    target.excludeProgressbar = null;
    target.includeExcludeWrapper = null;

    // Removing the listeners drops their references to the fragment, so the views no longer call
    // into it after unbind.
    filterButton1View.setOnClickListener(null);
    filterButton1View = null;
    filterButton2View.setOnClickListener(null);
    filterButton2View = null;
    filterButton3View.setOnClickListener(null);
    filterButton3View = null;
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
