/*
 * Drives a recipe-rating dialog. It asks the service for the user's existing vote and, if one
 * comes back, shows that vote and locks the controls. It also posts a new vote and turns the
 * outcome into view calls. Both requests run on the IO scheduler, deliver on the main thread and
 * are held in one CompositeSubscription that detachView unsubscribes. The view is nullable, so
 * callbacks that arrive after detach call nothing. A failed post is reduced to one message string,
 * matched against known error codes, and then the dialog is closed.
 */
package de.seltato.kochbar.mvp.presenter

import com.google.gson.JsonParser
import de.seltato.kochbar.model.RecipeVote
import de.seltato.kochbar.model.UserVoting
import de.seltato.kochbar.mvp.mvpview.RateRecipeMvpView
import de.seltato.kochbar.net.KochbarService
import de.seltato.kochbar.sharedpreferences.PreferencesHelper
import javax.inject.Inject
import retrofit2.HttpException
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class RateRecipePresenter @Inject constructor(private val kochbarService: KochbarService,
                                              private val preferencesHelper: PreferencesHelper) : Presenter<RateRecipeMvpView> {
    var rateRecipeMvpView: RateRecipeMvpView? = null
    /**
     * Once detachView has unsubscribed this composite, RxJava 1 unsubscribes anything added to it
     * later straight away, so requests started after detach never report back.
     */
    var subscriptions = CompositeSubscription()

    override fun attachView(mvpView: RateRecipeMvpView) {
        rateRecipeMvpView = mvpView
    }

    override fun detachView() {
        rateRecipeMvpView = null
        subscriptions.unsubscribe()
    }

    fun loadUserVoting(recipeId: Int) {
        // Logged-out users never query the service and get the default title at once.
        if (preferencesHelper.isLoggedIn) {
            subscriptions.add(kochbarService.getUserVoting(recipeId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Action1<UserVoting> { voting ->
                        if (voting != null) {
                            val points = voting.points
                            rateRecipeMvpView?.setCurrentRate(points)
                            rateRecipeMvpView?.enableRatingBar(false)
                            rateRecipeMvpView?.showDialogTitleAlreadyRate()
                            rateRecipeMvpView?.showSendRateBtn(false)
                        }
                    }, Action1<Throwable> { rateRecipeMvpView?.showDialogTitleDefault() }))
        } else {
            rateRecipeMvpView?.showDialogTitleDefault()
        }
    }

    fun postRecipeVote(recipeVote: RecipeVote) {
        // Posting needs a verified email; otherwise only the verify message is shown and no
        // request is sent.
        if (preferencesHelper.isEmailVerified) {
            subscriptions.add(kochbarService.postRecipeVote(recipeVote)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Action1  {
                        rateRecipeMvpView?.showSuccessMessage()
                        rateRecipeMvpView?.startEventBusForResult()
                        rateRecipeMvpView?.sendAnalyticsReporting()
                        rateRecipeMvpView?.sendFirebaseAnalytics()
                        rateRecipeMvpView?.hideDialogFragment()
                    }, Action1  { e ->
                        val errorMessage: String
                        // HTTP errors take their text from the "errormessage" field of the JSON
                        // error body; a missing body, a body that is not JSON or a missing field
                        // lands in the catch and yields the generic text.
                        if (e is HttpException) {
                            errorMessage = try {
                                val body = e.response()?.errorBody()?.string()
                                val jsonObject = JsonParser().parse(body)
                                jsonObject.asJsonObject.get("errormessage").asString
                            } catch (ex: Exception) {
                                "Fehler beim Bewerten"
                            }
                        } else {
                            // Other throwables pass their own message on, so they map to the
                            // generic text unless it happens to contain one of the codes.
                            errorMessage = e.message ?: "Fehler beim Bewerten"
                        }
                        setErrorMessageFromResponse(errorMessage)
                    }))
        } else {
            rateRecipeMvpView?.showEmailVerifyMessage()
        }
    }

    private fun setErrorMessageFromResponse(message: String) {
        // Codes are found by substring in this order, so a message holding both VOTING_OWN_RECIPE
        // and VOTING_ALREADY_VOTED gets the own-recipe text; anything unmatched gets the generic
        // text.
        val s = when {
            message.contains("VOTING_OWN_RECIPE") -> "Du kannst eigene Rezepte nicht bewerten"
            message.contains("VOTING_ALREADY_VOTED") -> "Rezept bereits bewertet"
            message.contains("VOTING_MIN_RECIPE_COUNT") -> "Um ein Rezept zu bewerten musst du mindestens ein eigenes haben"
            else -> "Fehler beim Bewerten"
        }
        rateRecipeMvpView?.showErrorMessage(s)
        // Every failure ends by closing the dialog, just as success does.
        rateRecipeMvpView?.hideDialogFragment()
    }
}
