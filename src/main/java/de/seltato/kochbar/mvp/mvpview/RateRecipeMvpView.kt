/*
 * View contract for a recipe rating dialog, covering title variants, rating bar and send button
 * state, result and email-verification messages, and closing and reporting the outcome.
 */
package de.seltato.kochbar.mvp.mvpview

interface RateRecipeMvpView : MvpView {

    fun showDialogTitleDefault()

    fun showDialogTitleAlreadyRate()

    fun showSendRateBtn(show: Boolean)

    fun enableRatingBar(enable: Boolean)

    fun showSuccessMessage()

    fun showErrorMessage(error: String)

    fun showEmailVerifyMessage()

    fun setCurrentRate(rate: Int)

    fun sendFirebaseAnalytics()

    fun startEventBusForResult()

    fun sendAnalyticsReporting()

    fun hideDialogFragment()
}
