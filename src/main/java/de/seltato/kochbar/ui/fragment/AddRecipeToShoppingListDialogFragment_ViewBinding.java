/*
 * Connects AddRecipeToShoppingListDialogFragment to its layout. It assigns the ingredient recycler
 * field and routes the cancel and send buttons to onCancelClicked and onAddClicked. It keeps both
 * button views so unbind can remove their listeners. unbind then clears the field and listeners,
 * and it is allowed only once.
 */
package de.seltato.kochbar.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class AddRecipeToShoppingListDialogFragment_ViewBinding implements Unbinder {
  private AddRecipeToShoppingListDialogFragment target;

  private View view7f080062;

  private View view7f080063;

  public AddRecipeToShoppingListDialogFragment_ViewBinding(
      final AddRecipeToShoppingListDialogFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the layout lacks this id or the view is not a RecyclerView.
    target.ingredientsRecycler = Utils.findRequiredViewAsType(source, R.id.add_ingredients_recycler, "field 'ingredientsRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_to_shopping_list_cancel, "method 'onCancelClicked'");
    view7f080062 = view;
    // Debouncing stops a fast double tap on send from running onAddClicked twice and saving the
    // recipe twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_to_shopping_list_send, "method 'onAddClicked'");
    view7f080063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AddRecipeToShoppingListDialogFragment target = this.target;
    // A repeated unbind fails here, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ingredientsRecycler = null;

    view7f080062.setOnClickListener(null);
    view7f080062 = null;
    view7f080063.setOnClickListener(null);
    view7f080063 = null;
  }
}
