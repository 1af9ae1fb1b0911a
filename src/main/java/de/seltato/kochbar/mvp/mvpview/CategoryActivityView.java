/*
 * View contract for a category screen that toggles an empty state and shows categories from either
 * a result or a config source.
 */
package de.seltato.kochbar.mvp.mvpview;

import de.seltato.kochbar.model.CategoryResult;

public interface CategoryActivityView extends MvpView {

    void showEmptyState();

    void hideEmptyState();

    void loadCategoriesFromConfig();

    void showCategories(CategoryResult result);
}
