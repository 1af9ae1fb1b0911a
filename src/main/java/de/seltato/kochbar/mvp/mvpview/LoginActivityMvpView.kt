/*
 * View contract for the login screen, letting a presenter toggle progress, hand Facebook or NetId
 * registration data to a fragment, show login success or error, finish the activity and send login
 * reports.
 */
package de.seltato.kochbar.mvp.mvpview

import de.seltato.kochbar.model.RegisterFacebook
import de.seltato.kochbar.model.RegisterNetId

interface LoginActivityMvpView : MvpView {

    fun showProgressbar(show: Boolean)

    fun startRegisterFacebookFragment(registerFacebook: RegisterFacebook)

    fun startRegisterNetIdFragment(registerNetId: RegisterNetId)

    fun finishActivity()

    fun showLoginErrorMessage(message: String)

    fun showLoginSuccessMessage()

    fun setFirebaseLoginStatus(status: String)

    fun setAnalyticsReportLoginFacebook()

    fun setIVWReportLoginFacebook()

    fun setIVWReportLoginNetId()

    fun reportLoginNetID()
}
