/*
 * View contract for a tip detail screen that receives its image, texts and star rating separately.
 */
package de.seltato.kochbar.mvp.mvpview;

public interface DetailTipActivityView extends MvpView {

    void loadImage(String previewImageUrl);

    void showVideoIcon();

    void hideImageView();

    void setTipTitle(String headline);

    void setTipInfoText(String sourceUserName);

    void setTipVotes(String votes);

    void setTipLikes(String likes);

    /**
     * myRating is a boxed Integer and may be null, while avgRating cannot.
     */
    void setRatingStarImage(int avgRating, Integer myRating);

    void logError(String message);
}
