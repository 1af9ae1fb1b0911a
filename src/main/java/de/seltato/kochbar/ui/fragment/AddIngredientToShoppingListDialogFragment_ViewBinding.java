/*
 * Binds the add-ingredient dialog's views to fields of AddIngredientToShoppingListDialogFragment
 * and forwards the ingredient field's text changes and both buttons' clicks to its methods. The
 * constructor looks up each required view in the source hierarchy and assigns it to the target. It
 * keeps the views that carry listeners so unbind can detach them. unbind may run only once per
 * instance; it clears the target's fields and every listener this class attached.
 */
package de.seltato.kochbar.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class AddIngredientToShoppingListDialogFragment_ViewBinding implements Unbinder {
  private AddIngredientToShoppingListDialogFragment target;

  private View view7f080155;

  private TextWatcher view7f080155TextWatcher;

  private View view7f080062;

  private View view7f080063;

  public AddIngredientToShoppingListDialogFragment_ViewBinding(
      final AddIngredientToShoppingListDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source hierarchy, and the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.dialog_add_ingredient_edit_text, "field 'addIngredient' and method 'onTextChanged'");
    target.addIngredient = Utils.castView(view, R.id.dialog_add_ingredient_edit_text, "field 'addIngredient'", AppCompatEditText.class);
    view7f080155 = view;
    // Only onTextChanged is forwarded, and it passes none of its arguments, so the target has to
    // read the current text from addIngredient itself.
    view7f080155TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f080155TextWatcher);
    target.addAmount = Utils.findRequiredViewAsType(source, R.id.dialog_add_amount_edit_text, "field 'addAmount'", AppCompatEditText.class);
    target.addUnit = Utils.findRequiredViewAsType(source, R.id.dialog_add_unit_edit_text, "field 'addUnit'", AppCompatEditText.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.dialog_add_ingredient_error_text, "field 'errorTextView'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_add_ingredient_cancel_button, "method 'onCancelClicked'");
    view7f080062 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap on cancel calls
    // onCancelClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_add_ingredient_add_button, "method 'onAddClicked'");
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
    AddIngredientToShoppingListDialogFragment target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addIngredient = null;
    target.addAmount = null;
    target.addUnit = null;
    target.errorTextView = null;

    ((TextView) view7f080155).removeTextChangedListener(view7f080155TextWatcher);
    view7f080155TextWatcher = null;
    view7f080155 = null;

    // Detaching the click listeners drops their references to the fragment once the bindings are
    // cleared.
    view7f080062.setOnClickListener(null);
    view7f080062 = null;
    view7f080063.setOnClickListener(null);
    view7f080063 = null;
  }
}
