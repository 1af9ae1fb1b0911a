/*
 * View contract for a tip preview showing an image, a headline and a play button.
 */
package de.seltato.kochbar.mvp.mvpview;

public interface SimilarTipFragmentView extends MvpView {

    void loadImage(String imageUrl);

    void showPlayButton();

    void setHeadline(String headline);
}
