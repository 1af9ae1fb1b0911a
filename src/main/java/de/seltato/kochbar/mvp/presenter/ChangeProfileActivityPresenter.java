package de.seltato.kochbar.mvp.presenter;

import android.util.Patterns;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.kochbar.model.UserData;
import de.seltato.kochbar.mvp.mvpview.ChangeProfileActivityView;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for editing nickname and email, sending a validation mail, and refreshing the stored
 * login after changes.
 */
public class ChangeProfileActivityPresenter implements Presenter<ChangeProfileActivityView> {

    private CompositeSubscription subscriptions;
    private PreferencesHelper preferencesHelper;
    private ChangeProfileActivityView changeProfileActivityView;
    private KochbarService kochbarService;

    @Inject
    ChangeProfileActivityPresenter(KochbarService kochbarService, PreferencesHelper preferencesHelper) {
        subscriptions = new CompositeSubscription();
        this.kochbarService = kochbarService;
        this.preferencesHelper = preferencesHelper;
    }


    @Override
    public void attachView(ChangeProfileActivityView view) {
        changeProfileActivityView = view;
    }

    @Override
    public void detachView() {
        changeProfileActivityView = null;
        subscriptions.unsubscribe();
    }

    /**
     * The progress bar is hidden on both outcomes. On success the user is also reloaded from the
     * server.
     */
    public void postValidationEmail() {
        subscriptions.add(kochbarService.validationEmail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    changeProfileActivityView.hideProgressBar();
                    changeProfileActivityView.showValidationMailDialog();
                    changeProfileActivityView.reloadMe();
                }, e -> {
                    changeProfileActivityView.hideProgressBar();
                    changeProfileActivityView.showToast("E-Mail kann nicht gesendet werden");
                }));
    }

    /**
     * Only opens the password dialog. The change itself is sent later by postChangeUserData.
     * Invalid input leaves an error on the view instead.
     */
    public void changeUserData(String email, String nickname) {
        /* check if text input is valid */
        if (areInputsValid(email, nickname)) {
            changeProfileActivityView.showPasswordDialog();
        }
    }

    public void postChangeUserData(UserData changedUserData) {
        subscriptions.add(kochbarService.changeUserData(changedUserData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    changeProfileActivityView.hideProgressBar();
                    changeProfileActivityView.showToast("Deine Daten wurden erfolgreich geändert");
                    changeProfileActivityView.reloadMe();
                }, e -> {
                    changeProfileActivityView.hideProgressBar();
                    String errorMessage = String.valueOf(e.getMessage());
                    // An HTTP error body carries the error code, so it is matched instead.
                    if (e instanceof HttpException && ((HttpException) e).response().errorBody() != null) {
                        try {
                            errorMessage = ((HttpException) e).response().errorBody().string();
                        } catch (IOException ignored) {
                            // The exception message stays.
                        }
                    }
                    setErrorMessageFromResponse(errorMessage);
                }));
    }

    /**
     * Refreshes the stored login from the server. Nothing is saved when no login is stored, and
     * failures are only logged.
     */
    public void reloadMe() {
        subscriptions.add(kochbarService.me()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(me -> {
                    Login login = preferencesHelper.readUser();
                    if (login == null) {
                        return;
                    }
                    // Only the user and favorites are replaced. Other fields of the stored login
                    // keep their values.
                    login.setUser(me.getUser());
                    login.setFavoriteWithIdAndCounts(me.getFavoriteRecipeIds());
                    preferencesHelper.save(login);
                }, e -> changeProfileActivityView.logError(e.getMessage())));
    }

    /**
     *
     * @param nickname Nickname
     * @param email E-Mail-Address
     * @param password The plain password
     * @param token The current token to identify the user
     * @return the UserData object that will be send
     */
    public UserData createUserDataObject(String nickname, String email, String password, String token) {
        // The password is stored in the object as plain text, exactly as passed in.
        UserData userData = new UserData();
        userData.setNickname(nickname);
        userData.setEmail(email);
        userData.setPassword(password);
        userData.setToken(token);

        return userData;
    }

    /**
     * Shows a Text as a Toast from an error response from the REST service
     * @param errorMessage not optimized error message from the REST service
     */
    private void setErrorMessageFromResponse(String errorMessage) {
        changeProfileActivityView.showToast(getErrorMessage(errorMessage));
    }

    /**
     * Return a more readable error message
     * @param errorMessage not optimized error message from the REST service
     * @return error message
     */
    private String getErrorMessage(String errorMessage) {
        // Fallback text for anything not matched below.
        String error = "Es ist ein unbekannter Fehler aufgetreten";
        // Matching uses contains(), so a code that contains another code must be tested first.
        // NICKNAME_INVALID_FORMAT comes before NICKNAME_INVALID, and REGISTER_ERROR_UNKNOWN before
        // ERROR_UNKNOWN. Both unknown codes keep the generic text.
        if (errorMessage.contains("NICKNAME_EXISTS")) {
            error = "Username existiert bereits";
        } else if (errorMessage.contains("NICKNAME_TOOLONG")) {
            error = "Der Username ist zu lang";
        } else if (errorMessage.contains("NICKNAME_TOOSHORT")) {
            error = "Der Username ist zu kurz";
        } else if (errorMessage.contains("NICKNAME_INVALID_FORMAT")) {
            error = "Der Username verwendet ungültige Zeichen";
        } else if (errorMessage.contains("NICKNAME_INVALID")) {
            error = "Der Username darf nicht verwendet werden";
        } else if (errorMessage.contains("EMAIL_EXISTS")) {
            error = "Zu dieser E-Mail-Adresse besteht bereits ein Konto";
        } else if (errorMessage.contains("EMAIL_INVALID_FORMAT")) {
            error = "Zu dieser E-Mail-Adresse darf nicht verwendet werden";
        } else if (errorMessage.contains("REGISTER_ERROR_UNKNOWN")) {
            // keeps the generic message
        } else if (errorMessage.contains("USERNAME_PASSWORD_WRONG")) {
            error = "Die Kombination von Username und Passwort ist falsch";
        } else if (errorMessage.contains("ERROR_UNKNOWN")) {
            // keeps the generic message
        }

        return error;
    }

    /**
     * Returns whether the email input and nickname input are valid or not.
     * If not it sets the Error message and shows the error message to the user
     *
     * @return Whether email and username input are valid
     */
    private boolean areInputsValid(String emailInput, String nicknameInput) {
        //check for a valid e-mail address
        if (!Patterns.EMAIL_ADDRESS.matcher(emailInput).matches()) {
            // Checks run in this order and stop at the first failure, so only one error is shown
            // at a time. Neither input may be null, because matcher() and length() would throw.
            changeProfileActivityView.setErrorEnabled();
            changeProfileActivityView.setErrorText(R.string.email_input_invalid);
            return false;
        }

        //Username <= 3
        if (nicknameInput.length() <= 3) {
            // Nicknames need at least 4 characters. "abc" fails here and "abcd" passes.
            changeProfileActivityView.setErrorEnabled();
            changeProfileActivityView.setErrorText(R.string.nickname_input_short_error);
            return false;
        }

        //Username only a-Z, 0-9
        if (!nicknameInput.matches("[a-zA-Z0-9]+")) {
            // Only ASCII letters and digits are allowed. An umlaut or an underscore fails, as in
            // "koch_1".
            changeProfileActivityView.setErrorEnabled();
            changeProfileActivityView.setErrorText(R.string.nickname_input_invalid_chars);
            return false;
        }

        //Username > 20
        if (nicknameInput.length() > 20) {
            // 20 characters is the maximum. A 21-character nickname passes the character check but
            // is rejected here.
            changeProfileActivityView.setErrorEnabled();
            changeProfileActivityView.setErrorText(R.string.nickname_input_long_error);
            return false;
        }

        return true;
    }

}
