/*
 * Handles sign-in with nickname and password, Facebook or netID inside LoginActivity. onCreateView
 * binds the views, injects the presenter, registers with the default EventBus, attaches the view,
 * hands the Facebook button to LoginActivity and wires the forgotten-password link. The login
 * button passes the raw field texts to NormalLoginPresenter. The presenter answers through the
 * view methods for field errors, progress, toasts, analytics status and finishing the activity.
 * EventBus delivers progress and unverified-netID events on the main thread. onDestroyView undoes
 * the binding, the EventBus registration and the presenter attachment.
 */
package de.seltato.kochbar.ui.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputLayout;

import de.seltato.kochbar.R;
import de.seltato.kochbar.eventbus.LoadIndicatorEvent;
import de.seltato.kochbar.eventbus.VerifyNetIDEvent;
import de.seltato.kochbar.firebase.FirebaseAnalyticsHelper;
import de.seltato.kochbar.mvp.mvpview.NormalLoginView;
import de.seltato.kochbar.mvp.presenter.NormalLoginPresenter;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;
import de.seltato.kochbar.ui.activity.LoginActivity;
import de.seltato.kochbar.ui.fragment.TaggedFragment;
import de.seltato.kochbar.util.AnalyticsReportingUtil;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that is used to login the user with Facebook credentials or the normal login with the
 * provided users credentials.
 */
public class NormalLoginFragment extends TaggedFragment implements NormalLoginView {

    public static final String TAG = "NormalLoginFragment";
    private Unbinder unbinder;

    @BindView(R.id.normal_login_user_name_layout) TextInputLayout inputLayoutUserName;
    @BindView(R.id.normal_login_edit_text_username) AppCompatEditText editTextUserName;
    @BindView(R.id.normal_login_password_layout) TextInputLayout inputLayoutPassword;
    @BindView(R.id.normal_login_edit_text_password) AppCompatEditText editTextPassword;
    @BindView(R.id.login_normal_txt_password_forgot) TextView passwordForgotTxt;
    @BindView(R.id.login_with_fb_btn) LoginButton fBLoginBtn;
    @BindView(R.id.login_kb_progress) KochbarLoadingIndicator progressBar;

    @Inject NormalLoginPresenter normalLoginPresenter;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_normal_login, container,false);
        // Binding comes first because the presenter and the event handlers may touch the views as
        // soon as they are attached or registered.
        unbinder = ButterKnife.bind(this, view);
        fragmentComponent().inject(this);
        // This registration enables the @Subscribe methods below; it is paired with unregister in
        // onDestroyView so that events stop once the bound views are gone.
        EventBus.getDefault().register(this);
        normalLoginPresenter.attachView(this);

        if (getActivity() != null) {
            // Facebook login configuration
            ((LoginActivity) getActivity()).startFBLogin(fBLoginBtn);
        }

        goToPasswordForgotFragment();

        return view;
    }

    public void onEditTextEmailChanged() {
        inputLayoutUserName.setErrorEnabled(false);
    }

    public void onEditTextPasswordChanged() {
        inputLayoutPassword.setErrorEnabled(false);
    }

    @OnClick(R.id.login_btn)
    public void onLoginClicked() {
        // No check happens here; the showInputLayout error methods below are how the view shows
        // the result of any check the presenter makes.
        String inputNickname = editTextUserName.getText().toString();
        String inputPassword = editTextPassword.getText().toString();

        normalLoginPresenter.signInWithKochbar(inputNickname, inputPassword);
    }

    @OnClick(R.id.login_with_netid_btn)
    public void onLoginNetIdClicked() {
        // The analytics event is sent before startAuth and is labelled with the login variant of
        // the netID button name.
        if (getActivity() != null) {
            AnalyticsReportingUtil.reportNetIDLoginClicked(getActivity(),
                    getString(R.string.netid_button_name_login));

            ((LoginActivity) getActivity()).startAuth();
        }
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null, so the EventBus registration and the presenter
        // link are removed right after, leaving nothing that can reach those fields.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        normalLoginPresenter.detachView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFragment(VerifyNetIDEvent event) {
        // When the fragment is detached the event is dropped and no dialog appears.
        if (getActivity() != null) {
            // The dialog cannot be cancelled, so it closes only through the confirmation button.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.net_id_not_verified)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok_confirmation, (dialog, which) -> dialog.dismiss())
                    .create();
            alertDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void progressEvent(LoadIndicatorEvent event) {
        // A true value from getShow() makes the indicator VISIBLE; false sets it to GONE, so it
        // takes no layout space.
        showProgressbar(event.getShow());
    }

    @Override
    public void showInputLayoutUserNameIsShortError() {
        inputLayoutUserName.setErrorEnabled(true);
        inputLayoutUserName.setError(getString(R.string.nickname_input_short_error));
    }

    @Override
    public void showInputLayoutUserNameIsInvalidError() {
        inputLayoutUserName.setErrorEnabled(true);
        inputLayoutUserName.setError(getString(R.string.nickname_input_invalid_chars));
    }

    @Override
    public void showInputLayoutUserNameIsLongError() {
        inputLayoutUserName.setErrorEnabled(true);
        inputLayoutUserName.setError(getString(R.string.nickname_input_long_error));
    }

    @Override
    public void showInputLayoutPasswordIsShortError() {
        inputLayoutPassword.setErrorEnabled(true);
        inputLayoutPassword.setError(getString(R.string.password_input_short_error));
    }

    @Override
    public void showProgressbar(boolean showProgressBar) {
        progressBar.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoginSuccessMessage() {
        Toast.makeText(getActivity(), getString(R.string.login_success_message), Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void setInputLayoutEnable() {
        // Turns error display on for both fields without setting any text; onEditTextEmailChanged
        // and onEditTextPasswordChanged turn it off again, one field each.
        inputLayoutUserName.setErrorEnabled(true);
        inputLayoutPassword.setErrorEnabled(true);
    }

    @Override
    public void showLoginErrorMessage(String errorMessage) {
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setFirebaseLoginStatus(String loginStatus) {
        FirebaseAnalyticsHelper.getInstance(getActivity()).loginStatus(loginStatus);
    }

    private void goToPasswordForgotFragment() {
        // The cast happens when the link is clicked, so the host must be LoginActivity at that
        // moment; LoginActivity decides how the forgot-password fragment is shown.
        passwordForgotTxt.setOnClickListener(view ->
                ((LoginActivity) getActivity()).showLoginForgotFragment());
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
