/*
 * Looks up the five views of a shopping-list tab row by resource ID and stores them in the
 * matching fields of a ShoppingTabsViewHolder, then nulls those fields again on unbind. The
 * constructor needs an already inflated tab layout, and unbind may run only once per binding.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class ShoppingListRecyclerAdapter$ShoppingTabsViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, so a second unbind call fails fast instead of
   * silently doing nothing.
   */
  private ShoppingListRecyclerAdapter.ShoppingTabsViewHolder target;

  public ShoppingListRecyclerAdapter$ShoppingTabsViewHolder_ViewBinding(
      ShoppingListRecyclerAdapter.ShoppingTabsViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view has another type. The quoted
    // text only names the field in that error message.
    target.tabIcon = Utils.findRequiredViewAsType(source, R.id.shoppingListTabIcon, "field 'tabIcon'", AppCompatImageView.class);
    target.tabImage = Utils.findRequiredViewAsType(source, R.id.shoppingListTabBackgroundImage, "field 'tabImage'", AppCompatImageView.class);
    target.tabName = Utils.findRequiredViewAsType(source, R.id.shoppingListTabTitle, "field 'tabName'", AppCompatTextView.class);
    target.wrapper = Utils.findRequiredViewAsType(source, R.id.shopping_list_tab_layout, "field 'wrapper'", ViewGroup.class);
    // Only a plain View is needed for the marker, so no type check is made here.
    target.tabSelectedMarker = Utils.findRequiredView(source, R.id.tab_selected_marker, "field 'tabSelectedMarker'");
  }

  @Override
  public void unbind() {
    ShoppingListRecyclerAdapter.ShoppingTabsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabIcon = null;
    target.tabImage = null;
    target.tabName = null;
    target.wrapper = null;
    target.tabSelectedMarker = null;
  }
}
