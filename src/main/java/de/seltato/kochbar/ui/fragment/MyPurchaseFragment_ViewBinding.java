/*
 * Connects MyPurchaseFragment's annotated fields to views found by id in the inflated layout. It
 * also routes clicks on the ingredients button to onDiscoverClicked through a debouncing listener.
 * The required lookups throw when a view is missing or has another type, so the layout must
 * contain all five ids. unbind clears every bound field and the click listener, and it can run
 * only once.
 */
package de.seltato.kochbar.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class MyPurchaseFragment_ViewBinding implements Unbinder {
  private MyPurchaseFragment target;

  /**
   * Kept so that unbind can remove the click listener from the button.
   */
  private View view7f080289;

  public MyPurchaseFragment_ViewBinding(final MyPurchaseFragment target, View source) {
    this.target = target;

    View view;
    target.shoppingListNoIngredients = Utils.findRequiredViewAsType(source, R.id.shoppingListNoIngredients, "field 'shoppingListNoIngredients'", RelativeLayout.class);
    target.ingredientListRecycler = Utils.findRequiredViewAsType(source, R.id.ingredientListRecycler, "field 'ingredientListRecycler'", RecyclerView.class);
    // Looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.my_ingredients_button, "field 'myIngredientsButton' and method 'onDiscoverClicked'");
    target.myIngredientsButton = Utils.castView(view, R.id.my_ingredients_button, "field 'myIngredientsButton'", AppCompatButton.class);
    view7f080289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiscoverClicked();
      }
    });
    target.subHeader = Utils.findRequiredViewAsType(source, R.id.noFavouritesSubHeader, "field 'subHeader'", AppCompatTextView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.noFavouritesHeader, "field 'header'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    MyPurchaseFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shoppingListNoIngredients = null;
    target.ingredientListRecycler = null;
    target.myIngredientsButton = null;
    target.subHeader = null;
    target.header = null;

    view7f080289.setOnClickListener(null);
    view7f080289 = null;
  }
}
