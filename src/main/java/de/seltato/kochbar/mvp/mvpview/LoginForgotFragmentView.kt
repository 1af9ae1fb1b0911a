/*
 * View contract for a login-forgot fragment: progress visibility, response error text and a
 * confirmation dialog.
 */
package de.seltato.kochbar.mvp.mvpview

interface LoginForgotFragmentView : MvpView {
    fun setProgressBarVisibility(visibility: Int)

    fun setErrorMessageFromResponse(message: String)

    fun showConfirmPasswordDialog()
}
