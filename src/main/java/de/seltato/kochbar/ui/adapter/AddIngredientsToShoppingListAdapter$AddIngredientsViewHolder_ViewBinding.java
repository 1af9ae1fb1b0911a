/*
 * Looks up the ingredient row's text view, checkbox and wrapper layout in the row view and stores
 * them in the holder's fields when constructed. unbind nulls those fields again, so the holder no
 * longer keeps the row's views.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class AddIngredientsToShoppingListAdapter$AddIngredientsViewHolder_ViewBinding implements Unbinder {
  private AddIngredientsToShoppingListAdapter.AddIngredientsViewHolder target;

  public AddIngredientsToShoppingListAdapter$AddIngredientsViewHolder_ViewBinding(AddIngredientsToShoppingListAdapter.AddIngredientsViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType finds the id inside source and casts it to the given class; the
    // quoted field name goes into the exception raised when the id is missing or has another type.
    target.ingredientTextView = Utils.findRequiredViewAsType(source, R.id.add_ingredient_dialog_text_view, "field 'ingredientTextView'", AppCompatTextView.class);
    target.ingredientCheckBox = Utils.findRequiredViewAsType(source, R.id.add_ingredient_dialog_check_box, "field 'ingredientCheckBox'", AppCompatCheckBox.class);
    target.wrapper = Utils.findRequiredViewAsType(source, R.id.linear_layout_checkbox_wrapper, "field 'wrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddIngredientsToShoppingListAdapter.AddIngredientsViewHolder target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ingredientTextView = null;
    target.ingredientCheckBox = null;
    target.wrapper = null;

    this.target = null;
  }
}
