/*
 * View contract for a cooking steps pager, with empty and no-steps states and a call to hide the
 * cook mode button.
 */
package de.seltato.kochbar.mvp.mvpview;

import de.seltato.kochbar.model.Recipe;

import java.util.List;

public interface StepsFragmentView extends MvpView {

    void initiatePager(List<Recipe> recipes);

    void showEmptyState();

    void showNoStepsAvailable();

    void hideCookModeButton();
}
