/*
 * Shows one featured recipe as a card on a search screen, with a headline, subtitle, vote and
 * favourite counts, star rating, image and two favourite buttons. setTopRecipe, and optionally
 * setPosition, must be called before the view is created, because onCreateView builds the card
 * from those fields and skips all of it when recipe is null. A favourite tap either opens a login
 * dialog or posts to KochbarService through RxJava. On the main thread the result then updates the
 * icons, the counts, the stored Login and analytics. A PostRecipeFavoriteEvent on EventBus updates
 * the in-memory count for the matching recipe; registration happens in onCreateView and ends in
 * onDestroy.
 */
package de.seltato.kochbar.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.PreferenceHelper;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.eventbus.PostRecipeFavoriteEvent;
import de.seltato.kochbar.firebase.FirebaseAnalyticsHelper;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeFavoritePost;
import de.seltato.kochbar.model.TopRecipe;
import de.seltato.kochbar.model.UserCookie.FavoriteWithIdAndCount;
import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.ui.activity.ChipCategorySearchActivity;
import de.seltato.kochbar.ui.activity.KochbarRatingActivity;
import de.seltato.kochbar.ui.activity.LoginActivity;
import de.seltato.kochbar.ui.activity.SearchActivity;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.GlideHelper;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Top recipe fragment view
 */
public class TopRecipeFragment extends TaggedFragment {

    private static final String TAG = "TopRecipeFragment";
    /**
     * Cached in onCreateView and later cast to the host activity types, to Activity for particles
     * and to KochbarRatingActivity, so the host must be all of those it is used as.
     */
    private Context context;

    /**
     * Null until onCreateView runs the host activity component's inject; every favourite request
     * depends on it.
     */
    @Inject
    KochbarService kochbarService;
    /**
     * Collects the favourite request subscriptions so onDestroy can cancel any callback still
     * pending.
     */
    private CompositeSubscription compositeSubscription;

    /**
     * These codes travel through postRecipeFavor to displayParticles and must match its switch
     * cases 0 and 1.
     */
    private static final int CARD_SMALL_FAV = 0;
    private static final int FAVORITE_INDICATOR = 1;

    @State
    Recipe recipe;
    /**
     * Scratch array of star drawable ids used by setRating, one slot per star.
     */
    protected Integer[] images;
    /**
     * Read in onCreateView when a user is logged in, re-read lazily in the favourite callback, and
     * holds the favourite list used for the icon state.
     */
    @State
    Login login;
    @State
    TopRecipe topRecipe;
    /**
     * Analytics for like and unlike report this value plus one, while the card click report sends
     * it unchanged.
     */
    @State
    int position;

    /**
     * Filled by ButterKnife in onCreateView; each id must exist in the top_recipe_card layout.
     */
    @BindView(R.id.homeCardView)
    CardView homeCardView;
    @BindView(R.id.homeCardImage)
    AppCompatImageView homeCardImage;
    @BindView(R.id.top_recipe_play_button)
    AppCompatImageView topRecipePlayButton;
    @BindView(R.id.homeCardHeader)
    AppCompatTextView homeHeaderTextView;
    @BindView(R.id.homeCardRating)
    AppCompatTextView homeCardRating;
    @BindView(R.id.home_card_favs)
    AppCompatTextView homeCardFavs;
    @BindView(R.id.homeSubCardHeader)
    AppCompatTextView homeSubCardHeader;
    @BindView(R.id.favouriteIndicator)
    AppCompatImageView favouriteIndicator;
    @BindView(R.id.homeCardRatingLayout)
    LinearLayout homeCardRatingLayout;
    @BindView(R.id.card_small_fav)
    AppCompatImageView cardSmallFav;


