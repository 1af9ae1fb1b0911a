/*
 * Fills a similar-recipe tip view from one Recipe: an image, the recipe name as headline, and a
 * play button when the recipe has a video.
 */
package de.seltato.kochbar.mvp.presenter;

import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.mvp.mvpview.SimilarTipFragmentView;

import javax.inject.Inject;

public class SimilarTipFragmentPresenter implements Presenter<SimilarTipFragmentView> {

    public SimilarTipFragmentView similarTipFragmentView;

    @Inject
    SimilarTipFragmentPresenter() {
    }

    @Override
    public void attachView(SimilarTipFragmentView similarTipFragmentView){
        this.similarTipFragmentView = similarTipFragmentView;
    }

    @Override
    public void detachView() {
        similarTipFragmentView = null;
    }

    public void initiateViews(Recipe recipeResult) {
        // Returns without effect when no view is attached, so calls before attachView or after
        // detachView do nothing.
        if(similarTipFragmentView == null)
            return;

        // Set image
        if (recipeResult.getPrimaryImage() != null) {
            // The primary image wins whenever present; failing that, the first image in the list
            // is used if it and its 16:9 image are non-null, otherwise no image is loaded.
            similarTipFragmentView.loadImage(recipeResult.getPrimaryImage().getImage16to9());
        } else if (recipeResult.getImages() != null &&
                !recipeResult.getImages().isEmpty() &&
                recipeResult.getImages().get(0) != null &&
                recipeResult.getImages().get(0).getImage16to9() != null) {
            similarTipFragmentView.loadImage(recipeResult.getImages().get(0).getImage16to9());
        }

        // Set title
        similarTipFragmentView.setHeadline(recipeResult.getName());

        // Show play button
        if (recipeResult.getVideoResult() != null && recipeResult.getVideoResult().getVideo() != null) {
            similarTipFragmentView.showPlayButton();
        }
    }
}
