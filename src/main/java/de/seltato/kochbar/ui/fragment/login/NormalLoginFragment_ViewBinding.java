/*
 * Connects a NormalLoginFragment to its inflated login layout and later disconnects it. The
 * constructor looks up each required view by resource ID and stores it in the fragment's fields.
 * It attaches listeners that forward username and password edits, and login and net-ID button
 * taps, to fragment methods. The views that carry listeners, and their watchers, are also kept in
 * this object's own fields, so unbind() can detach exactly those listeners and clear every
 * reference. unbind() may be called only once per binding.
 */
package de.seltato.kochbar.ui.fragment.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputLayout;

import de.seltato.kochbar.R;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;

public class NormalLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() call is detected.
   */
  private NormalLoginFragment target;

  /**
   * Username edit text and its watcher are kept so unbind() can remove this exact watcher
   * instance; removing any other instance would leave this one attached.
   */
  private View view7f0802b0;

  private TextWatcher view7f0802b0TextWatcher;

  private View view7f0802af;

  private TextWatcher view7f0802afTextWatcher;

  private View view7f0800b5;

  private View view7f08024e;

  public NormalLoginFragment_ViewBinding(final NormalLoginFragment target, View source) {
    this.target = target;

    View view;
    target.passwordForgotTxt = Utils.findRequiredViewAsType(source, R.id.login_normal_txt_password_forgot, "field 'passwordForgotTxt'", TextView.class);
    target.inputLayoutUserName = Utils.findRequiredViewAsType(source, R.id.normal_login_user_name_layout, "field 'inputLayoutUserName'", TextInputLayout.class);
    // findRequiredView throws with this description in its message if the ID is absent from the
    // layout; the single lookup serves both the field and the text listener.
    view = Utils.findRequiredView(source, R.id.normal_login_edit_text_username, "field 'editTextUserName' and method 'onEditTextEmailChanged'");
    target.editTextUserName = Utils.castView(view, R.id.normal_login_edit_text_username, "field 'editTextUserName'", AppCompatEditText.class);
    view7f0802b0 = view;
    // Only onTextChanged is forwarded, so the fragment hears every edit, including text set by
    // code, without receiving the text itself.
    view7f0802b0TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextEmailChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0802b0TextWatcher);
    target.inputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.normal_login_password_layout, "field 'inputLayoutPassword'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.normal_login_edit_text_password, "field 'editTextPassword' and method 'onEditTextPasswordChanged'");
    target.editTextPassword = Utils.castView(view, R.id.normal_login_edit_text_password, "field 'editTextPassword'", AppCompatEditText.class);
    view7f0802af = view;
    view7f0802afTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextPasswordChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0802afTextWatcher);
    target.fBLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_with_fb_btn, "field 'fBLoginBtn'", LoginButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.login_kb_progress, "field 'progressBar'", KochbarLoadingIndicator.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onLoginClicked'");
    view7f0800b5 = view;
    // The debouncing listener drops a rapid repeat tap, so a quick double press calls
    // onLoginClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_with_netid_btn, "method 'onLoginNetIdClicked'");
    view7f08024e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginNetIdClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NormalLoginFragment target = this.target;
    // A second unbind() finds target null and throws instead of touching views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no views once its view hierarchy is gone.
    target.passwordForgotTxt = null;
    target.inputLayoutUserName = null;
    target.editTextUserName = null;
    target.inputLayoutPassword = null;
    target.editTextPassword = null;
    target.fBLoginBtn = null;
    target.progressBar = null;

    ((TextView) view7f0802b0).removeTextChangedListener(view7f0802b0TextWatcher);
    view7f0802b0TextWatcher = null;
    view7f0802b0 = null;
    ((TextView) view7f0802af).removeTextChangedListener(view7f0802afTextWatcher);
    view7f0802afTextWatcher = null;
    view7f0802af = null;

    // Click listeners are cleared before their views are released, because the anonymous listeners
    // capture the fragment as target.
    view7f0800b5.setOnClickListener(null);
    view7f0800b5 = null;
    view7f08024e.setOnClickListener(null);
    view7f08024e = null;
  }
}
