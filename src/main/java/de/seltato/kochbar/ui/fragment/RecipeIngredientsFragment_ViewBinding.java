/*
 * Butter Knife binding for RecipeIngredientsFragment: the constructor finds the ingredient
 * RecyclerView and the person count text view, assigns them to the fragment, and wires the
 * increase and decrease buttons to onIncreaseClicked and onDecreaseClicked. unbind clears both
 * fields and removes both click listeners.
 */
package de.seltato.kochbar.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class RecipeIngredientsFragment_ViewBinding implements Unbinder {
  private RecipeIngredientsFragment target;

  /**
   * The two button views are kept only so unbind can detach their listeners and release them.
   */
  private View view7f0800af;

  private View view7f0800ae;

  public RecipeIngredientsFragment_ViewBinding(final RecipeIngredientsFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field or method if the id is absent from
    // the inflated layout.
    target.ingredientListRecycler = Utils.findRequiredViewAsType(source, R.id.ingredientListRecycler, "field 'ingredientListRecycler'", RecyclerView.class);
    target.numberPersonsTextView = Utils.findRequiredViewAsType(source, R.id.numberPersonsTextView, "field 'numberPersonsTextView'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.buttonIncreaseNumberPersons, "method 'onIncreaseClicked'");
    view7f0800af = view;
    // Butter Knife's debouncing listener suppresses clicks that arrive in quick succession on the
    // same button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIncreaseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonDecreaseNumberPersons, "method 'onDecreaseClicked'");
    view7f0800ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDecreaseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RecipeIngredientsFragment target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ingredientListRecycler = null;
    target.numberPersonsTextView = null;

    view7f0800af.setOnClickListener(null);
    view7f0800af = null;
    view7f0800ae.setOnClickListener(null);
    view7f0800ae = null;
  }
}
