/*
 * Lets a signed-in user change their password: three text fields feed a save button, the new
 * password is checked locally, and a Password object is posted through the injected KochbarService
 * with the outcome shown as a toast. Each edit goes through a text-change handler that clears
 * stale errors and recomputes whether the button is enabled, and a click posts only if checkInput
 * passes. With no stored login the screen closes at start-up, and socially registered users get a
 * blocking dialog whose OK closes it. The request's subscription lives in a CompositeSubscription
 * that onDestroy unsubscribes.
 */
package de.seltato.kochbar.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;

import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.model.Password;
import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChangePasswordActivity extends KochbarAppActivity {

	@BindView(R.id.password_change_progressbar)
	KochbarLoadingIndicator progressBar;
	@BindView(R.id.changePasswordToolbar)
	Toolbar toolbar;
	@BindView(R.id.button_save_new_password)
	AppCompatButton changePassBtn;

	@BindView(R.id.edit_text_old_password)
	EditText oldPassword;
	@BindView(R.id.edit_text_new_password1)
	EditText newPassword1;
	@BindView(R.id.edit_text_new_password2)
	EditText newPassword2;

	@BindView(R.id.text_input_layout1)
	TextInputLayout textInputLayout1;
	@BindView(R.id.text_input_layout2)
	TextInputLayout textInputLayout2;
	@BindView(R.id.text_input_layout3)
	TextInputLayout textInputLayout3;

	@Inject
	KochbarService kochbarService;

	/**
	 * Created in onCreate before the early finish path, so onDestroy has an object to unsubscribe
	 * even when the screen closes at once.
	 */
	private CompositeSubscription compositeSubscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		setContentView(R.layout.activity_change_password);

		ButterKnife.bind(this);
		activityComponent().inject(this);
		compositeSubscription = new CompositeSubscription();

		// Starts disabled because all three fields are empty; changePassBtnEnable keeps the state
		// in step from then on.
		changePassBtn.setEnabled(false);
		this.setTitle(R.string.option_change_password);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		final Login login = UserHelper.read(this);
		// Without a stored user the screen closes, and the return keeps the social check from
		// reading a null user.
		if (login == null || login.getUser() == null) {
			finish();
			return;
		}

		// Users registered via a social login have no password to change
		if (login.getUser().getSocialRegistration() != null) {

			// Any non-null registration value blocks the change; only the message differs, and
			// unknown values get the generic text.
			switch (login.getUser().getSocialRegistration()) {
				case "facebook":
					showSocialUserDeniedDialog(getString(R.string.change_password_as_fb_user_message));
					break;
				case "netid":
					showSocialUserDeniedDialog(getString(R.string.change_password_as_netid_user_message));
					break;
				default:
					showSocialUserDeniedDialog(getString(R.string.change_password_as_social_user_message));
			}
		}
	}

	@OnClick(R.id.button_save_new_password)
	public void onSaveNewPasswordClicked() {

		// Only the two new fields are validated here; the old password just has to be non-empty
		// for the button to be enabled.
		if (checkInput(newPassword1.getText().toString(), newPassword2.getText().toString())) {
			// Arguments are the new password then the old one, matching createPasswordObject's
			// parameter order.
			Password pass = createPasswordObject(newPassword1.getText().toString(), oldPassword.getText().toString());
			progressBar.setVisibility(View.VISIBLE);
			postNewPassword(pass);
		}
	}

	@OnTextChanged(value = R.id.edit_text_old_password, callback = OnTextChanged.Callback.TEXT_CHANGED)
	public void onEditTextOldPassword() {
		changePassBtnEnable();
	}

	@OnTextChanged(value = R.id.edit_text_new_password1, callback = OnTextChanged.Callback.TEXT_CHANGED)
	public void onEditTextPassword1() {
		// Editing a field clears only its own error, so an error on the other new-password field
		// stays until that field changes.
		textInputLayout2.setErrorEnabled(false);
		changePassBtnEnable();
	}

	@OnTextChanged(value = R.id.edit_text_new_password2, callback = OnTextChanged.Callback.TEXT_CHANGED)
	public void onEditTextPassword2() {
		textInputLayout3.setErrorEnabled(false);
		changePassBtnEnable();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		// Called right after finish, as Android requires, to replace the default exit transition
		// with a slide.
		overridePendingTransition(R.anim.enter_left, R.anim.exit_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		compositeSubscription.unsubscribe();
	}

	private void postNewPassword(Password pass) {
		// The request runs on the IO scheduler and its callbacks on the main thread because they
		// touch views; both outcomes hide the progress indicator. Adding it to the composite lets
		// onDestroy cancel a pending request so no callback reaches a destroyed activity.
		compositeSubscription.add(
				kochbarService.postNewPassword(pass)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(
								response -> {
									progressBar.setVisibility(View.GONE);
									Toast.makeText(this, "Passwort geändert", Toast.LENGTH_SHORT).show();
								}, error -> {
									progressBar.setVisibility(View.GONE);
									Toast.makeText(this, "Es ist ein Fehler aufgetreten", Toast.LENGTH_SHORT).show();
								}
						)
		);
	}

	private void changePassBtnEnable() {

		// All three fields need at least one character; the background switches with the enabled
		// state, e.g. clearing the old-password field turns the button light green and disabled.
		if (oldPassword.length() > 0 && newPassword1.length() > 0 && newPassword2.length() > 0) {
			changePassBtn.setBackgroundResource(R.drawable.button_green);
			changePassBtn.setEnabled(true);
		} else {
			changePassBtn.setBackgroundResource(R.drawable.button_light_green);
			changePassBtn.setEnabled(false);
		}
	}

	private boolean checkInput(String pass1, String pass2) {

		// Checks run in order and stop at the first failure: "abc12" in both fields fails the
		// length test on the second layout, while "abcdef" against "abcdeg" passes it and fails
		// the match on the third.
		if (pass1.length() < 6) {
			textInputLayout2.setErrorEnabled(true);
			textInputLayout2.setError(getString(R.string.password_input_short_error));
			return false;
		} else if (!pass1.equals(pass2)) {
			textInputLayout3.setErrorEnabled(true);
			textInputLayout3.setError(getString(R.string.password_input_not_similar_error));
			return false;
		}
		return true;
	}

	private Password createPasswordObject(String password, String password_old) {
		Password pass = new Password();
		pass.setPassword(password);
		pass.setPasswordOld(password_old);
		return pass;
	}

	private void showSocialUserDeniedDialog(String text) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
		// Not cancelable, so the only way out is OK, which finishes the activity with the same
		// slide as back.
		builder.setCancelable(false);
		builder.setMessage(text);
		builder.setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> {
			dialogInterface.dismiss();
			onBackPressed();
		});
		builder.show();
	}

}
