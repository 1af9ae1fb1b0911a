/*
 * View contract for a screen listing recipe votes, with one pair of calls for the main loading
 * state and another pair for loading more.
 */
package de.seltato.kochbar.mvp.mvpview;

import de.seltato.kochbar.model.RecipeVoter;

import java.util.List;

public interface AllRatingsActivityView extends MvpView {

    void initiateViews(List<RecipeVoter> votes, int votesSize);

    void showCookingAnimation();

    void hideLoadingIndicator();

    void setCurrent(Integer current);

    void setVotes(List<RecipeVoter> votes);

    void showErrorToast();

    void notifyAdapter();

    void showMoreLoading();

    void hideMoreLoading();
}
