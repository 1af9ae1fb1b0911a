/*
 * Binds ChangePasswordActivity's toolbar, three password fields, three input layouts, save button
 * and progress indicator by ID, and attaches listeners that forward to the activity's handlers.
 * Each password field gets its own TextWatcher that calls the matching onEditText method on every
 * text change. The save button gets a debouncing click listener that calls
 * onSaveNewPasswordClicked. Views that carry a listener are stored here with their watchers, so
 * unbind can detach exactly those listeners after clearing the activity's fields.
 */
package de.seltato.kochbar.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import de.seltato.kochbar.R;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Stored view and watcher pairs: removeTextChangedListener needs the same watcher instance that
   * was added, so both are kept until unbind.
   */
  private View view7f0b00ec;

  private TextWatcher view7f0b00ecTextWatcher;

  private View view7f0b00eb;

  private TextWatcher view7f0b00ebTextWatcher;

  private View view7f0b00ed;

  private TextWatcher view7f0b00edTextWatcher;

  /**
   * Kept only so unbind can clear the save button's click listener.
   */
  private View view7f0b00ee;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // With no explicit root, lookups search the whole window through its decor view, so
    // setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.changePasswordToolbar, "field 'toolbar'", Toolbar.class);
    // This one view backs both a field and a handler, so it is found once and then cast; a missing
    // ID or wrong type fails with this message naming both.
    view = Utils.findRequiredView(source, R.id.edit_text_old_password, "field 'oldPassword' and method 'onEditTextOldPassword'");
    target.oldPassword = Utils.castView(view, R.id.edit_text_old_password, "field 'oldPassword'", EditText.class);
    view7f0b00ec = view;
    view7f0b00ecTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextOldPassword();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b00ecTextWatcher);
    view = Utils.findRequiredView(source, R.id.edit_text_new_password1, "field 'newPassword1' and method 'onEditTextPassword1'");
    target.newPassword1 = Utils.castView(view, R.id.edit_text_new_password1, "field 'newPassword1'", EditText.class);
    view7f0b00eb = view;
    view7f0b00ebTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextPassword1();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b00ebTextWatcher);
    view = Utils.findRequiredView(source, R.id.edit_text_new_password2, "field 'newPassword2' and method 'onEditTextPassword2'");
    target.newPassword2 = Utils.castView(view, R.id.edit_text_new_password2, "field 'newPassword2'", EditText.class);
    view7f0b00ed = view;
    view7f0b00edTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextPassword2();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b00edTextWatcher);
    target.textInputLayout1 = Utils.findRequiredViewAsType(source, R.id.text_input_layout1, "field 'textInputLayout1'", TextInputLayout.class);
    target.textInputLayout2 = Utils.findRequiredViewAsType(source, R.id.text_input_layout2, "field 'textInputLayout2'", TextInputLayout.class);
    target.textInputLayout3 = Utils.findRequiredViewAsType(source, R.id.text_input_layout3, "field 'textInputLayout3'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.button_save_new_password, "field 'changePassBtn' and method 'onSaveNewPasswordClicked'");
    target.changePassBtn = Utils.castView(view, R.id.button_save_new_password, "field 'changePassBtn'", AppCompatButton.class);
    view7f0b00ee = view;
    // Debouncing drops clicks that come in quick succession, so repeated taps in a short window
    // post the password once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveNewPasswordClicked();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.password_change_progressbar, "field 'progressBar'", KochbarLoadingIndicator.class);
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.oldPassword = null;
    target.newPassword1 = null;
    target.newPassword2 = null;
    target.textInputLayout1 = null;
    target.textInputLayout2 = null;
    target.textInputLayout3 = null;
    target.changePassBtn = null;
    target.progressBar = null;

    ((TextView) view7f0b00ec).removeTextChangedListener(view7f0b00ecTextWatcher);
    view7f0b00ecTextWatcher = null;
    view7f0b00ec = null;
    ((TextView) view7f0b00eb).removeTextChangedListener(view7f0b00ebTextWatcher);
    view7f0b00ebTextWatcher = null;
    view7f0b00eb = null;
    ((TextView) view7f0b00ed).removeTextChangedListener(view7f0b00edTextWatcher);
    view7f0b00edTextWatcher = null;
    view7f0b00ed = null;

    view7f0b00ee.setOnClickListener(null);
    view7f0b00ee = null;
  }
}
