/*
 * Finds the ingredient RecyclerView by id in the inflated layout and stores it in the fragment's
 * ingredientsRecycler field; unbind nulls that field and throws IllegalStateException on a second
 * call.
 */
package de.seltato.kochbar.ui.fragment.cookMode;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class CookModeIngredientsFragment_ViewBinding implements Unbinder {
  private CookModeIngredientsFragment target;

  public CookModeIngredientsFragment_ViewBinding(CookModeIngredientsFragment target, View source) {
    this.target = target;

    // Fails immediately if the layout lacks this id or holds another view type there.
    target.ingredientsRecycler = Utils.findRequiredViewAsType(source, R.id.cook_mode_ingredient_list_recycler, "field 'ingredientsRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CookModeIngredientsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ingredientsRecycler = null;
  }
}
