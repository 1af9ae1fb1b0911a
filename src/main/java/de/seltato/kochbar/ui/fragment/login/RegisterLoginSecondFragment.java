/*
 * Runs the second step of registration. It takes the email and nickname from the fragment
 * arguments, checks a password pair, and sends a registration request through
 * KochbarServiceHelper. On success it stores the user, sets the auth cookie, posts a
 * PostLoginEvent and shows a dialog that closes the activity. It also offers Facebook login: the
 * LoginButton result comes back through onActivityResult into the CallbackManager, which fills
 * registerFacebook and logs in on the server. A 401 there hands registerFacebook to LoginActivity.
 * Error texts from JSON bodies are shown as toasts via LoginActivity.getErrorMessage, so the host
 * must be a LoginActivity.
 */
package de.seltato.kochbar.ui.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.KochbarServiceCallback;
import de.seltato.kochbar.domain.KochbarServiceHelper;
import de.seltato.kochbar.domain.helper.CookieHelper;
import de.seltato.kochbar.domain.store.PreferenceHelper;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.eventbus.PostLoginEvent;
import de.seltato.kochbar.firebase.FirebaseAnalyticsHelper;
import de.seltato.kochbar.model.ErrorResponse;
import de.seltato.kochbar.model.Register;
import de.seltato.kochbar.model.RegisterFacebook;
import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;
import de.seltato.kochbar.ui.activity.LoginActivity;
import de.seltato.kochbar.ui.fragment.TaggedFragment;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.IVWReportingUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class RegisterLoginSecondFragment extends TaggedFragment {

    /**
     * Returned by getFragmentTag.
     */
    public static final String TAG = "RegisterLoginSecondFragment";

    /**
     * Assigned only in the email registration success path, right before it sets the auth cookie.
     */
    private CookieManager cookieManager;

    @BindView(R.id.edit_text_second_register_login_password)
    AppCompatEditText passwordEditText;

    @BindView(R.id.second_register_login_password_layout)
    TextInputLayout passwordInputLayout;

    @BindView(R.id.edit_text_second_register_login_confirm_password)
    AppCompatEditText confirmPasswordEditText;

    @BindView(R.id.second_register_login_confirm_password_layout)
    TextInputLayout confirmPasswordInputLAyout;

    @BindView(R.id.button_register_login_account)
    AppCompatButton accountBtn;

    @BindView(R.id.kb_register_second_fb_btn)
    LoginButton fBLoginBtn;

    @BindView(R.id.login_register_second_progress)
    KochbarLoadingIndicator progressBar;

    @BindView(R.id.login_register_agb_txt)
    TextView aGBTxt;

    /**
     * Read from the arguments in onCreate and left null when no arguments were passed.
     */
    private String mEmail;
    private String mNickName;
    private CallbackManager callbackManager;
    /**
     * Filled in two places: with the access token and user id in the Facebook onSuccess, and with
     * name and email in the Graph request callback. It is passed on to LoginActivity when the
     * server login answers 401.
     */
    private RegisterFacebook registerFacebook = new RegisterFacebook();
    private CookieManager mCookieManager;

    /**
     * Use this factory method to create a new RegisterLoginSecondFragment
     *
     * @param email    the users email
     * @param nickname the users nickname
     * @return a reference to the fragment
     */
    public static RegisterLoginSecondFragment newInstance(String email, String nickname) {
        // The keys "email" and "nickName" must match the ones onCreate reads back.
        RegisterLoginSecondFragment fragment = new RegisterLoginSecondFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putString("nickName", nickname);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fragment cannot register, so it schedules a back press 1000 ms
        // later on the current thread's looper and returns, leaving mEmail and mNickName null.
        if (getArguments() == null) {
            if (getActivity() != null) {
                new Handler().postDelayed(() -> getActivity().onBackPressed(), 1000);
            }
            return;
        }
        mEmail = getArguments().getString("email");
        mNickName = getArguments().getString("nickName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_second_register_login, container, false);
        // Runs RegisterLoginSecondFragment_ViewBinding, which fills every @BindView field and
        // attaches the text watchers and click listener. It must come before any use of fBLoginBtn
        // or aGBTxt below.
        ButterKnife.bind(this, v);

        // Must exist before startFBLogin registers the callback and before onActivityResult
        // forwards results to it.
        callbackManager = CallbackManager.Factory.create();
        fBLoginBtn.setReadPermissions("public_profile", "email");
        // Makes the Facebook login result arrive in this fragment's onActivityResult rather than
        // the activity's.
        fBLoginBtn.setFragment(this);

        setClickableText();
        startFBLogin();

        return v;
    }

    /**
     * Called by the binding's text watcher on every change of the password field, so a shown error
     * disappears as soon as the user edits.
     */
    @SuppressWarnings({"NullableProblems", "unused"})
    public void onEditTextRegisterPassword() {
        passwordInputLayout.setErrorEnabled(false);
    }


    /**
     * Called by the binding's text watcher on every change of the confirm field.
     */
    @SuppressWarnings({"NullableProblems", "unused"})
    public void onEditTextRegisterConfirmPassword() {
        confirmPasswordInputLAyout.setErrorEnabled(false);
    }

    /**
     * Bound as the debounced click handler of the account button. Nothing is sent unless
     * areInputsValid passes.
     */
    @SuppressWarnings({"NullableProblems", "unused"})
    @OnClick(R.id.button_register_login_account)
    public void onRegisterAccountCreate() {
        String password = passwordEditText.getText().toString();
        String confirmPassword = confirmPasswordEditText.getText().toString();
        if (areInputsValid(password, confirmPassword)) {
            Register register = createRegisterObject(mNickName, mEmail, password);
            // Shown here and hidden again at the end of both success and failure.
            progressBar.setVisibility(View.VISIBLE);
            KochbarServiceHelper.getInstance(getContext(),
                    getResources().getString(R.string.service_endpoint))
                    .registerUser(register, new KochbarServiceCallback<Login>() {

                        @Override
                        public void success(Login login, Response response) {
                            super.success(login, response);
                            // A successful HTTP response can still carry an error message in the
                            // body; that case is shown as an error and nothing is stored.
                            if (login.getErrormessage() != null) {
                                setErrorMessageFromResponse(login.getErrormessage());
                            } else {
                                UserHelper.save(getContext(), login);
                                cookieManager = CookieManager.getInstance();
                                reportRegisterEmail();
                                FirebaseAnalyticsHelper.getInstance(getActivity()).register("Email");
                                // The cookie is set only when UserHelper reports a saved user. Its
                                // scope is the system property "kochbar.endpoint" if set,
                                // otherwise the cookie_scope resource.
                                if (UserHelper.exists(getContext())) {
                                    cookieManager.setCookie(System.getProperty("kochbar.endpoint", getString(R.string.cookie_scope)),
                                            CookieHelper.getAuthCookie(getContext()));
                                }
                                // Tells subscribers that a user is now logged in.
                                EventBus.getDefault().post(new PostLoginEvent(login));
                                PreferenceHelper.setFirstAppStart(getActivity(), false);
                                // The dialog's OK button finishes the activity.
                                showConfirmRegisterDialog();
                            }
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void failure(RetrofitError e) {
                            super.failure(e);
                            // The body is read as raw bytes and parsed as ErrorResponse. A missing
                            // response, missing body or unparseable JSON all pass an empty string
                            // to setErrorMessageFromResponse.
                            if (e.getResponse() != null) {
                                if (e.getResponse().getBody() != null) {
                                    String json = new String(((TypedByteArray) e.getResponse()
                                            .getBody())
                                            .getBytes());
                                    ErrorResponse error = null;
                                    try {
                                        error = new Gson().fromJson(json,
                                                ErrorResponse.class);
                                    } catch (JsonParseException ignored) {
                                    }
                                    setErrorMessageFromResponse(error != null ? error.getErrormessage() : "");
                                } else {
                                    setErrorMessageFromResponse("");
                                }
                            } else {
                                setErrorMessageFromResponse("");
                            }
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here is what makes the Facebook callback registered in startFBLogin fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks are ordered: length first, then equality. Both errors go on passwordInputLayout.
     * Example: "abc12" has length 5, so it gives the short error. The pair "secret1" and "secret2"
     * passes the length check but gives the not-identical error.
     */
    private boolean areInputsValid(String password, String confirmPassword) {
        if (password.length() < 6) {
            passwordInputLayout.setErrorEnabled(true);
            passwordInputLayout.setError(getString(R.string.password_input_short_error));
            return false;
        }
        else if (!password.equals(confirmPassword)) {
            passwordInputLayout.setErrorEnabled(true);
            passwordInputLayout.setError(getString(R.string.password_not_identical));
            return false;
        }
        return true;
    }

    /**
     * Packs nickname, email and password into the request body for registerUser.
     */
    private Register createRegisterObject(String nickName, String email, String password) {
        Register register = new Register();
        register.setNickname(nickName);
        register.setEmail(email);
        register.setPassword(password);
        return register;
    }

    /**
     * When detached, a fixed message is used; otherwise LoginActivity turns the server text,
     * possibly empty, into the message shown.
     */
    private void setErrorMessageFromResponse(String errorMessageFromResponse) {
        setErrorText(
                getActivity() == null ? "Es ist ein unbekannter Fehler aufgetreten" : ((LoginActivity) getActivity())
                        .getErrorMessage(errorMessageFromResponse));
    }

    private void setErrorText(String errorMessage) {
        // The toast uses the application context and is skipped when the fragment has no activity.
        if (getActivity() == null)
            return;
        Toast.makeText(getActivity().getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only called after a successful registration.
     */
    private void showConfirmRegisterDialog() {

        if (getActivity() == null)
            return;

        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        // Not cancelable, so only OK can dismiss it, which also finishes the activity.
        dlgAlert.setCancelable(false);
        dlgAlert.setTitle("Vielen Dank für deine Registrierung!");
        dlgAlert.setMessage("Um deinen Account zu aktivieren, verifiziere bitte deine E-Mail-Adresse über den Link in der Bestätigungs-E-Mail.");
        dlgAlert.setPositiveButton("OK", (dialog, which) -> getActivity().finish());
        dlgAlert.show();
    }

    /**
     * Forwards to IVWReportingUtil with the current activity.
     */
    private void reportRegisterEmail() {
        IVWReportingUtil.reportRegisterEmail(getActivity());
    }

    private void startFBLogin() {
        // The callback runs when fBLoginBtn completes a login and its result reaches
        // callbackManager via onActivityResult.
        fBLoginBtn.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                // Token and user id are kept so a later 401 can hand a prefilled registerFacebook
                // to LoginActivity.
                registerFacebook.setFbAccessToken(loginResult.getAccessToken().getToken());
                registerFacebook.setFbUserId(loginResult.getAccessToken().getUserId());
                progressBar.setVisibility(View.VISIBLE);
                executeGraphRequest(loginResult);
                if (getActivity() == null)
                    return;
                // FLAG_NOT_TOUCHABLE blocks all touches on the window while the server login runs.
                // It is cleared in both success and failure.
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                KochbarServiceHelper.getInstance(getContext(),
                        getResources().getString(R.string.service_endpoint)).loginFacebook(
                        loginResult.getAccessToken().getToken(),
                        loginResult.getAccessToken().getUserId(),
                        new KochbarServiceCallback<Login>() {

                            @Override
                            public void success(Login login, Response response) {
                                super.success(login, response);
                                progressBar.setVisibility(View.GONE);
                                // After a successful login the activity is finished, so every step
                                // below needs it attached.
                                if (getActivity() == null)
                                    return;
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                UserHelper.save(getContext(), login);
                                mCookieManager = CookieManager.getInstance();
                                IVWReportingUtil.reportLoginFacebook(getContext());
                                FirebaseAnalyticsHelper.getInstance(getActivity()).loginStatus("Facebook");
                                AnalyticsReportingUtil.reportLoginFacebook(getContext());
                                // Same cookie rule as in email registration: set only when a saved
                                // user exists.
                                if (UserHelper.exists(getContext())) {
                                    mCookieManager.setCookie(System.getProperty("kochbar.endpoint", getString(R.string.cookie_scope)),
                                            CookieHelper.getAuthCookie(getContext()));
                                }
                                EventBus.getDefault().post(new PostLoginEvent(login));
                                Toast.makeText(getActivity(),
                                        getString(R.string.login_success_message),
                                        Toast.LENGTH_SHORT).show();
                                // Closes the login activity after the success toast.
                                getActivity().finish();
                            }

                            @Override
                            public void failure(RetrofitError e) {
                                super.failure(e);
                                progressBar.setVisibility(View.GONE);
                                if (getActivity() != null)
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                // A 401 status is the only case that opens the Facebook
                                // registration fragment. Other responses parse the JSON error
                                // body, falling back to a generic German message when the body is
                                // missing or unparseable.
                                if (e.getResponse() != null && e.getResponse().getStatus() == 401) {
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    ((LoginActivity) getActivity())
                                            .showRegisterFacebookFragment(registerFacebook);
                                } else if (e.getResponse() != null) {
                                    if (e.getResponse().getBody() != null) {
                                        String json = new String(((TypedByteArray) e.getResponse()
                                                .getBody())
                                                .getBytes());
                                        ErrorResponse error = null;
                                        try {
                                            error = new Gson().fromJson(json,
                                                    ErrorResponse.class);
                                        } catch (JsonParseException ignored) {
                                        }
                                        setErrorMessageFromResponse(error != null ? error.getErrormessage() : "Es ist ein Fehler aufgetreten");
                                    } else {
                                        setErrorMessageFromResponse(
                                                "Es ist ein Fehler aufgetreten");
                                    }
                                } else {
                                    setErrorMessageFromResponse("Es ist ein Fehler aufgetreten");
                                }
                            }
                        });
            }

            // Cancelling only logs; no message is shown.
            @Override
            public void onCancel() {
                Log.e("loginButton", "onCancel");
            }

            // Logs and shows the facebook_error string as a long toast.
            @Override
            public void onError(FacebookException e) {
                Log.e("loginButton", "error");
                Toast.makeText(getContext(), R.string.facebook_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs asynchronously. Name and email are read in separate try blocks, so a missing email
     * still leaves the name set, and vice versa.
     */
    private void executeGraphRequest(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                (object, response) -> {
                    try {
                        registerFacebook.setNickname(object.getString("name"));
                    } catch (Exception exception) {
                        Log.e("exception", "graphRequest name error");
                    }
                    try {
                        registerFacebook.setEmail(object.getString("email"));
                    } catch (Exception exception) {
                        Log.e("exception", "graphRequest email error");
                    }
                });
        Bundle parameters = new Bundle();
        // Asks the Graph API for exactly these fields of the current user.
        parameters.putString("fields", "id, name, email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void setClickableText() {


        SpannableString ss = new SpannableString(getResources().getString(R.string.login_accept));

        // The string resource must contain both words. The span lengths are their character
        // counts: "Datenschutzerklärung" has 20 characters and "AGB" has 3.
        int privacyStart = getResources().getString(R.string.login_accept).indexOf("Datenschutzerklärung");
        int termsStart = getResources().getString(R.string.login_accept).indexOf("AGB");

        ss.setSpan(createLegalPrivacyClickable(), privacyStart, privacyStart + 20,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(createLegalTermsClickable(), termsStart, termsStart + 3,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        aGBTxt.setText(ss);
        // Without LinkMovementMethod the ClickableSpans would not receive clicks.
        aGBTxt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens the privacy screen through LoginActivity when the privacy word is tapped; does nothing
     * when detached.
     */
    private ClickableSpan createLegalPrivacyClickable() {
        return new ClickableSpan() {
            public void onClick(View view) {
                if (getActivity() != null)
                    ((LoginActivity) getActivity()).showLegalPrivacyFragment();
            }
        };
    }

    /**
     * Opens the terms screen through LoginActivity when the terms word is tapped; does nothing
     * when detached.
     */
    private ClickableSpan createLegalTermsClickable() {
        return new ClickableSpan() {
            public void onClick(View view) {
                if (getActivity() != null)
                    ((LoginActivity) getActivity()).showLegalTermsFragment();
            }
        };
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
