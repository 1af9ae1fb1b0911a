/*
 * View contract for a username and password login screen, with a progress toggle, separate input
 * errors for short, long or invalid names and short passwords, and success or failure messages.
 */
package de.seltato.kochbar.mvp.mvpview;

public interface NormalLoginView extends MvpView{
    void showProgressbar(boolean show);

    void finishActivity();

    void showInputLayoutUserNameIsShortError();

    void showInputLayoutUserNameIsLongError();

    void showInputLayoutUserNameIsInvalidError();

    void showInputLayoutPasswordIsShortError();

    void setInputLayoutEnable();

    void setFirebaseLoginStatus(String emailNormal);

    void showLoginSuccessMessage();

    void showLoginErrorMessage(String message);
}
