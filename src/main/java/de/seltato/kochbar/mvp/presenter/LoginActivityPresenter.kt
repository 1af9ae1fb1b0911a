/*
 * Handles Facebook and netID sign-in for a login screen by calling the backend through
 * KochbarService on an IO thread and reacting on the main thread. For Facebook, the token and user
 * id go into registerFacebook, and a Graph "me" request fills in name and email independently of
 * the backend call. A successful login is saved to preferences, its auth cookie is copied into the
 * WebView CookieManager, a PostLoginEvent is posted and the view closes. A 401 routes the user to
 * the matching registration fragment, and any other failure shows the backend's error text or a
 * generic German message. Call attachView first; detachView drops the view and cancels pending
 * requests.
 */
package de.seltato.kochbar.mvp.presenter

import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager

import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.google.gson.Gson
import com.google.gson.JsonParseException

import de.seltato.kochbar.eventbus.PostLoginEvent
import de.seltato.kochbar.model.ErrorResponse
import de.seltato.kochbar.model.NetidLoginRequestBody
import de.seltato.kochbar.model.RegisterFacebook
import de.seltato.kochbar.model.RegisterNetId
import de.seltato.kochbar.model.UserCookie.Login
import de.seltato.kochbar.mvp.mvpview.LoginActivityMvpView
import de.seltato.kochbar.net.KochbarService
import de.seltato.kochbar.sharedpreferences.PreferencesHelper

import java.io.IOException

import javax.inject.Inject

import kotlin.text.Charsets

import org.greenrobot.eventbus.EventBus

