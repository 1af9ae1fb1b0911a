/*
 * Connects RegisterLoginSecondFragment to its layout. The constructor looks up each view by id and
 * stores it in the fragment's fields. It hooks text watchers on both password fields to the
 * fragment's error-clearing methods, and a debounced click listener on the account button to
 * onRegisterAccountCreate. unbind undoes all of this, nulling the fragment's view fields and
 * detaching the listeners; a second call throws IllegalStateException.
 */
package de.seltato.kochbar.ui.fragment.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputLayout;

import de.seltato.kochbar.R;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;

public class RegisterLoginSecondFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private RegisterLoginSecondFragment target;

    /**
     * The views and watchers are kept so unbind can remove exactly the listeners added here.
     */
    private View passwordEditTextView;

    private TextWatcher passwordTextWatcher;

    private View confirmPasswordEditTextView;

    private TextWatcher confirmPasswordTextWatcher;

    private View accountBtnView;

    public RegisterLoginSecondFragment_ViewBinding(final RegisterLoginSecondFragment target, View source) {
        this.target = target;

        View view;
        // Fails with the given description if the view is missing or has another type, so layout
        // ids and field types must match.
        target.passwordInputLayout = Utils.findRequiredViewAsType(source, R.id.second_register_login_password_layout, "field 'passwordInputLayout'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.edit_text_second_register_login_password, "field 'passwordEditText' and method 'onEditTextRegisterPassword'");
        target.passwordEditText = Utils.castView(view, R.id.edit_text_second_register_login_password, "field 'passwordEditText'", AppCompatEditText.class);
        passwordEditTextView = view;
        // Only onTextChanged does anything; it runs on every edit and clears the password layout's
        // error.
        passwordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onEditTextRegisterPassword();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(passwordTextWatcher);
        target.confirmPasswordInputLAyout = Utils.findRequiredViewAsType(source, R.id.second_register_login_confirm_password_layout, "field 'confirmPasswordInputLAyout'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.edit_text_second_register_login_confirm_password, "field 'confirmPasswordEditText' and method 'onEditTextRegisterConfirmPassword'");
        target.confirmPasswordEditText = Utils.castView(view, R.id.edit_text_second_register_login_confirm_password, "field 'confirmPasswordEditText'", AppCompatEditText.class);
        confirmPasswordEditTextView = view;
        // Same pattern for the confirm field, calling onEditTextRegisterConfirmPassword on each
        // change.
        confirmPasswordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onEditTextRegisterConfirmPassword();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(confirmPasswordTextWatcher);
        view = Utils.findRequiredView(source, R.id.button_register_login_account, "field 'accountBtn' and method 'onRegisterAccountCreate'");
        target.accountBtn = Utils.castView(view, R.id.button_register_login_account, "field 'accountBtn'", AppCompatButton.class);
        accountBtnView = view;
        // DebouncingOnClickListener drops repeated clicks in quick succession, so one tap sends
        // one registration request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegisterAccountCreate();
            }
        });
        // These views have no listeners here; the fragment configures them itself after binding.
        target.fBLoginBtn = Utils.findRequiredViewAsType(source, R.id.kb_register_second_fb_btn, "field 'fBLoginBtn'", LoginButton.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.login_register_second_progress, "field 'progressBar'", KochbarLoadingIndicator.class);
        target.aGBTxt = Utils.findRequiredViewAsType(source, R.id.login_register_agb_txt, "field 'aGBTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        RegisterLoginSecondFragment target = this.target;
        // Guards against unbinding twice; the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.passwordInputLayout = null;
        target.passwordEditText = null;
        target.confirmPasswordInputLAyout = null;
        target.confirmPasswordEditText = null;
        target.accountBtn = null;
        target.fBLoginBtn = null;
        target.progressBar = null;
        target.aGBTxt = null;
        ((TextView) passwordEditTextView).removeTextChangedListener(passwordTextWatcher);
        passwordTextWatcher = null;
        passwordEditTextView = null;
        ((TextView) confirmPasswordEditTextView).removeTextChangedListener(confirmPasswordTextWatcher);
        confirmPasswordTextWatcher = null;
        confirmPasswordEditTextView = null;
        // Clearing the click listener stops button taps from reaching the unbound fragment.
        accountBtnView.setOnClickListener(null);
        accountBtnView = null;
    }
}
