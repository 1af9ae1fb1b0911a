/*
 * Splash screen view contract whose single callback logs a favorites loading error.
 */
package de.seltato.kochbar.mvp.mvpview;

public interface SplashMvpView extends MvpView {

    void logLoadFavoritesError(String message);
}
