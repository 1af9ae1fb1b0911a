/*
 * Connects an ingredient row holder to the six views of its layout and later releases them. The
 * constructor finds each view by id inside the row view and writes it into the matching holder
 * field, failing if a view is missing or has the wrong type. unbind nulls the same fields.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class ClickableIngredientsRecyclerAdapter$IngredientViewHolder_ViewBinding implements Unbinder {
  private ClickableIngredientsRecyclerAdapter.IngredientViewHolder target;

  public ClickableIngredientsRecyclerAdapter$IngredientViewHolder_ViewBinding(ClickableIngredientsRecyclerAdapter.IngredientViewHolder target, View source) {
    this.target = target;

    target.ingredientName = Utils.findRequiredViewAsType(source, R.id.recyclerIngredientName, "field 'ingredientName'", AppCompatTextView.class);
    target.ingredientAmount = Utils.findRequiredViewAsType(source, R.id.recyclerIngredientAmount, "field 'ingredientAmount'", AppCompatTextView.class);
    target.ingredientCheckBox = Utils.findRequiredViewAsType(source, R.id.ingredientCheckBox, "field 'ingredientCheckBox'", AppCompatCheckBox.class);
    target.clickableItemWrapper = Utils.findRequiredViewAsType(source, R.id.clickableItemWrapper, "field 'clickableItemWrapper'", RelativeLayout.class);
    target.ingredientRelativeLayout = Utils.findRequiredViewAsType(source, R.id.ingredientRelativeLayout, "field 'ingredientRelativeLayout'", RelativeLayout.class);
    // The divider is looked up without a type check, so any View satisfies it.
    target.itemDivider = Utils.findRequiredView(source, R.id.itemDivider, "field 'itemDivider'");
  }

  @Override
  public void unbind() {
    ClickableIngredientsRecyclerAdapter.IngredientViewHolder target = this.target;
    // A second unbind call fails here because the first one already cleared target, so each
    // binding can be released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ingredientName = null;
    target.ingredientAmount = null;
    target.ingredientCheckBox = null;
    target.clickableItemWrapper = null;
    target.ingredientRelativeLayout = null;
    target.itemDivider = null;
  }
}
