/*
 * Fills a tip detail screen from a Recipe object: title, info text, like and vote counts, a
 * five-star rating and a header image. initViews is the entry point and calls setRating and then
 * initImage. initViews and initImage return early when no view is attached, and they log TIP_NULL
 * when the tip is null. The presenter keeps no state beyond the attached DetailTipActivityView.
 */
package de.seltato.kochbar.mvp.presenter;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.mvp.mvpview.DetailTipActivityView;

import javax.inject.Inject;

public class DetailTipActivityPresenter implements Presenter<DetailTipActivityView> {

    private DetailTipActivityView detailTipActivityView;

    /**
     * Message passed to logError when a null tip is given. It is visible within the package.
     */
    static final String TIP_NULL = "tip null";

    @Inject
    DetailTipActivityPresenter() { }

    @Override
    public void attachView(DetailTipActivityView view) {
        this.detailTipActivityView = view;
    }

    @Override
    public void detachView() {
        detailTipActivityView = null;
    }

    public void initViews(Recipe tip) {
        if (detailTipActivityView == null) {
            return;
        }
        if (tip == null) {
            detailTipActivityView.logError(TIP_NULL);
            return;
        }
        detailTipActivityView.setTipTitle(tip.getName());
        detailTipActivityView.setTipInfoText(tip.getInfo());
        detailTipActivityView.setTipLikes(String.valueOf(tip.getPerformance().getFavs()));
        detailTipActivityView.setTipVotes(String.valueOf(tip.getPerformance().getVotes()));
        setRating(tip.getPerformance().getRating());
        initImage(tip);
    }

    /**
     * Each of the five slots is set from its index: slots below ratingNumber get star_active, and
     * the rest get star_inactive. For a rating of 3, slots 0 to 2 are active and slots 3 and 4 are
     * inactive. A rating of 0 or less gives five inactive stars, and 5 or more gives five active
     * stars.
     */
    public void setRating(int ratingNumber) {
        Integer ratingStarResource[] = new Integer[5];
        int i;

        for(i=0;i<=4;i++) {
            ratingStarResource[i] = R.drawable.star_inactive;
        }

        for(i=0;i<=4;i++) {
            if (i < ratingNumber) {
                ratingStarResource[i] = R.drawable.star_active;
            }
            detailTipActivityView.setRatingStarImage(i, ratingStarResource[i]);
            ratingStarResource[i] = R.drawable.star_inactive;
        }
    }

    public void initImage(Recipe tip) {
        if (detailTipActivityView == null) {
            return;
        }
        if (tip == null) {
            detailTipActivityView.logError(TIP_NULL);
            return;
        }

        // The video image wins when it is present and non-empty, and only in that case is the
        // video icon shown. Otherwise the 16:9 primary image is used. If neither exists, the image
        // view is hidden.
        if (tip.getVideoResult() != null && tip.getVideoResult().getVideo() != null && tip.getVideoResult().getVideo().getImageUrl() != null && !tip.getVideoResult().getVideo().getImageUrl().equals("")) {
            String url = tip.getVideoResult().getVideo().getImageUrl();
            detailTipActivityView.loadImage(url);
            detailTipActivityView.showVideoIcon();
        } else if (tip.getPrimaryImage() != null && tip.getPrimaryImage().getImage16to9() != null && !tip.getPrimaryImage().getImage16to9().equals("")) {
            String url = tip.getPrimaryImage().getImage16to9();
            detailTipActivityView.loadImage(url);
        } else {
            detailTipActivityView.hideImageView();
        }
    }
}
