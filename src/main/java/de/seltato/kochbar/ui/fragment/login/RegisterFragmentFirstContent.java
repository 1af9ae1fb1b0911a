/*
 * First registration step: collects an email and a nickname, checks them locally, asks the server
 * about the nickname, and on success swaps in the second step with both values. onCreateView binds
 * the views, injects kochbarService, registers with the default EventBus, creates the subscription
 * container and passes the Facebook button to the hosting LoginActivity. It must therefore run
 * before any click or event handler. The email and nickname fields hold the last submitted values
 * for the asynchronous callback, and onDestroy cancels pending requests and unregisters from the
 * bus.
 */
package de.seltato.kochbar.ui.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputLayout;

import de.seltato.kochbar.R;
import de.seltato.kochbar.eventbus.LoadIndicatorEvent;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;
import de.seltato.kochbar.ui.activity.LoginActivity;
import de.seltato.kochbar.ui.fragment.TaggedFragment;
import de.seltato.kochbar.util.AnalyticsReportingUtil;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RegisterFragmentFirstContent extends TaggedFragment {

    public static final String TAG = "RegisterFragmentFirstContent";

    /**
     * Snapshot of the inputs taken at the tap; the server callback reads these rather than the
     * edit texts, which may have changed in the meantime.
     */
    private String email;
    private String nickname;
    private CompositeSubscription compositeSubscription;
    /**
     * True while a nickname request is outstanding; both callbacks reset it, so repeated taps send
     * at most one request at a time.
     */
    private boolean nicknameCheckRunning;

    /**
     * Filled by the injection call in onCreateView and null before it.
     */
    @Inject
    KochbarService kochbarService;

    @BindView(R.id.register_login_first_email_layout)
    TextInputLayout inputEmailLayout;

    @BindView(R.id.edit_text_register_login_email)
    AppCompatEditText editTextEmail;

    @BindView(R.id.register_login_nickname_layout)
    TextInputLayout inputNicknameLayout;

    @BindView(R.id.edit_text_register_login_nickname)
    AppCompatEditText editTextNickname;

    @BindView(R.id.kb_register_first_fb_btn)
    LoginButton fBLoginFirstRegisterBtn;

    @BindView(R.id.login_register_first_progress)
    public KochbarLoadingIndicator progressBar;

    @BindView(R.id.login_register_agb_txt)
    TextView agbText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_register_first_content, container, false);
        ButterKnife.bind(this, view);

        fragmentComponent().inject(this);

        // The guard prevents a second registration, which EventBus rejects with an exception, when
        // onCreateView runs again before onDestroy has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        compositeSubscription = new CompositeSubscription();

        setClickableText();

        // The cast requires the host to be a LoginActivity; a detached fragment with no activity
        // skips this step.
        if (getActivity() != null) {
            ((LoginActivity) getActivity()).startFBLogin(fBLoginFirstRegisterBtn);
        }

        return view;
    }

    @OnTextChanged(value = R.id.edit_text_register_login_email, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onEditTextMailChanged() {
        // Any edit hides a previously shown validation error, so the error does not linger over
        // corrected input.
        inputEmailLayout.setErrorEnabled(false);
    }

    @OnTextChanged(value = R.id.edit_text_register_login_nickname, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onEditTextNicknameChanged() {
        inputNicknameLayout.setErrorEnabled(false);
    }

    @OnClick(R.id.button_register_login_next)
    public void onRegisterNextClicked() {

        email = editTextEmail.getText().toString();
        nickname = editTextNickname.getText().toString();

        // Only input that passes every local check reaches the server; otherwise the first failing
        // field shows its error and nothing is sent.
        if (areInputsValid(email, nickname)) {
            isNicknameAvailable();
        }
    }

    @OnClick(R.id.login_netId_btn)
    public void onLoginNetIdClicked() {
        if (getActivity() != null) {
            AnalyticsReportingUtil.reportNetIDRegisterClicked(getActivity(), getString(R.string.netid_button_name_register));
            ((LoginActivity) getActivity()).startAuth();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops an outstanding nickname check from delivering its result to this
        // destroyed fragment.
        compositeSubscription.unsubscribe();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only passes the result on to the base Fragment implementation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void progressEvent(LoadIndicatorEvent event) {
        // Delivered on the main thread, so the view can be changed here: show true makes the
        // indicator visible, and false removes it from layout (GONE).
        progressBar.setVisibility(event.getShow() ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks run in order and stop at the first failure, so at most one field shows an error. For
     * example, "ab" fails as too short, "a_bc" passes the length check but fails the
     * letters-and-digits check, and a 21-character alphanumeric name fails as too long. An empty
     * nickname is reported as too short because length is tested before the pattern.
     */
    private boolean areInputsValid(String email, String nickname) {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            inputEmailLayout.setErrorEnabled(true);
            inputEmailLayout.setError(getString(R.string.email_input_invalid));
            return false;
        }
        if (nickname.length() < 3) {
            inputNicknameLayout.setErrorEnabled(true);
            inputNicknameLayout.setError(getString(R.string.nickname_input_short_error));
            return false;
        }

        if (!nickname.matches("[a-zA-Z0-9]+")) {
            inputNicknameLayout.setErrorEnabled(true);
            inputNicknameLayout.setError(getString(R.string.nickname_input_invalid_chars));
            return false;
        }

        if (nickname.length() > 20) {
            inputNicknameLayout.setErrorEnabled(true);
            inputNicknameLayout.setError(getString(R.string.nickname_input_long_error));
            return false;
        }

        return true;
    }

    /**
     * Returns nothing; the outcome is acted on inside the two subscription callbacks.
     */
    private void isNicknameAvailable() {
        if (nicknameCheckRunning) {
            return;
        }
        nicknameCheckRunning = true;
        // The request runs on the IO scheduler and its callbacks on the main thread, because both
        // branches touch views and the fragment manager.
        compositeSubscription.add(kochbarService.isNicknameAvailable(nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    nicknameCheckRunning = false;
                    // The emitted value is not inspected: any successful emission moves on and
                    // hands the stored email and nickname to the second step.
                    RegisterLoginSecondFragment fragment = RegisterLoginSecondFragment.newInstance(email, nickname);
                    // Replacing into the same container and adding to the back stack lets Back
                    // return to this step; commitAllowingStateLoss still commits if the response
                    // arrives after the activity has saved its state.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.register_fragment_container, fragment)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }, e -> {
                    // The error callback shows the nickname-taken message for whatever error the
                    // request reports.
                    nicknameCheckRunning = false;
                    inputNicknameLayout.setErrorEnabled(true);
                    inputNicknameLayout.setError(getString(R.string.nickname_exists_message));
                })
        );
    }

    // Makes the privacy and terms words inside the accept text clickable
    private void setClickableText() {
        // Each span starts at the word's index within the same string and ends after the word's
        // length: 20 characters for "Datenschutzerklärung" and 3 for "AGB", so each span covers
        // exactly that word.
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.login_accept));
        int indexPrivacy = getResources().getString(R.string.login_accept).indexOf("Datenschutzerklärung");
        int indexTerms = getResources().getString(R.string.login_accept).indexOf("AGB");
        spannableString.setSpan(createLegalPrivacyClickable(), indexPrivacy, indexPrivacy + 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(createLeagalTermsClickable(), indexTerms, indexTerms + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agbText.setText(spannableString);
        // LinkMovementMethod is what lets taps on the spans reach their onClick.
        agbText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each tap asks the hosting LoginActivity to show the matching legal page.
     */
    private ClickableSpan createLegalPrivacyClickable() {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((LoginActivity) getActivity()).showLegalPrivacyFragment();
            }
        };
    }

    private ClickableSpan createLeagalTermsClickable() {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((LoginActivity) getActivity()).showLegalTermsFragment();
            }
        };
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
