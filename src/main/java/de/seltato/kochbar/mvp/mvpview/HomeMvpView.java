/*
 * View contract for the home screen covering progress, errors, compilations, connectivity,
 * onboarding, search suggestions, stored past searches and an attempt to install TLS.
 */
package de.seltato.kochbar.mvp.mvpview;

import de.seltato.kochbar.model.Compilation;
import de.seltato.kochbar.model.SearchSuggestion;

import java.util.List;

public interface HomeMvpView extends MvpView {

    void showProgress(boolean show);

    void showErrorMessage(String message);

    void showCompilations(List<Compilation> compilationList);

    void refreshCompilation();

    void showNoInternetConnection(boolean isOnline);

    void showOnboardingDialog();

    void showSearchRecipes(List<SearchSuggestion> searchRecipes);

    /**
     * Takes plain strings, unlike showSearchRecipes, which takes SearchSuggestion objects.
     */
    void showSearchedRecipesFromPrefs(List<String> recipes);

    void tryInstallTLS();
}
