/*
 * Wires a RegisterFragmentFirstContent to its inflated registration layout and unwires it again.
 * The constructor resolves every required view by resource ID into the fragment's fields. It
 * forwards text changes in the email and nickname boxes to the fragment's error-clearing methods,
 * and routes taps on the next and net-ID buttons to the matching handlers. It keeps its own
 * references to those four views and the two watchers, so that unbind(), allowed once, can remove
 * the same listener objects and release all views.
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

public class RegisterFragmentFirstContent_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(); the null state marks the binding as
   * cleared.
   */
  private RegisterFragmentFirstContent target;

  /**
   * Email field and the watcher attached to it; the same watcher object must later be passed to
   * removeTextChangedListener.
   */
  private View view7f080175;

  private TextWatcher view7f080175TextWatcher;

  private View view7f080176;

  private TextWatcher view7f080176TextWatcher;

  private View view7f0800b8;

  private View view7f08024e;

  public RegisterFragmentFirstContent_ViewBinding(final RegisterFragmentFirstContent target,
      View source) {
    this.target = target;

    View view;
    target.inputEmailLayout = Utils.findRequiredViewAsType(source, R.id.register_login_first_email_layout, "field 'inputEmailLayout'", TextInputLayout.class);
    // One lookup both fills editTextEmail and receives the listener; if the ID is missing, the
    // exception message names the field and method given in this description.
    view = Utils.findRequiredView(source, R.id.edit_text_register_login_email, "field 'editTextEmail' and method 'onEditTextMailChanged'");
    target.editTextEmail = Utils.castView(view, R.id.edit_text_register_login_email, "field 'editTextEmail'", AppCompatEditText.class);
    view7f080175 = view;
    // Forwards only onTextChanged; the other two callbacks do nothing.
    view7f080175TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextMailChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f080175TextWatcher);
    target.inputNicknameLayout = Utils.findRequiredViewAsType(source, R.id.register_login_nickname_layout, "field 'inputNicknameLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_text_register_login_nickname, "field 'editTextNickname' and method 'onEditTextNicknameChanged'");
    target.editTextNickname = Utils.castView(view, R.id.edit_text_register_login_nickname, "field 'editTextNickname'", AppCompatEditText.class);
    view7f080176 = view;
    view7f080176TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextNicknameChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f080176TextWatcher);
    target.fBLoginFirstRegisterBtn = Utils.findRequiredViewAsType(source, R.id.kb_register_first_fb_btn, "field 'fBLoginFirstRegisterBtn'", LoginButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.login_register_first_progress, "field 'progressBar'", KochbarLoadingIndicator.class);
    // agbText gets no listener here; its clickable spans are set up by the fragment itself.
    target.agbText = Utils.findRequiredViewAsType(source, R.id.login_register_agb_txt, "field 'agbText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_register_login_next, "method 'onRegisterNextClicked'");
    view7f0800b8 = view;
    // Debouncing drops a quick second tap, and together with the fragment's running flag this
    // keeps one press from issuing a second nickname check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_netId_btn, "method 'onLoginNetIdClicked'");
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
    RegisterFragmentFirstContent target = this.target;
    // Throws on a repeated unbind() rather than working on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputEmailLayout = null;
    target.editTextEmail = null;
    target.inputNicknameLayout = null;
    target.editTextNickname = null;
    target.fBLoginFirstRegisterBtn = null;
    target.progressBar = null;
    target.agbText = null;

    ((TextView) view7f080175).removeTextChangedListener(view7f080175TextWatcher);
    // The watcher and view references are dropped only after removal; clearing them first would
    // lose the listener object needed to detach it.
    view7f080175TextWatcher = null;
    view7f080175 = null;
    ((TextView) view7f080176).removeTextChangedListener(view7f080176TextWatcher);
    view7f080176TextWatcher = null;
    view7f080176 = null;

    // Clearing the click listeners releases the anonymous listeners, which capture the fragment.
    view7f0800b8.setOnClickListener(null);
    view7f0800b8 = null;
    view7f08024e.setOnClickListener(null);
    view7f08024e = null;
  }
}
