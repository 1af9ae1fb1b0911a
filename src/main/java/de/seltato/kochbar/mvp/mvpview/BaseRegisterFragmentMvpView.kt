/*
 * View contract for registration fragments, through which the presenter toggles progress, turns a
 * server error body into display text or null, shows errors and confirmation, and reports results.
 */
package de.seltato.kochbar.mvp.mvpview

interface BaseRegisterFragmentMvpView: MvpView {

    fun getCallbackErrorMessage(error: String): String?

    fun setFirebaseRegisterStatus(status: String)

    fun showConfirmRegisterDialog()

    fun setAnalyticsReportRegisterFacebook()

    fun reportRegisterComplete(label: String)

    fun showErrorMessageColor()

    fun showErrorMessage(message: String)

    fun showProgress(show: Boolean)
}