    public TopRecipeFragment() {
        images = new Integer[5];
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * The order matters: views are bound before initiateViews touches them, and login is read
     * first so the initial icons reflect it. Any host that is not a SearchActivity is cast to
     * ChipCategorySearchActivity, so another host type fails with ClassCastException.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.top_recipe_card, container, false);
        ButterKnife.bind(this, v);
        context = getContext();
        if (UserHelper.isLoggedIn(context)) {
            login = UserHelper.read(context);
        }
        if (getActivity() instanceof SearchActivity) {
            ((SearchActivity) getActivity()).activityComponent().inject(this);
        }
        else ((ChipCategorySearchActivity) getActivity()).activityComponent().inject(this);
        compositeSubscription = new CompositeSubscription();
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // recreated view on a retained fragment from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initiateViews();
        return v;
    }

    /**
     * With no recipe the card keeps its layout defaults and gets no listeners. topRecipe is
     * assumed non-null here, because setTopRecipe sets both fields together.
     */
    public void initiateViews() {
        if(recipe == null) return;
        // The play button is shown only when the whole chain from video result through video to
        // URL is non-null; otherwise it keeps the visibility from the layout.
        if(recipe.getVideoResult() != null && recipe.getVideoResult().getVideo() != null && recipe.getVideoResult().getVideo().getVideoUrl() != null) {
            topRecipePlayButton.setVisibility(View.VISIBLE);
        }

        homeHeaderTextView.setText(topRecipe.getTopRecipeHeadline());
        homeCardRating.setText(String.valueOf(recipe.getPerformance().getVotes()));
        homeCardFavs.setText(String.valueOf(recipe.getPerformance().getFavs()));
        homeSubCardHeader.setText(topRecipe.getTopRecipeText());
        homeHeaderTextView.setText(topRecipe.getTopRecipeHeadline());
        homeSubCardHeader.setVisibility(View.VISIBLE);

        loadImage(recipe);

        // The play button is passed on only while it is visible, and null otherwise. The activity
        // method is picked by the context's runtime type.
        homeCardView.setOnClickListener(v -> {
            reportSearchTopRecipeClick(recipe, position);
            View playButton = topRecipePlayButton.getVisibility() == View.VISIBLE ? topRecipePlayButton : null;
            if (context instanceof ChipCategorySearchActivity) ((ChipCategorySearchActivity) context).startRecipeDetailActivity(homeCardImage, playButton, recipe, topRecipe);
            else ((SearchActivity) context).startRecipeDetailActivity(homeCardImage, playButton, recipe, topRecipe);
        });
        setRating(recipe.getPerformance().getRating(), homeCardRatingLayout);
        // The initial icon state comes from the login's favourite list, not from the server.
        setFavIcons(isRecipeAlreadyFavorite(recipe.getId()));

        // Logged-in users report the category names and then post the toggle; everyone else sees
        // the login dialog.
        favouriteIndicator.setOnClickListener(v -> {
            if (UserHelper.isLoggedIn(context)) {
                RecipeFavoritePost recipeFavoritePost = new RecipeFavoritePost();
                recipeFavoritePost.setRecipeId(recipe.getId());
                List<String> mCategoriesArray = new ArrayList<>();
                // i never passes 2, so at most indices 0, 1 and 2 are read. A null entry is
                // skipped but still uses up an index: categories [A, null, C, D] give [A, C].
                for (int i = 0; recipe.getCategories() != null && i < recipe.getCategories().size() && i <= 2; i++) {
                    if (recipe.getCategories() != null && recipe.getCategories().get(i) != null) {
                        mCategoriesArray.add(recipe.getCategories().get(i).getName());
                        if (i == 2) {
                            break;
                        }
                    }
                }
                reportLikeRecipeName(recipe, mCategoriesArray);
                postRecipeFavor(FAVORITE_INDICATOR);
            } else {
                showLoginDialog();
            }
        });

        // Same flow as the large indicator, but tagged CARD_SMALL_FAV so the particles start from
        // the small button.
        cardSmallFav.setOnClickListener(v -> {
            if (UserHelper.isLoggedIn(context)) {
                List<String> mCategoriesArray = new ArrayList<>();
                for (int i = 0; recipe.getCategories() != null && i < recipe.getCategories().size() && i <= 2; i++) {
                    if (recipe.getCategories() != null && recipe.getCategories().get(i) != null) {
                        mCategoriesArray.add(recipe.getCategories().get(i).getName());
                        if (i == 2) {
                            break;
                        }
                    }
                }
                reportLikeRecipeName(recipe, mCategoriesArray);
                postRecipeFavor(CARD_SMALL_FAV);
            } else {
                showLoginDialog();
            }
        });
    }

    /**
     * Like and unlike share one event shape and differ only by the flag. The position is reported
     * one-based, so position 0 is sent as 1.
     */
    private void reportGALikeRecipe(boolean isLike) {
        if (isLike) {
            AnalyticsReportingUtil.reportSearchRecipeLike(context, recipe.getDisplayName(), position + 1L);
        } else {
            AnalyticsReportingUtil.reportSearchRecipeUnlike(context, recipe.getDisplayName(), position + 1L);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Only the model count changes here; the favourite text view is refreshed only inside
     * postRecipeFavor.
     */
    @Subscribe
    public void handlePostFavoriteEvent(PostRecipeFavoriteEvent event) {
        if (recipe.getId() == event.getFavObject().getRecipeId()) {
            changeFavCount(event.getFavObject());
        }
    }

    public void changeFavCount(FavoriteWithIdAndCount favoriteWithIdAndCount) {
        recipe.getPerformance().setFavs(favoriteWithIdAndCount.getFavoriteCount());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * Sets recipe from the TopRecipe so both stay consistent. A null argument throws, and the call
     * must come before the view is created to take effect.
     */
    public void setTopRecipe(TopRecipe topRecipe) {
        this.topRecipe = topRecipe;
        this.recipe = topRecipe.getRecipe();
    }

    /**
     * The request carries only the recipe id. Whether the recipe is now a favourite is read from
     * the response's isFavorite, so the same call serves both like and unlike. The network work
     * runs on the io scheduler and the result is handled on the main thread.
     */
    private void postRecipeFavor(final int type) {

        RecipeFavoritePost recipeFavoritePost = new RecipeFavoritePost();
        recipeFavoritePost.setRecipeId(recipe.getId());
        compositeSubscription.add(kochbarService
                .postRecipeFavor(recipeFavoritePost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(favoriteWithIdAndCount -> {
                    // Covers a user who logged in after the view was created. If there is still no
                    // login, neither the icons nor the counts change.
                    if (login == null && UserHelper.isLoggedIn(context)) login = UserHelper.read(context);
                    if (login == null) return;

                    setFavIcons(favoriteWithIdAndCount.isFavorite());
                    changeFavCount(favoriteWithIdAndCount);
                    // The favourite branch adds the recipe to the login, refreshes the count,
                    // plays particles from the tapped button, reports analytics, persists the
                    // favourites and may show the rating dialog through a cast of the context.
                    if (favoriteWithIdAndCount.isFavorite()) {
                        Toast.makeText(context, "Rezept favorisiert", Toast.LENGTH_LONG).show();
                        login.addRecipeToFavorites(favoriteWithIdAndCount);
                        homeCardFavs.setText(String.valueOf(recipe.getPerformance().getFavs()));
                        displayParticles(type);
                        reportGALikeRecipe(true);
                        PreferenceHelper.saveFavoritesInApp(context);
                        if(KochbarApplication.isAbleToShowRatingDialog()) {
                            ((KochbarRatingActivity) context).showAppRatingDialog();
                        }
                    } else {
                        // A negative count is not shown, and the text keeps its previous value.
                        if (recipe.getPerformance().getFavs() >= 0) {
                            homeCardFavs.setText(String.valueOf(recipe.getPerformance().getFavs()));
                        }
                        Toast.makeText(context, "Rezept nicht mehr favorisiert", Toast.LENGTH_LONG).show();
                        login.removeRecipeFromFavorites(favoriteWithIdAndCount.getRecipeId());
                        reportGALikeRecipe(false);
                    }
                    // The login is persisted in both branches, so the stored favourite list
                    // follows the server's answer.
                    UserHelper.save(context, login);
                }, throwable -> {
                                // Only errors whose text contains "422" get a message, asking the
                                // user to verify their email; any other failure is silent.
                                if (throwable.toString().contains("422")) {
                                    Toast.makeText(context, context.getResources().getString(R.string.verifyEmail), Toast.LENGTH_LONG).show();
                                }
                            }
                ));
    }

    private void reportSearchTopRecipeClick(Recipe recipe, int position) {
        AnalyticsReportingUtil.reportSearchTopRecipeClick(context, recipe.getDisplayName(), position);
    }

    private void reportLikeRecipeName(Recipe mRecipe, List<String> categories) {
        FirebaseAnalyticsHelper.getInstance(context).likeRecipeName(mRecipe.getDisplayName(), categories);
    }

    /**
     * The positive button opens LoginActivity and the negative button only dismisses the dialog.
     */
    private void showLoginDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(R.string.login_dialog_message_favorite);
        dialogBuilder.setTitle(R.string.login_dialog_title);
        dialogBuilder.setPositiveButton(R.string.anmelden, (DialogInterface dialog, int which) -> startActivity(new Intent(context, LoginActivity.class)));
        dialogBuilder.setNegativeButton(R.string.cancel, (DialogInterface dialog, int which) -> dialog.dismiss());
        dialogBuilder.show();
    }

    /**
     * fabType 0 uses the small button with the small active drawable, and 1 uses the large
     * indicator with like_active. Any other value returns without effect.
     */
    private void displayParticles(int fabType) {
        AppCompatImageView view = null;
        int drawable = R.drawable.like_active;

        switch (fabType) {
            case 0:
                view = cardSmallFav;
                drawable = R.drawable.ic_like_small_active;
                break;
            case 1:
                view = favouriteIndicator;
                break;
            default:
                break;
        }

        if (view == null) {
            return;
        }

        // Three bursts fan out from the button over neighbouring angle ranges (220–240, 245–260
        // and 265–305 degrees). Each burst fades from alpha 255 to 0 late in its life, for example
        // between 500 and 800 ms for this first one.
        ParticleSystem particleSystem = new ParticleSystem((Activity) context, 20, drawable, 800);
        particleSystem.setSpeedModuleAndAngleRange(0.22f, 0.3f, 220, 240)
                .setAcceleration(0.00075f, 70)
                .setRotationSpeedRange(-100, 200)
                .addModifier(new AlphaModifier(255, 0, 500, 800))
                .oneShot(view, 1);

        ParticleSystem particleSystem2 = new ParticleSystem((Activity) context, 20, drawable, 800);
        particleSystem2.setSpeedModuleAndAngleRange(0.25f, 0.3f, 245, 260)
                .setAcceleration(0.00095f, 90)
                .setRotationSpeedRange(-100, 200)
                .addModifier(new AlphaModifier(255, 0, 450, 700))
                .oneShot(view, 1);

        ParticleSystem particleSystem3 = new ParticleSystem((Activity) context, 20, drawable, 800);
        particleSystem3.setSpeedModuleAndAngleRange(0.23f, 0.3f, 265, 305)
                .setAcceleration(0.0007f, 95)
                .setRotationSpeedRange(-100, 200)
                .addModifier(new AlphaModifier(255, 0, 550, 750))
                .oneShot(view, 1);
    }

    /**
     * Returns false when there is no login or no list; otherwise it scans linearly and compares
     * each stored id with the boxed int through equals.
     */
    private boolean isRecipeAlreadyFavorite(int recipeId) {
        if (login != null) {
            List<FavoriteWithIdAndCount> favoritesIdList = login.getFavoriteRecipeIds();
            if (favoritesIdList != null) {
                for (FavoriteWithIdAndCount favorites : favoritesIdList) {
                    if (favorites.getRecipeId().equals(recipeId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Both buttons always switch together, so the large and small icons never disagree.
     */
    private void setFavIcons(boolean contained) {
        if (contained) {
            favouriteIndicator.setImageResource(R.drawable.like_active);
            cardSmallFav.setImageResource(R.drawable.ic_like_small_active);
        } else {
            favouriteIndicator.setImageResource(R.drawable.like_inactive);
            cardSmallFav.setImageResource(R.drawable.ic_like_small);
        }
    }

    /**
     * An empty URL shows the no_recipe_image placeholder instead of loading through Glide.
     */
    private void loadImage(Recipe mRecipe) {
        String imageUrl = GlideHelper.INSTANCE.getImageFromRecipe(mRecipe);
        if (imageUrl.isEmpty()) {
            homeCardImage.setImageResource(R.drawable.no_recipe_image);
        } else {
            GlideHelper.INSTANCE.loadImage(homeCardImage, imageUrl, context);
        }
    }

    /**
     * A rating of 0 leaves the stars as they are in the layout. Otherwise the first five children
     * of the layout, which must be AppCompatImageViews, are set: rating 3 makes stars 0 to 2
     * active and stars 3 and 4 inactive, and any rating of 5 or more makes all five active.
     */
    private void setRating(int rating, LinearLayout linearLayout) {
        if ((rating != 0)) {
            for (int j = 0; j <= 4; j++) {
                images[j] = R.drawable.star_inactive;
            }
            for (int j = 0; j <= 4; j++) {
                if (j < rating) {
                    images[j] = R.drawable.star_active;
                }
                ((AppCompatImageView) linearLayout.getChildAt(j)).setImageResource(images[j]);
                // Each slot is reset after use, so the scratch array ends all inactive for the
                // next call.
                images[j] = R.drawable.star_inactive;
            }
        }
    }
}
