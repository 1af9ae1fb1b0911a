/*
 * Lets the signed-in user change the stored e-mail address and request a confirmation mail, acting
 * as the view half of a presenter pair. onCreate binds the views, injects the presenter, attaches
 * itself to it and calls setTexts, which loads the saved login that the click handlers and dialogs
 * read. Saving sends the typed e-mail and the stored nickname to the presenter, unless the account
 * has a social registration; those accounts get a dialog that closes the screen instead. The
 * overridden view methods give the presenter ways to show dialogs, toasts and field errors and to
 * hide the progress bar. The presenter is detached again in onDestroy.
 */
package de.seltato.kochbar.ui.activity;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;

import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.kochbar.model.UserData;
import de.seltato.kochbar.mvp.mvpview.ChangeProfileActivityView;
import de.seltato.kochbar.mvp.presenter.ChangeProfileActivityPresenter;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;

import javax.inject.Inject;

public class ChangeProfileActivity extends KochbarAppActivity implements ChangeProfileActivityView {
    @Inject
    ChangeProfileActivityPresenter changeProfileActivityPresenter;

    @BindView(R.id.changeProfileToolbar)
    Toolbar toolbar;

    @BindView(R.id.edit_text_email)
    EditText editTextEmail;

    @BindView(R.id.text_input_layout_email)
    TextInputLayout textInputLayoutEmail;

    @BindView(R.id.confirm_mail_container)
    LinearLayout confirmContainer;

    @BindView(R.id.user_data_change_progressbar)
    KochbarLoadingIndicator progressBar;

    /**
     * Saved login, read by setTexts; it stays null until then, and onCreate finishes the activity
     * when it or its user is missing.
     */
    private Login login;

    @OnClick(R.id.button_confirm_email)
    public void confirmButtonClickListener() {
        // The indicator is shown before the request; hideProgressBar is the view method that hides
        // it again.
        progressBar.setVisibility(View.VISIBLE);
        this.postValidationEmail();
    }

    @OnClick(R.id.button_save_profile)
    public void saveProfileClickListener() {
        // A non-null social registration blocks the change: "facebook" and "netid" get their own
        // messages, any other value gets a generic one, and each dialog leaves the screen on OK.
        // Only accounts without a social registration reach postChangeUserData.
        if (login.getUser().getSocialRegistration() != null) {
            switch (login.getUser().getSocialRegistration()) {
                case "facebook":
                    showSocialUserDeniedDialog(getString(R.string.change_user_data_as_fb_user_message));
                    break;

                case "netid":
                    showSocialUserDeniedDialog(getString(R.string.change_user_data_as_netid_user_message));
                    break;

                default:
                    showSocialUserDeniedDialog(getString(R.string.change_user_data_social_message));
                    break;
            }
        } else {
            postChangeUserData();
        }
    }

    @OnTextChanged(R.id.edit_text_email)
    public void onEditTextMailChanged() {
        // Any edit clears the error that setErrorEnabled and setErrorText put on the field.
        textInputLayoutEmail.setErrorEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in onCreate, behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super; the transition call must come right after finish so that
        // it replaces the default exit animation.
        finish();
        // animation slide to left
        overridePendingTransition(R.anim.enter_left, R.anim.exit_right);
    }

    @Override
    public void postValidationEmail() {
        changeProfileActivityPresenter.postValidationEmail();
    }

    @Override
    public void postChangeUserData() {
        // Only the e-mail comes from the form. The nickname is taken from the saved login, so
        // setTexts must already have set login.
        String eMail = editTextEmail.getText().toString();
        changeProfileActivityPresenter.changeUserData(eMail, login.getUser().getNickname());
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showValidationMailDialog() {
        // The address in the message is the one saved in the login, not the text currently in the
        // field.
        if (login != null && login.getUser() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setMessage("Der Bestätigungslink wurde an " + login.getUser().getEmail() + " gesendet.");
            builder.setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                dialog.dismiss();
            });
            builder.show();
        }
    }

    private int dpToPx(int dp) {
        // Uses the system display density. For example, 20 dp at density 2.0 gives 40 px, and the
        // cast drops any fraction.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public void setErrorEnabled() {
        textInputLayoutEmail.setErrorEnabled(true);
    }

    @Override
    public void setErrorText(int error) {
        textInputLayoutEmail.setError(getString(error));
    }

    @Override
    public void showPasswordDialog() {
        // Shown only to accounts without a social registration, matching the check in
        // saveProfileClickListener.
        if (login != null && login.getUser().getSocialRegistration() == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);

            // The password field is wrapped in a FrameLayout so the layout params can give it 20
            // dp side margins inside the dialog.
            final EditText editText = new EditText(this);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            FrameLayout container = new FrameLayout(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(dpToPx(20), 0, dpToPx(20), 0);
            container.addView(editText, params);
            editText.setMaxLines(1);

            builder.setTitle("Authentifizieren");
            builder.setMessage("Bitte Password eingeben um Deine Daten zu ändern.");

            builder.setView(container);
            builder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> {
                dialog.dismiss();
            });
            builder.setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                String password = editText.getText().toString();
                String eMail = editTextEmail.getText().toString();

                // Combines the dialog's password and the field's current e-mail with the saved
                // nickname. The fourth argument is passed empty.
                UserData toBeSent = changeProfileActivityPresenter.createUserDataObject(
                        login.getUser().getNickname(),
                        eMail,
                        password,
                        "");

                progressBar.setVisibility(View.VISIBLE);
                changeProfileActivityPresenter.postChangeUserData(toBeSent);
            });
            // The positive button can only be fetched once the dialog is shown, so it is disabled
            // after show().
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            //Disable ok button as default
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            editText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // OK is enabled only for more than four characters. At four typed characters
                    // it stays disabled, and the fifth enables it.
                    if (s.length() > 4) {
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                    } else {
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view that onCreate attached to the presenter.
        this.changeProfileActivityPresenter.detachView();
    }

    @Override
    public void setTexts() {
        // Re-reads the saved login on each call. The field is left unchanged when there is no
        // login or user.
        login = UserHelper.read(this);

        if (login != null && login.getUser() != null) {
            editTextEmail.setText(login.getUser().getEmail());
        }
    }

    @Override
    public void reloadMe() {
        changeProfileActivityPresenter.reloadMe();
    }

    @Override
    public void logError(String error) {
        Log.e("Retrofit Error", error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_change_profile);

        // Views must be bound before the toolbar and containers are used, and the presenter must
        // be injected before attachView, or the field would still be null.
        ButterKnife.bind(this);
        this.activityComponent().inject(this);

        this.changeProfileActivityPresenter.attachView(this);

        setTitle(R.string.option_change_profile);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The confirm-mail block is visible only while the stored e-mail is not verified.
        if (!UserHelper.isEmailVerified(this)) {
            confirmContainer.setVisibility(LinearLayout.VISIBLE);
        } else {
            confirmContainer.setVisibility(LinearLayout.GONE);
        }

        // setTexts fills login. Without a login or user the activity finishes, though onCreate
        // still returns normally.
        setTexts();
        if (login == null || login.getUser() == null) {
            finish();
        }
    }

    /**
     * Not cancelable, so OK is the only way out; it dismisses the dialog and then leaves the
     * screen through onBackPressed.
     */
    private void showSocialUserDeniedDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.ok), (dialog, id) -> {
            dialog.dismiss();
            onBackPressed();
        });
        builder.show();
    }
}
