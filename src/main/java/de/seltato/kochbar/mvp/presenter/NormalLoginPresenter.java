/*
 * Handles sign-in with username and password: it checks the input locally, sends the login through
 * KochbarService on an io thread, and reacts on the Android main thread. A success stores the
 * login in PreferencesHelper, sets the auth cookie in the WebView CookieManager and posts a
 * PostLoginEvent on the default EventBus. A failure maps error codes found in the response body to
 * German messages for the view. The allowClick flag blocks a second request while one is running,
 * and detachView clears the view and cancels the pending request.
 */
package de.seltato.kochbar.mvp.presenter;

import android.webkit.CookieManager;

import de.seltato.kochbar.eventbus.PostLoginEvent;
import de.seltato.kochbar.model.RegisterFacebook;
import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.kochbar.mvp.mvpview.NormalLoginView;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import java.io.IOException;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NormalLoginPresenter implements Presenter<NormalLoginView> {

  /**
   * The cookie scope is read from the kochbar.endpoint system property, with a fixed host as the
   * default.
   */
  private static final String COOKIE_SCOPE = System.getProperty("kochbar.endpoint", "www.cookbook.example");
  /**
   * Set to false when a request starts and back to true in onNext or onError, so repeated taps
   * send only one login.
   */
  boolean allowClick = true;
  private final KochbarService kochbarService;
  private final PreferencesHelper mPrefsHelper;
  private RegisterFacebook registerFacebook;
  private NormalLoginView normalLoginView;
  /**
   * Holds only the latest login request; detachView unsubscribes it if one was made.
   */
  private Subscription subscriptionWithKochbar;
  private String unknownError = "Es ist ein unbekannter Fehler aufgetreten";

  @Inject
  public NormalLoginPresenter(KochbarService kochbarService, PreferencesHelper preferencesHelper) {
    this.kochbarService = kochbarService;
    this.mPrefsHelper = preferencesHelper;
    registerFacebook = new RegisterFacebook();
  }

  @Override
  public void attachView(NormalLoginView mvpView) {
    normalLoginView = mvpView;
  }

  @Override
  public void detachView() {
    normalLoginView = null;
    if (subscriptionWithKochbar != null) subscriptionWithKochbar.unsubscribe();
  }

  public void signInWithKochbar(String username, String password) {
    if (normalLoginView == null) {
      return;
    }

    // The checks short-circuit in order: a bad username stops before the password is checked, so
    // only one input error shows at a time. allowClick is checked last, so input errors still
    // appear while a request is running.
    if (isUserNameValid(username) && isPasswordValid(password) && allowClick) {
      allowClick = false;
      normalLoginView.showProgressbar(true);
      loginUserCall(username, password);
    }
  }

  private void loginUserCall(String username, String password) {

    subscriptionWithKochbar = kochbarService.loginUser(username, password)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Login>() {
          @Override
          public void onCompleted() {
            if (normalLoginView == null) {
              return;
            }

            normalLoginView.showProgressbar(false);
            // After a success, onCompleted follows onNext, so the login is already saved when the
            // activity finishes.
            normalLoginView.finishActivity();
          }

          @Override
          public void onError(Throwable e) {
            if (normalLoginView == null) {
              return;
            }

            // The flag is reset before the message is chosen so that the user can retry at once.
            allowClick = true;
            normalLoginView.showProgressbar(false);
            normalLoginView.setInputLayoutEnable();
            if (e instanceof HttpException) {
              if ((((HttpException) e).response().errorBody()) != null) {
                // A present error body passes its text on to code matching. A missing
                // body or a non-HTTP failure gets the generic message.
                try {
                  // Reading the body with string() can throw IOException; that case also falls
                  // back to the generic message.
                  setErrorMessageFromResponse(((HttpException) e).response().errorBody().string());
                } catch (IOException ioException) {
                  setErrorMessageFromResponse(unknownError);
                }
              } else {
                setErrorMessageFromResponse(unknownError);
              }
            } else {
              setErrorMessageFromResponse(unknownError);
            }
          }

          @Override
          public void onNext(Login login) {
            if (normalLoginView == null) {
              return;
            }
            normalLoginView.showLoginSuccessMessage();
            normalLoginView.setFirebaseLoginStatus("Email");
            // Saving comes before the cookie step, which reads the cookie back from the helper
            // rather than from the login object.
            mPrefsHelper.save(login);
            mPrefsHelper.setFirstAppStart(false);
            allowClick = true;

            if (mPrefsHelper.userExists()) {
              CookieManager cookieManager = CookieManager.getInstance();
              cookieManager.setCookie(COOKIE_SCOPE, mPrefsHelper.getAuthCookie());
            }
            // Posted last, after the preferences and the cookie have been written.
            EventBus.getDefault().post(new PostLoginEvent(login));
          }
        });
  }

  private boolean isUserNameValid(String username) {
    if (normalLoginView == null) {
      return false;
    }

    // The checks run in order, and only the first failure is reported. "ab" gives the short error,
    // "ab c d" gives the invalid-character error because of its spaces, and a 21-letter name gives
    // the long error. ASCII letters, digits, hyphen and underscore are allowed, and lengths from 3
    // to 20 pass.
    if (username.length() < 3) {
      this.normalLoginView.showInputLayoutUserNameIsShortError();
      return false;
    } else if (!username.matches("[a-zA-Z0-9\\-_]+")) {
      this.normalLoginView.showInputLayoutUserNameIsInvalidError();
      return false;
    } else if (username.length() > 20) {
      this.normalLoginView.showInputLayoutUserNameIsLongError();
      return false;
    } else {
      return true;
    }
  }

  private boolean isPasswordValid(String password) {
    if (normalLoginView == null) {
      return false;
    }

    // Only the length is checked: "12345" fails and "123456" passes.
    if (password.length() < 6) {
      this.normalLoginView.showInputLayoutPasswordIsShortError();
      return false;
    }
    return true;
  }

  private void setErrorMessageFromResponse(String localizedMessage) {
    if (normalLoginView == null) {
      return;
    }

    String errorMessage;
    // Matching is by substring and the first hit wins. NICKNAME_INVALID_FORMAT must therefore come
    // before NICKNAME_INVALID, which it contains. A text with none of the codes gives the generic
    // message.
    if (localizedMessage.contains("NICKNAME_EXISTS")) {
      errorMessage = "Username existiert bereits";
    } else if (localizedMessage.contains("NICKNAME_TOOLONG")) {
      errorMessage = "Der Username ist zu lang";
    } else if (localizedMessage.contains("NICKNAME_TOOSHORT")) {
      errorMessage = "Der Username ist zu kurz";
    } else if (localizedMessage.contains("NICKNAME_INVALID_FORMAT")) {
      errorMessage = "Der Username verwendet ungültige Zeichen";
    } else if (localizedMessage.contains("NICKNAME_INVALID")) {
      errorMessage = "Der Username darf nicht verwendet werden";
    } else if (localizedMessage.contains("EMAIL_EXISTS")) {
      errorMessage = "Zu dieser E-Mail-Adresse besteht bereits ein Konto";
    } else if (localizedMessage.contains("EMAIL_INVALID_FORMAT")) {
      errorMessage = "Zu dieser E-Mail-Adresse darf nicht verwendet werden";
    } else if (localizedMessage.contains("USERNAME_PASSWORD_WRONG")) {
      errorMessage = "Die Kombination von Username und Passwort ist falsch";
    } else {
      errorMessage = unknownError;
    }

    this.normalLoginView.showLoginErrorMessage(errorMessage);
  }
}