import retrofit2.HttpException

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class LoginActivityPresenter @Inject constructor(
    private val kochbarService: KochbarService,
    private val preferencesHelper: PreferencesHelper
) : Presenter<LoginActivityMvpView> {

    /**
     * Nullable so that responses arriving after detachView reach no view, because every view call
     * goes through a safe call.
     */
    private var loginActivityMvpView: LoginActivityMvpView? = null
    /**
     * One instance per presenter, written by loginWithFacebook and by the Graph callback and
     * handed on in the 401 branch, so a repeated login overwrites its fields.
     */
    internal val registerFacebook = RegisterFacebook()
    /**
     * Under RxJava 1, once detachView unsubscribes this, any subscription added later is
     * unsubscribed at once, so a reused presenter needs a fresh instance assigned here.
     */
    var subscriptions = CompositeSubscription()

    companion object {
        // Read once at class load from the "kochbar.endpoint" system property and used as the URL
        // for the copied cookie.
        private val COOKIE_SCOPE = System.getProperty("kochbar.endpoint", "www.kochbar.de")
        // The backend's answer for an account it does not know, which starts registration instead
        // of showing an error.
        private val UNAUTHORIZED = 401
        private val UNKNOWN_ERROR = "Es ist ein unbekannter Fehler aufgetreten"
    }

    override fun attachView(mvpView: LoginActivityMvpView) {
        this.loginActivityMvpView = mvpView
    }

    override fun detachView() {
        loginActivityMvpView = null
        subscriptions.unsubscribe()
    }

    fun loginWithFacebook(loginResult: LoginResult) {
        // Without an attached view nothing starts, so no progress bar is left without a request
        // behind it.
        if (loginActivityMvpView == null) return
        registerFacebook.fbAccessToken = loginResult.accessToken.token
        registerFacebook.fbUserId = loginResult.accessToken.userId
        loginActivityMvpView?.showProgressbar(true)
        // The Graph request runs asynchronously and is not awaited, so the backend login starts
        // immediately and either can finish first.
        executeGraphRequest(loginResult)
        loginFacebook(loginResult)
    }

    private fun loginFacebook(loginResult: LoginResult) {
        val token = loginResult.accessToken.token

        subscriptions.add(kochbarService.loginFacebook(token, loginResult.accessToken.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<Login> { login ->
                    loginActivityMvpView?.showProgressbar(false)
                    preferencesHelper.save(login)
                    loginActivityMvpView?.setFirebaseLoginStatus("Facebook")
                    loginActivityMvpView?.setAnalyticsReportLoginFacebook()
                    // The cookie is copied only if preferences report a user after the save, so
                    // the WebView shares the app session.
                    if (preferencesHelper.userExists())CookieManager.getInstance().setCookie(COOKIE_SCOPE, preferencesHelper.authCookie)
                    // Posted before finishActivity so subscribers learn of the login while this
                    // screen still exists.
                    EventBus.getDefault().post(PostLoginEvent(login))
                    loginActivityMvpView?.showLoginSuccessMessage()
                    loginActivityMvpView?.finishActivity()
                }, Action1<Throwable> { e ->
                    loginActivityMvpView?.showProgressbar(false)
                    if (e is HttpException) {
                        val response = e.response()
                        // Unknown account: continue with the Facebook registration
                        if (response != null && response.code() == UNAUTHORIZED) {
                            // Passes the shared object with token, user id and whatever name and
                            // email the Graph callback has already stored.
                            loginActivityMvpView?.startRegisterFacebookFragment(registerFacebook)
                        } else {
                            val errorResponse: ErrorResponse?
                            if (response?.errorBody() != null) {
                                var errorBody: String? = null
                                try {
                                    // The body can be read only once; an IOException leaves
                                    // errorBody null.
                                    errorBody = response?.errorBody()?.bytes()?.let { String(it, Charsets.UTF_8) }
                                } catch (exception: IOException) {
                                    exception.printStackTrace()
                                }
                                // A null string makes Gson return null, and non-JSON text raises a
                                // JsonParseException subtype, so both end in UNKNOWN_ERROR; a body
                                // of {"errormessage":"X"} shows X.
                                errorResponse = try { Gson().fromJson(errorBody, ErrorResponse::class.java) } catch (exception: JsonParseException) { null }
                                loginActivityMvpView?.showLoginErrorMessage(errorResponse?.errormessage ?: UNKNOWN_ERROR)
                            } else {
                                loginActivityMvpView?.showLoginErrorMessage(UNKNOWN_ERROR)
                            }
                        }
                    } else {
                        loginActivityMvpView?.showLoginErrorMessage(UNKNOWN_ERROR)
                    }
                })
        )
    }


    /**
     * Each field has its own try, so a missing email, such as when that permission was not
     * granted, still keeps the name, and a null object on a failed request is caught the same way.
     */
    private fun executeGraphRequest(loginResult: LoginResult) {
        val graphRequest = GraphRequest.newMeRequest(loginResult.accessToken, GraphRequest.GraphJSONObjectCallback { `object`, response ->
            try {
                registerFacebook.nickname = `object`.getString("name")
            } catch (e: Exception) {
                Log.e("exception", "graphRequest name error")
            }

            try {
                registerFacebook.email = `object`.getString("email")
            } catch (e: Exception) {
                Log.e("exception", "graphRequest email error")
            }
        })
        val bundle = Bundle()
        bundle.putString("fields", "id, name, email")
        graphRequest.parameters = bundle
        graphRequest.executeAsync()

    }

    /**
     * Unlike loginWithFacebook there is no null-view guard, and on success the progress bar is
     * hidden after the success message.
     */
    fun loginWithNetId(registerNetId: RegisterNetId) {
        loginActivityMvpView?.showProgressbar(true)
        val body = NetidLoginRequestBody(registerNetId.netIdAccessToken, registerNetId.netIdUserId)
        subscriptions.add(kochbarService.loginNetId(body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Action1<Login> {login ->
            preferencesHelper.save(login)
            if (preferencesHelper.userExists())CookieManager.getInstance().setCookie(COOKIE_SCOPE, preferencesHelper.authCookie)
            EventBus.getDefault().post(PostLoginEvent(login))
            loginActivityMvpView?.showLoginSuccessMessage()
            loginActivityMvpView?.showProgressbar(false)
            loginActivityMvpView?.reportLoginNetID()
            loginActivityMvpView?.finishActivity()

        }, Action1<Throwable> { e ->
            loginActivityMvpView?.showProgressbar(false)
            if (e is HttpException) {
                val response = e.response()
                // Unknown account: continue with the netID registration
                if (response != null && response.code() == UNAUTHORIZED) {
                    // Hands over the received netID token and user id so registration can reuse
                    // them.
                    loginActivityMvpView?.startRegisterNetIdFragment(registerNetId)
                } else {
                    val errorResponse: ErrorResponse?
                    if (response?.errorBody() != null) {
                        var errorBody: String? = null
                        try {
                            errorBody = response?.errorBody()?.bytes()?.let { String(it, Charsets.UTF_8) }
                        } catch (exception: IOException) {
                            exception.printStackTrace()
                        }
                        errorResponse = try { Gson().fromJson(errorBody, ErrorResponse::class.java) } catch (exception: JsonParseException) { null }
                        loginActivityMvpView?.showLoginErrorMessage(errorResponse?.errormessage ?: UNKNOWN_ERROR)
                    } else {
                        loginActivityMvpView?.showLoginErrorMessage(UNKNOWN_ERROR)
                    }
                }
            } else {
                loginActivityMvpView?.showLoginErrorMessage(UNKNOWN_ERROR)
            }
        }))
    }



}
