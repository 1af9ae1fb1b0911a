/*
 * Handles favoriting on the tablet recipe detail screen. It toggles a recipe's favorite state
 * through the service, copies the result into the stored user and the view, and posts it on the
 * default EventBus. It also marks the view as favored or not from the favorites stored in
 * preferences. Before each toggle it sends up to three category names to the view for Firebase
 * reporting. Requests run on the IO scheduler, report on the main thread and live in a
 * CompositeSubscription that detachView unsubscribes; the nullable view makes late callbacks do
 * nothing.
 */
package de.seltato.kochbar.mvp.presenter

import de.seltato.kochbar.KochbarApplication
import de.seltato.kochbar.eventbus.PostRecipeFavoriteEvent
import de.seltato.kochbar.model.Category
import de.seltato.kochbar.model.Recipe
import de.seltato.kochbar.model.RecipeFavoritePost
import de.seltato.kochbar.model.UserCookie.FavoriteWithIdAndCount
import de.seltato.kochbar.model.UserCookie.Login
import de.seltato.kochbar.mvp.mvpview.TabletDetailRecipeMvpView
import de.seltato.kochbar.net.KochbarService
import de.seltato.kochbar.sharedpreferences.PreferencesHelper
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class TabletDetailRecipePresenter @Inject constructor(private val kochbarService: KochbarService, private val preferenceHelper: PreferencesHelper) : Presenter<TabletDetailRecipeMvpView> {

    var tabletRecipeDetailview: TabletDetailRecipeMvpView? = null
    var subscriptions = CompositeSubscription()

    override fun attachView(mvpView: TabletDetailRecipeMvpView?) {
        tabletRecipeDetailview = mvpView
    }

    override fun detachView() {
        tabletRecipeDetailview = null
        subscriptions.unsubscribe()
    }

    /**
     * The posted body carries only the recipe id, so the reply's isFavorite flag decides whether
     * the favored or the unfavored branch runs.
     */
    fun loadFavoriteRecipe(passedRecipe: Recipe) {
        if (preferenceHelper.isLoggedIn) {
            // Categories are reported before the request, so they are sent even if the post then
            // fails.
            getFirebaseCategories(passedRecipe)
            val post = RecipeFavoritePost()
            post.setRecipeId(passedRecipe.id)

            subscriptions.add(kochbarService.postRecipeFavor(post)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Action1<FavoriteWithIdAndCount>  { count ->
                        val user = preferenceHelper.readUser()
                        if (count.isFavorite) {
                            tabletRecipeDetailview?.recipeFavoredToast()
                            tabletRecipeDetailview?.reportRecipeFavored()
                            tabletRecipeDetailview?.displayParticles()
                            tabletRecipeDetailview?.updateFavoritedView()
                            user?.addRecipeToFavorites(count)
                            // The app-rating dialog is only offered after a recipe becomes a
                            // favorite, never after unfavoring.
                            if (KochbarApplication.isAbleToShowRatingDialog()) {
                                tabletRecipeDetailview?.showAppRatingDialogInActivity()
                            }
                        } else {
                            tabletRecipeDetailview?.recipeUnfavoredToast()
                            tabletRecipeDetailview?.updateViewsUnfavored()
                            tabletRecipeDetailview?.reportRecipeUnfavored()
                            user?.removeRecipeFromFavorites(count.recipeId)
                        }
                        preferenceHelper.save(user)
                        EventBus.getDefault().post(PostRecipeFavoriteEvent(count))
                    }, Action1  { e: Throwable? ->
                        if (e.toString().contains("422")) {
                            tabletRecipeDetailview?.showEmailNotVerifiedToast()
                        } else {
                            tabletRecipeDetailview?.showUnexpectedErrorToast()
                        }
                    }))
        } else {
            tabletRecipeDetailview?.showLoginDialog()
        }
    }


    /**
     * Returns without touching the view when no user or favorites list is stored, so the view
     * keeps its current state.
     */
    fun isRecipeAlreadyFavorite(recipeId: Int) {
        val loginData = preferenceHelper.readUser()
        if (loginData == null || loginData.favoriteRecipeIds == null) {
            return
        }

        setTabletRecipeDetailView(loginData, recipeId)
    }

    private fun setTabletRecipeDetailView(loginData: Login, recipeId: Int) {
        // Each entry before the match calls updateViewsUnfavored; the first match sets the favored
        // view and stops. For example, stored ids [5, 9] and recipeId 9 give one unfavored call,
        // then a favored one. An empty list changes nothing.
        for (count in loginData.getFavoriteRecipeIds()) {
            // Null entries count as non-matching.
            if (count?.recipeId != recipeId) {
                tabletRecipeDetailview?.updateViewsUnfavored()
                continue
            }
            tabletRecipeDetailview?.updateFavoritedView()
            break
        }
    }

    private fun getFirebaseCategories(passedRecipe: Recipe) {

        if (passedRecipe.categories == null) {
            return
        }

        val categories = ArrayList<String>()
        val categoryCount = passedRecipe.categories.size
        // Scans by index and skips null slots. The break at i == 2 limits the scan to indices 0 to
        // 2, so at most three names are sent; for example [null, A, B, C] yields [A, B].
        for (i in 0..categoryCount - 1) {
            if (passedRecipe.categories == null || passedRecipe.categories[i] == null) {
                continue
            }
            val category = passedRecipe.categories[i] as Category
            categories.add(category.name)
            if (i == 2)
                break
        }

        // Sent even when every slot checked was null, in which case the list is empty.
        tabletRecipeDetailview?.sendFirebaseCategories(passedRecipe.name, categories)
    }
}
