/*
 * Sends a forgot-password request for an email and reports the result to the fragment view.
 * sendPasswordForget shows a progress bar, posts the request on an IO thread and, on the main
 * thread, hides the bar and then shows either a confirmation dialog or an error text. The view is
 * lateinit, so attachView must run before any request or the first view access throws.
 */
package de.seltato.kochbar.mvp.presenter

import android.view.View

import de.seltato.kochbar.model.PasswordForget
import de.seltato.kochbar.mvp.mvpview.LoginForgotFragmentView
import de.seltato.kochbar.net.KochbarService

import javax.inject.Inject

import retrofit2.HttpException

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class LoginForgotFragmentPresenter @Inject constructor(private val kochbarService: KochbarService) : Presenter<LoginForgotFragmentView> {

    /**
     * lateinit instead of nullable, so responses after detachView still reach this view.
     */
    private lateinit var loginForgotFragmentView : LoginForgotFragmentView
    var subscriptions = CompositeSubscription()

    override fun attachView(mvpView: LoginForgotFragmentView) {
        loginForgotFragmentView = mvpView
    }

    /**
     * Cancels pending requests but keeps the view reference.
     */
    override fun detachView() {
        subscriptions.unsubscribe()
    }

    fun sendPasswordForget(email : String) {
        val passwordForget = PasswordForget(email)
        loginForgotFragmentView.setProgressBarVisibility(View.VISIBLE)
        subscriptions.add(kochbarService.passwordForget(passwordForget)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1<Any> {
                loginForgotFragmentView.setProgressBarVisibility(View.GONE)
                loginForgotFragmentView.showConfirmPasswordDialog()
            }, Action1<Throwable> { e ->
                loginForgotFragmentView.setProgressBarVisibility(View.GONE)
                // An HTTP error body, else the exception message, is passed on for code matching.
                // A generic German text covers a missing message.
                val errorBody = (e as? HttpException)?.response()?.errorBody()
                    ?.let { runCatching { it.string() }.getOrNull() }
                // A body that fails to read gives null here, so the exception message is used
                // instead.
                if (errorBody != null) {
                    loginForgotFragmentView.setErrorMessageFromResponse(errorBody)
                } else if (e != null && e.message != null){
                    loginForgotFragmentView.setErrorMessageFromResponse(e.message!!)
                } else {
                    // Reached only when there is neither an error body nor an exception message.
                    loginForgotFragmentView.setErrorMessageFromResponse("Es ist ein Fehler aufgetreten")
                }
            }))
    }
}
