/*
 * Connects ChangeProfileActivity's annotated fields and handlers to views in its layout, and
 * undoes that in unbind. The constructor looks up each required view by id, stores it on the
 * activity, and registers a TextWatcher and two click listeners that forward to the activity's
 * methods. It keeps the views that carry listeners so unbind can remove them later. unbind works
 * only once: it nulls the activity's view fields and the listeners, and a second call throws.
 */
package de.seltato.kochbar.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import de.seltato.kochbar.R;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;

public class ChangeProfileActivity_ViewBinding implements Unbinder {
  private ChangeProfileActivity target;

  private View view7f080170;

  private TextWatcher view7f080170TextWatcher;

  private View view7f0800b2;

  private View view7f0800bc;

  @UiThread
  public ChangeProfileActivity_ViewBinding(ChangeProfileActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeProfileActivity_ViewBinding(final ChangeProfileActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.changeProfileToolbar, "field 'toolbar'", Toolbar.class);
    // The e-mail view is looked up once and serves both the field and the text watcher. It is kept
    // so unbind can detach the watcher.
    view = Utils.findRequiredView(source, R.id.edit_text_email, "field 'editTextEmail' and method 'onEditTextMailChanged'");
    target.editTextEmail = Utils.castView(view, R.id.edit_text_email, "field 'editTextEmail'", EditText.class);
    view7f080170 = view;
    // Only onTextChanged forwards, calling onEditTextMailChanged on every edit; the other two
    // callbacks do nothing.
    view7f080170TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextMailChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f080170TextWatcher);
    target.textInputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.text_input_layout_email, "field 'textInputLayoutEmail'", TextInputLayout.class);
    target.confirmContainer = Utils.findRequiredViewAsType(source, R.id.confirm_mail_container, "field 'confirmContainer'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.user_data_change_progressbar, "field 'progressBar'", KochbarLoadingIndicator.class);
    view = Utils.findRequiredView(source, R.id.button_confirm_email, "method 'confirmButtonClickListener'");
    view7f0800b2 = view;
    // A debouncing listener, so quick repeated taps do not each reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmButtonClickListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_save_profile, "method 'saveProfileClickListener'");
    view7f0800bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveProfileClickListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeProfileActivity target = this.target;
    // The first unbind clears target, so any later call fails here instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.editTextEmail = null;
    target.textInputLayoutEmail = null;
    target.confirmContainer = null;
    target.progressBar = null;

    ((TextView) view7f080170).removeTextChangedListener(view7f080170TextWatcher);
    view7f080170TextWatcher = null;
    view7f080170 = null;

    // Removing the listeners means these views no longer call into the activity after unbind.
    view7f0800b2.setOnClickListener(null);
    view7f0800b2 = null;
    view7f0800bc.setOnClickListener(null);
    view7f0800bc = null;
  }
}
