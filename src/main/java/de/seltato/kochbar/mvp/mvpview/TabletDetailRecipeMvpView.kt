/*
 * View contract for a tablet recipe detail screen, with login and app-rating dialogs, favour and
 * unfavour feedback, view updates, particles and report calls.
 */
package de.seltato.kochbar.mvp.mvpview

interface TabletDetailRecipeMvpView: MvpView {

    fun showLoginDialog()

    fun showAppRatingDialogInActivity()

    fun recipeFavoredToast()

    fun recipeUnfavoredToast()

    fun showEmailNotVerifiedToast()

    fun showUnexpectedErrorToast()

    fun displayParticles()

    fun reportRecipeUnfavored()

    fun reportRecipeFavored()

    fun updateFavoritedView()

    fun updateViewsUnfavored()

    fun sendFirebaseCategories(name:String, firebaseCategories: MutableList<String>)
}
