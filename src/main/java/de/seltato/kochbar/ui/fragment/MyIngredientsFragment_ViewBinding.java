/*
 * Connects a MyIngredientsFragment to its inflated layout. The constructor assigns the empty-state
 * layout, the ingredient list and the add button by id, and routes clicks on the add button and
 * the empty-state button to the fragment's two dialog-opening handlers. Both clickable views are
 * kept so that unbind can remove their listeners after clearing the fields. A second unbind throws
 * IllegalStateException.
 */
package de.seltato.kochbar.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.seltato.kochbar.R;

public class MyIngredientsFragment_ViewBinding implements Unbinder {
  private MyIngredientsFragment target;

  private View fabAddIngredientView;

  private View myIngredientsButtonView;

  public MyIngredientsFragment_ViewBinding(MyIngredientsFragment target, View source) {
    this.target = target;

    View view;
    target.shoppingListNoIngredients = Utils.findRequiredViewAsType(source, R.id.shoppingListNoIngredients, "field 'shoppingListNoIngredients'", RelativeLayout.class);
    target.ingredientListRecycler = Utils.findRequiredViewAsType(source, R.id.ingredientListRecycler, "field 'ingredientListRecycler'", RecyclerView.class);
    // The add button needs both a field and a handler, so the view found here is cast for the
    // field and also kept raw for its listener.
    view = Utils.findRequiredView(source, R.id.fabAddIngredient, "field 'fabAddIngredient' and method 'onFabAddIngredientClicked'");
    target.fabAddIngredient = Utils.castView(view, R.id.fabAddIngredient, "field 'fabAddIngredient'", FloatingActionButton.class);
    fabAddIngredientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onFabAddIngredientClicked();
      }
    });
    // The empty-state button has no field on the fragment; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.my_ingredients_button, "method 'onDiscoverClicked'");
    myIngredientsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onDiscoverClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MyIngredientsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shoppingListNoIngredients = null;
    target.ingredientListRecycler = null;
    target.fabAddIngredient = null;

    fabAddIngredientView.setOnClickListener(null);
    fabAddIngredientView = null;
    myIngredientsButtonView.setOnClickListener(null);
    myIngredientsButtonView = null;
  }
}
