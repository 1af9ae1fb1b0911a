/*
 * Binds the delete row's holder to its layout: the constructor finds the view with id deleteItems
 * inside the row view and stores it, typed as a text view, in the holder's deleteIngredients
 * field. unbind clears that field and the stored holder, and works only once.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class ClickableIngredientsRecyclerAdapter$IngredientDeteleViewHolder_ViewBinding implements Unbinder {
  private ClickableIngredientsRecyclerAdapter.IngredientDeteleViewHolder target;

  public ClickableIngredientsRecyclerAdapter$IngredientDeteleViewHolder_ViewBinding(ClickableIngredientsRecyclerAdapter.IngredientDeteleViewHolder target,
      View source) {
    this.target = target;

    target.deleteIngredients = Utils.findRequiredViewAsType(source, R.id.deleteItems, "field 'deleteIngredients'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ClickableIngredientsRecyclerAdapter.IngredientDeteleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteIngredients = null;
  }
}
