/*
 * Looks up the name label, amount label and divider of an ingredient row inside the row view by
 * resource id and stores them in the holder's fields; unbind clears them again. A missing id fails
 * at once with an exception naming the field from the description string.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class IngredientRecyclerAdapter$IngredientViewHolder_ViewBinding implements Unbinder {
  private IngredientRecyclerAdapter.IngredientViewHolder target;

  @UiThread
  public IngredientRecyclerAdapter$IngredientViewHolder_ViewBinding(
      IngredientRecyclerAdapter.IngredientViewHolder target, View source) {
    this.target = target;

    target.ingredientName = Utils.findRequiredViewAsType(source, R.id.recyclerIngredientName, "field 'ingredientName'", AppCompatTextView.class);
    target.ingredientAmount = Utils.findRequiredViewAsType(source, R.id.recyclerIngredientAmount, "field 'ingredientAmount'", AppCompatTextView.class);
    target.itemDivider = Utils.findRequiredView(source, R.id.ingredient_recycler_divider, "field 'itemDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IngredientRecyclerAdapter.IngredientViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above and throw.
    this.target = null;

    target.ingredientName = null;
    target.ingredientAmount = null;
    target.itemDivider = null;
  }
}
