/*
 * Drives account registration in two network steps: a nickname availability check, then on success
 * a Facebook or NetId registration request, each subscribed on the IO scheduler and observed on
 * the Android main thread. Every subscription joins one CompositeSubscription that detachView
 * cancels, and view calls go through safe calls, so results arriving with no view attached reach
 * no screen. A successful registration saves the returned login, copies the auth cookie into the
 * WebView CookieManager when a user is stored, posts a PostLoginEvent and clears the first-start
 * flag; failures show the server's error text or a fixed fallback.
 */
package de.seltato.kochbar.mvp.presenter

import android.webkit.CookieManager

import de.seltato.kochbar.eventbus.PostLoginEvent
import de.seltato.kochbar.model.RegisterFacebook
import de.seltato.kochbar.model.RegisterNetId
import de.seltato.kochbar.mvp.mvpview.BaseRegisterFragmentMvpView
import de.seltato.kochbar.net.KochbarService
import de.seltato.kochbar.sharedpreferences.PreferencesHelper

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

import retrofit2.HttpException

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class BaseRegisterFragmentPresenter @Inject constructor(private val kochbarService: KochbarService,
                                                        private val preferencesHelper: PreferencesHelper) : Presenter<BaseRegisterFragmentMvpView> {

    companion object {
        /**
         * Host passed to CookieManager.setCookie as the URL the auth cookie belongs to; the
         * kochbar.endpoint JVM system property overrides the built-in default.
         */
        private val COOKIE_SCOPE = System.getProperty("kochbar.endpoint", "www.recipes.example")
        /**
         * Shown for any failure that is not an HttpException, such as a network I/O error, since
         * then no server body exists to parse.
         */
        private const val UNKNOWN_ERROR = "Es ist ein unbekannter Fehler aufgetreten"
    }

    /**
     * Null before attachView and after detachView; late results still update preferences and
     * cookies but reach no view.
     */
    private var baseRegisterMvpView: BaseRegisterFragmentMvpView? = null

    /**
     * Holds every in-flight request so detachView can cancel them together; once it is
     * unsubscribed, RxJava cancels any subscription added to it at once.
     */
    var subscriptions = CompositeSubscription()

    override fun attachView(mvpView: BaseRegisterFragmentMvpView) {
        baseRegisterMvpView = mvpView
    }

    override fun detachView() {
        baseRegisterMvpView = null
        subscriptions.unsubscribe()
    }

    /**
     * Checks the nickname with the server and only on success starts Facebook registration. The email
     * is written into registerFacebook first, so the registration request carries it.
     */
    fun isFacebookNicknameAvailable(kochbarEmail: String, registerFacebook: RegisterFacebook) {

        // Progress stays visible until the check finishes; both the success and the error callback
        // turn it off.
        baseRegisterMvpView?.apply { showProgress(true) }

        subscriptions.add(kochbarService.isNicknameAvailable(registerFacebook.nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // Progress is hidden before the registration request starts, and that
                            // request does not show it again.
                            baseRegisterMvpView?.apply { showProgress(false) }
                            registerFacebook.email = kochbarEmail
                            loadFacebookRegister(registerFacebook)
                        },
                        { e ->
                            if (e is HttpException) {
                                // Reads the raw error body as a string; it is null when the
                                // exception carries no response or body, and then no text is
                                // shown, but the error colour still is.
                                val jsonError: String? = e.response()?.errorBody()?.string()
                                jsonError?.let {
                                    baseRegisterMvpView?.apply {
                                        // The view turns the JSON into display text; a null result
                                        // means no message is shown.
                                        val errorMessage = getCallbackErrorMessage(jsonError)
                                        errorMessage?.apply {
                                            baseRegisterMvpView?.showErrorMessage(errorMessage)
                                        }
                                    }
                                }
                            } else {
                                baseRegisterMvpView?.showErrorMessage(UNKNOWN_ERROR)
                            }
                            // Runs for every failure, HTTP or not, so the error styling appears
                            // and progress is hidden even when no text was shown.
                            baseRegisterMvpView?.apply {
                                showErrorMessageColor()
                                showProgress(false)
                            }
                        }))
    }

    /**
     * Same flow as the Facebook check, but for NetId: it does not turn progress on at the start,
     * and the email goes into registerNetId.mail before loadNetidRegister runs.
     */
    fun isNetidNicknameAvailable(kochbarEmail: String, registerNetId: RegisterNetId) {

        subscriptions.add(kochbarService.isNicknameAvailable(registerNetId.nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            baseRegisterMvpView?.apply { showProgress(false) }
                            registerNetId.mail = kochbarEmail
                            loadNetidRegister(registerNetId)
                        },
                        { e ->
                            if (e is HttpException) {
                                val jsonError: String? = e.response()?.errorBody()?.string()
                                jsonError?.let {
                                    baseRegisterMvpView?.apply {
                                        val errorMessage = getCallbackErrorMessage(jsonError)
                                        errorMessage?.apply {
                                            baseRegisterMvpView?.showErrorMessage(errorMessage)
                                        }
                                    }
                                }
                            } else {
                                baseRegisterMvpView?.showErrorMessage(UNKNOWN_ERROR)
                            }
                            baseRegisterMvpView?.apply {
                                showErrorMessageColor()
                                showProgress(false)
                            }
                        }))
    }

    /**
     * Sends the Facebook registration; on success the response is handled as a login, so the user
     * ends up signed in, and on failure progress is hidden and the error is shown.
     */
    private fun loadFacebookRegister(registerFacebook: RegisterFacebook) {

        subscriptions.add(kochbarService.registerFacebook(registerFacebook)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { login ->
                            // Saving user cookie from register
                            preferencesHelper.save(login)
                            baseRegisterMvpView?.setAnalyticsReportRegisterFacebook()
                            baseRegisterMvpView?.apply { setFirebaseRegisterStatus("Facebook") }

                            // Uses User Auth Cookie only when a User exists in Preferences
                            if (preferencesHelper.userExists()) {
                                // The cookie is set only if save left a stored user; otherwise
                                // setCookie is not called and the WebView keeps whatever cookie it
                                // had.
                                CookieManager.getInstance().setCookie(COOKIE_SCOPE, preferencesHelper.getAuthCookie())
                            }
                            // Posted after the cookie step, so every subscriber handling the login
                            // runs after the WebView cookie has been updated.
                            EventBus.getDefault().post(PostLoginEvent(login))

                            baseRegisterMvpView?.showConfirmRegisterDialog()
                            // The first-start flag is cleared only after a successful
                            // registration; failed attempts leave it unchanged.
                            preferencesHelper.setFirstAppStart(false)
                        },
                        { e ->
                            baseRegisterMvpView?.showProgress(false)
                            // Unlike the nickname check, this failure path does not call
                            // showErrorMessageColor.
                            if (e is HttpException) {
                                val jsonError: String? = e.response()?.errorBody()?.string()
                                jsonError?.let {
                                    baseRegisterMvpView?.apply {
                                        val errorMessage = getCallbackErrorMessage(jsonError)
                                        errorMessage?.apply {
                                            baseRegisterMvpView?.showErrorMessage(errorMessage)
                                        }
                                    }
                                }
                            } else {
                                baseRegisterMvpView?.showErrorMessage(UNKNOWN_ERROR)
                            }
                        }))
    }

    /**
     * Sends the NetId registration with the same success steps as Facebook, minus the Facebook
     * analytics call, and also reports the outcome with the label erfolgreich or nicht
     * erfolgreich.
     */
    private fun loadNetidRegister(netIdRegister: RegisterNetId) {

        subscriptions.add(kochbarService.registerNetid(netIdRegister)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { login ->
                            // Saving user cookie from register
                            preferencesHelper.save(login)
                            baseRegisterMvpView?.setFirebaseRegisterStatus("Netid")

                            // Uses User Auth Cookie only when a User exists in Preferences
                            if (preferencesHelper.userExists()) {
                                CookieManager.getInstance().setCookie(COOKIE_SCOPE, preferencesHelper.getAuthCookie())
                            }
                            EventBus.getDefault().post(PostLoginEvent(login))
                            baseRegisterMvpView?.reportRegisterComplete("erfolgreich")
                            baseRegisterMvpView?.showConfirmRegisterDialog()
                            preferencesHelper.setFirstAppStart(false)
                        },
                        { e ->
                            baseRegisterMvpView?.reportRegisterComplete("nicht erfolgreich")
                            // The failure is reported before progress is hidden and before any
                            // error text is shown.
                            baseRegisterMvpView?.showProgress(false)
                            // Error text follows the same rules as the other failure handlers: the
                            // view's parsed server message if it returns one, else the fallback
                            // for non-HTTP errors.
                            if (e is HttpException) {
                                val jsonError: String? = e.response()?.errorBody()?.string()
                                jsonError?.let {
                                    baseRegisterMvpView?.apply {
                                        val errorMessage = getCallbackErrorMessage(jsonError)
                                        errorMessage?.apply {
                                            baseRegisterMvpView?.showErrorMessage(errorMessage)
                                        }
                                    }
                                }
                            } else {
                                baseRegisterMvpView?.showErrorMessage(UNKNOWN_ERROR)
                            }
                        }))
    }
}
