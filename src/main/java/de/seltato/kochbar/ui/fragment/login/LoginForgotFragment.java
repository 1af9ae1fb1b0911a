/*
 * Lets the user ask for a password reset by e-mail. onCreateView inflates the layout, binds the
 * views, injects and attaches the presenter, and makes the toolbar the LoginActivity action bar,
 * whose up arrow acts as a back press. The reset button checks the address locally against the
 * platform e-mail pattern and passes only a matching one to the presenter. The presenter answers
 * through the view methods for progress, the confirmation dialog and error codes. The fragment
 * must be hosted by LoginActivity, because it casts its activity to that type.
 */
package de.seltato.kochbar.ui.fragment.login;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import de.seltato.kochbar.R;
import de.seltato.kochbar.mvp.mvpview.LoginForgotFragmentView;
import de.seltato.kochbar.mvp.presenter.LoginForgotFragmentPresenter;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;
import de.seltato.kochbar.ui.activity.LoginActivity;
import de.seltato.kochbar.ui.fragment.TaggedFragment;

import javax.inject.Inject;

public class LoginForgotFragment extends TaggedFragment implements LoginForgotFragmentView {
    public static final String TAG = "LoginForgotFragment";

    @BindView(R.id.edit_text_login_forgot_email) EditText editTextInputEmail;
    @BindView(R.id.register_login_forgot_email_layout) TextInputLayout mEmailInputLayout;
    @BindView(R.id.forgot_progressbar) KochbarLoadingIndicator progressBar;
    @BindView(R.id.login_forgot_password_toolbar) Toolbar mToolbar;

    @Inject LoginForgotFragmentPresenter loginForgotFragmentPresenter;

    private Unbinder unbinder;

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View loginForgotPassword = inflater.inflate(R.layout.fragment_login_forget, container, false);
        // Views are bound before attachView so that presenter callbacks can reach them; the
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, loginForgotPassword);
        // This fills loginForgotFragmentPresenter, which the next line uses, so the order of the
        // two calls matters.
        fragmentComponent().inject(this);
        loginForgotFragmentPresenter.attachView(this);

        ((LoginActivity) getActivity()).setSupportActionBar(mToolbar);
        ((LoginActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((LoginActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((LoginActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Up navigation is sent through onBackPressed, so it behaves the same as the system back
        // key.
        mToolbar.setNavigationOnClickListener(view -> getActivity().onBackPressed());

        return loginForgotPassword;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the view fields and click listeners that LoginForgotFragment_ViewBinding set
        // up; calling it a second time would throw IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void setProgressBarVisibility(int visibility) {
        // Views are null after onDestroyView unbinds them.
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(visibility);
    }

    @Override
    public void showConfirmPasswordDialog() {
        // A detached fragment has no activity to build the dialog on, so the request is dropped
        // without any message.
        if (getActivity() == null) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.AppCompatAlertDialogStyle);
        // The dialog cannot be cancelled, so the positive button, which acts as a back press, is
        // the only way to leave it.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.login_forgot_dialog_title));
        builder.setMessage(getString(R.string.login_forgot_dialog_message));
        builder.setPositiveButton("ZUR ANMELDUNG", (dialog, which) -> getActivity().onBackPressed());
        builder.show();
    }

    @Override
    public void setErrorMessageFromResponse(String code) {
        String errorMessage;
        // getActivity() is null once detached; the fixed fallback text is used then, because the
        // code lookup needs LoginActivity. Without a context no toast can be shown.
        if (getActivity() != null) {
            // LoginActivity maps the response code to the text that the toast shows.
            errorMessage = ((LoginActivity) getActivity()).getErrorMessage(code);
        } else {
            errorMessage = "Unbekannter Fehler";
        }
        if (getActivity() != null) {
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.edit_text_login_forgot_email)
    public void onEditTextInputEmailClicked() {
        // Tapping the field resets its text and hint colours to the primary text colour.
        editTextInputEmail.setTextColor(ContextCompat.getColor(getContext(),
                R.color.primaryTextColor));
        editTextInputEmail.setHintTextColor(ContextCompat.getColor(getContext(),
                R.color.primaryTextColor));
    }

    @OnClick(R.id.btnForget)
    public void onForgetClicked() {
        String inputEmail = editTextInputEmail.getText().toString();
        // An empty field also fails this match, so nothing reaches the presenter until the text
        // matches the platform e-mail pattern; otherwise only the layout error is shown.
        if (!Patterns.EMAIL_ADDRESS.matcher(inputEmail).matches()) {
            mEmailInputLayout.setErrorEnabled(true);
            mEmailInputLayout.setError(getString(R.string.email_input_invalid));
        } else {
            loginForgotFragmentPresenter.sendPasswordForget(inputEmail);
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
