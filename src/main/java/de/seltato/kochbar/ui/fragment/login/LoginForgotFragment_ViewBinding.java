/*
 * Connects a LoginForgotFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it into the fragment's fields and wires two debounced click listeners to the
 * fragment's handlers. It keeps those two views in view2131231089 and view2131230874 so that
 * unbind can detach the listeners later. unbind nulls the fields and listeners and works only once
 * per binding.
 */
package de.seltato.kochbar.ui.fragment.login;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import de.seltato.kochbar.R;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;

public class LoginForgotFragment_ViewBinding implements Unbinder {
  private LoginForgotFragment target;

  private View view2131231089;

  private View view2131230874;

  public LoginForgotFragment_ViewBinding(final LoginForgotFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw when the id is missing from the layout and name the field in
    // the message, so a mismatched layout fails at bind time.
    target.mEmailInputLayout = Utils.findRequiredViewAsType(source, R.id.register_login_forgot_email_layout, "field 'mEmailInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_text_login_forgot_email, "field 'editTextInputEmail' and method 'onEditTextInputEmailClicked'");
    target.editTextInputEmail = Utils.castView(view, R.id.edit_text_login_forgot_email, "field 'editTextInputEmail'", EditText.class);
    view2131231089 = view;
    // The anonymous listener captures target, so the fragment stays reachable from this view until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditTextInputEmailClicked();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.forgot_progressbar, "field 'progressBar'", KochbarLoadingIndicator.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.login_forgot_password_toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btnForget, "method 'onForgetClicked'");
    view2131230874 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap on the reset button
    // triggers onForgetClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginForgotFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared first, so a second unbind hits the exception above.
    this.target = null;

    target.mEmailInputLayout = null;
    target.editTextInputEmail = null;
    target.progressBar = null;
    target.mToolbar = null;

    // Removing both listeners drops the references to target that the anonymous classes hold.
    view2131231089.setOnClickListener(null);
    view2131231089 = null;
    view2131230874.setOnClickListener(null);
    view2131230874 = null;
  }
}
