/*
 * View contract for a shopping list screen that switches between tab fragments, refreshes its
 * views, and reports user actions and errors.
 */
package de.seltato.kochbar.mvp.mvpview;

import de.seltato.kochbar.ui.fragment.TabLayoutFragment;

public interface ShoppingListActivityView extends MvpView {

    void selectFragment(TabLayoutFragment fragment);

    void refreshViews();

    void reportFirst();

    void reportSecond();

    void reportRecipe(String recipe);

    void logError(String message);
}
