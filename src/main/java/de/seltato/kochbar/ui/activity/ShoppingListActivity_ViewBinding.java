/*
 * Binds ShoppingListActivity's recycler and frame layout fields to their views and clears them on
 * unbind.
 */
package de.seltato.kochbar.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class ShoppingListActivity_ViewBinding implements Unbinder {
  private ShoppingListActivity target;

  /**
   * Without an explicit source the window's decor view is searched, so the views must already be
   * in the activity's layout.
   */
  public ShoppingListActivity_ViewBinding(ShoppingListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view has another type, so a layout change
   * surfaces at bind time.
   */
  public ShoppingListActivity_ViewBinding(ShoppingListActivity target, View source) {
    this.target = target;

    target.shoppingListRecycler = Utils.findRequiredViewAsType(source, R.id.shopping_list_recycler, "field 'shoppingListRecycler'", RecyclerView.class);
    target.shoppingListFrameLayout = Utils.findRequiredViewAsType(source, R.id.shopping_list_frame_layout, "field 'shoppingListFrameLayout'", FrameLayout.class);
  }

  /**
   * Works once: the target reference is cleared first and a second call throws.
   */
  @Override
  public void unbind() {
    ShoppingListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shoppingListRecycler = null;
    target.shoppingListFrameLayout = null;
  }
}
