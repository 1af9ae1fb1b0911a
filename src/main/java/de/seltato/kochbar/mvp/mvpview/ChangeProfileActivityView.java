/*
 * View contract for a profile edit screen, covering data submission, input errors, password and
 * validation mail dialogs, and toasts.
 */
package de.seltato.kochbar.mvp.mvpview;

public interface ChangeProfileActivityView extends MvpView {

    void postChangeUserData();

    void logError(String error);

    void reloadMe();

    void setErrorEnabled();

    void setErrorText(int errorText);

    void setTexts();

    void showPasswordDialog();

    void showValidationMailDialog();

    void postValidationEmail();

    void showToast(String message);

    void hideProgressBar();
}
