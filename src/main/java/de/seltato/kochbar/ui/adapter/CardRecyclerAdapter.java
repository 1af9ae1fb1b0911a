/*
 * Feeds the home screen list with cards built from one Compilation: a cover card, recipe and tip
 * cards that index into the compilation's items, a more-content strip of keywords, and ad banners
 * that setItemList inserts. Each item's type ordinal serves as the view type, which
 * onCreateViewHolder maps back to a layout and holder and onBindViewHolder uses to fill it.
 * Favourite clicks post to the service and then update the card, the cached and stored login, and
 * its favourite list. Favourite events from EventBus for recipes in this compilation trigger a
 * refetch of the user's favourites and a full redraw. The adapter registers itself with EventBus
 * and needs a HomeActivity context; unsubscribeCompositeSubscription cancels pending requests and
 * unregisters it.
 */
package de.seltato.kochbar.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.PreferenceHelper;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.eventbus.PostRecipeFavoriteEvent;
import de.seltato.kochbar.firebase.FirebaseAnalyticsHelper;
import de.seltato.kochbar.model.Compilation;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeFavoritePost;
import de.seltato.kochbar.model.UserCookie.FavoriteWithIdAndCount;
import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.kochbar.model.carditem.CardRecyclerItem;
import de.seltato.kochbar.model.carditem.EmsAdItem;
import de.seltato.kochbar.model.carditem.RecipeItem;
import de.seltato.kochbar.model.carditem.TipItem;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.ui.AnimationImageView;
import de.seltato.kochbar.ui.activity.BaseActivity;
import de.seltato.kochbar.ui.activity.HomeActivity;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.EmsAdViewUtil;
import de.seltato.kochbar.util.GlideHelper;
import de.seltato.kochbar.util.KotlinHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CardRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled by the activity component injection in the constructor; null before that call.
     */
    @Inject
    KochbarService kochbarService;

    /**
     * Source of every card's content; recipe and tip items hold only an index into its item list.
     */
    Compilation compilation;
    /**
     * Used for dialogs, toasts and helpers, and cast to HomeActivity or BaseActivity in several
     * places, so it has to be a HomeActivity.
     */
    Context context;

    /**
     * Keys passed to postRecipeFavor and on to displayParticles, which use them to choose the icon
     * that gets the particle burst and the drawable it emits.
     */
    private static final int CARD_SMALL_FAV = 1;
    private static final int FAVORITE_INDICATOR = 2;

    /**
     * Display order of the cards. setItemList inserts ad items into it, so positions here differ
     * from compilation item indices.
     */
    private List<CardRecyclerItem> itemList;
    /**
     * Holds both kinds of network subscription so unsubscribeCompositeSubscription can cancel them
     * together. Once it is unsubscribed, RxJava unsubscribes any later addition at once.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * Cached user session that decides which recipes show as favourited. When it is null no recipe
     * shows as favourite, and postRecipeFavor falls back to UserHelper.read.
     */
    private Login login;

    /**
     * Scratch buffer for setRating's five star drawables; each slot is reset to inactive right
     * after use.
     */
    protected Integer[] images = new Integer[5];
    /**
     * Receives taps on the cover card. It is handed to each CoverViewHolder at creation, so
     * setting it later does not reach holders that already exist.
     */
    private OnCoverItemScrollListener coverItemListener;


    /**
     * From here on this instance receives PostRecipeFavoriteEvent until
     * unsubscribeCompositeSubscription unregisters it. itemList stays null until setItemList runs,
     * so the list shows no cards before then.
     */
    public CardRecyclerAdapter(Compilation c, Context context, Login login) {
        super();
        this.compilation = c;
        this.context = context;
        this.login = login;
        EventBus.getDefault().register(this);
        ((HomeActivity) context).activityComponent().inject(this);
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal doubles as the view type, and onCreateViewHolder turns it back into the
        // enum with values()[viewType].
        return this.itemList.get(position).getType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Each type inflates its own layout without attaching it to the parent, because
        // RecyclerView attaches the view itself.
        switch (CardRecyclerItem.Type.values()[viewType]) {
            case ITEM_COVER:
                View coverView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cover_image_item, parent, false);
                holder = new CoverViewHolder(coverView, coverItemListener);
                break;
            case ITEM_RECIPE:
                View recipeView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_card, parent, false);
                holder = new RecipeViewHolder(recipeView);
                break;
            case ITEM_TIP:
                View tipView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_card_tip, parent, false);
                holder = new TipViewHolder(tipView);
                break;
            case ITEM_MORE_CONTENT:
                View moreContentView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_item_more_content, parent, false);
                holder = new MoreContentViewHolder(moreContentView);
                break;
            case EMS_AD:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ems_ad_container, parent, false);
                holder = new EmsAdBannerViewHolder(view);
                break;
            default:
                holder = null;
        }
        return holder;
    }

    public void unsubscribeCompositeSubscription() {
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Looks up by adapter position in itemList, which includes the inserted ad items; recipe
        // and tip items then carry their own index into the compilation.
        CardRecyclerItem item = this.itemList.get(position);

        switch (item.getType()) {
            case ITEM_COVER:
                final CoverViewHolder coverViewHolder = (CoverViewHolder) holder;

                coverViewHolder.mCoverExpand.loadAnimation();

                String imgUrl = compilation.getImageUrl();

                // tablet devices: if provided, use the tablet image for the home cover
                if (!KochbarApplication.isPhone() && compilation.getImageTablet() != null) {
                    imgUrl = compilation.getImageTablet();
                }

                // The URL goes through correctUrl, then loads as a bitmap center-cropped to fill
                // the cover image view.
                Glide.with(holder.itemView.getContext())
                        .asBitmap()
                        .load(GlideHelper.INSTANCE.correctUrl(imgUrl))
                        .apply(GlideHelper.INSTANCE.centerCropOption())
                        .into(coverViewHolder.mCoverImageBg);

                coverViewHolder.mCoverTitle.setText(compilation.getTitle());
                coverViewHolder.mCoverSubTitle.setText(compilation.getSubtitle());

                // tablets below Lollipop: add black shade behind the cover texts
                if (!KochbarApplication.isPhone() && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    coverViewHolder.mCoverSubTitle.setBackgroundResource(R.color.blackAlpha40);
                    coverViewHolder.mCoverTitle.setBackgroundResource(R.color.blackAlpha40);
                    coverViewHolder.kochbarRecommend.setBackgroundResource(R.color.blackAlpha40);
                }

                break;
            case ITEM_RECIPE:
                final RecipeViewHolder recipeViewHolder = (RecipeViewHolder) holder;
                // An index into compilation.getItems(), not the adapter position; the analytics
                // reports also receive this value.
                final int recipePosition = ((RecipeItem) item).getPosition();

                // With no item list, or a null entry at that index, the holder is left untouched
                // and keeps whatever a reused view showed before.
                if (compilation.getItems() != null && compilation.getItems().get(recipePosition) != null) {
                    final Recipe recipe = compilation.getItems().get(recipePosition).getRecipe();

                    // hide and skip recipes with an empty name
                    if (recipe.getName().equals("")) {
                        // This break leaves the whole switch, so none of the listeners below are
                        // set for a hidden card.
                        recipeViewHolder.itemView.setVisibility(View.GONE);
                        break;
                    }
                    // Needed because a reused holder may have been hidden by the empty-name branch
                    // for another recipe.
                    recipeViewHolder.itemView.setVisibility(View.VISIBLE);

                    recipeViewHolder.homeRecipeHeaderTextView.setText(recipe.getName());
                    // This text view shows the vote count; the star row below shows the rating
                    // itself.
                    recipeViewHolder.homeCardRating.setText(String.valueOf(recipe.getPerformance().getVotes()));

                    // This has to run before any click, because the card's click listener picks
                    // video or normal detail from the play button's visibility, and
                    // loadRecipeImage sets that visibility.
                    loadRecipeImage(recipe, recipeViewHolder);

                    recipeViewHolder.homeRecipeCardView.setOnClickListener(v -> {

                        AnalyticsReportingUtil.reportHomeTeaserOpen(context, recipe.getName(), recipePosition);

                        // check if it is a video recipe (i.e. play button is displayed)
                        if (recipeViewHolder.recipePlayButton.getVisibility() == View.VISIBLE) {
                            ((HomeActivity) context).startRecipeDetailActivityAsVideoCard(recipeViewHolder.homeRecipeCardImage,
                                    recipeViewHolder.recipePlayButton, recipe);
                        } else {
                            ((HomeActivity) context).startRecipeDetailActivity(recipeViewHolder.homeRecipeCardImage, recipe);
                        }
                    });

                    setRating(recipe.getPerformance().getRating(), recipeViewHolder.homeCardRatingLayout);

                    recipeViewHolder.recipePlayButton.setOnClickListener(v -> {

                        AnalyticsReportingUtil.reportTeaserVideoPlayClicked(context, recipe.getName());

                        ((HomeActivity) context).startRecipeDetailActivityAsVideoCard(recipeViewHolder.homeRecipeCardImage,
                                recipeViewHolder.recipePlayButton, recipe);
                    });

                    // Checked only against the cached login; binding makes no network call.
                    final boolean isAlreadyFavorite = isRecipeAlreadyFavorite(recipe.getId());
                    setFavIcons(recipeViewHolder,isAlreadyFavorite);
                    setLikeCount(recipeViewHolder, recipe.getPerformance().getFavs());

                    // The large indicator also logs a like event with the recipe name and up to
                    // three category names before posting; the small icon skips that logging.
                    View.OnClickListener onClickFavListener = v -> {

                        if (UserHelper.isLoggedIn(context)) {
                            final RecipeFavoritePost recipeFavoritePost = new RecipeFavoritePost();
                            recipeFavoritePost.setRecipeId(recipe.getId());

                            // collect up to three category names for analytics
                            List<String> list = new ArrayList<>();
                            // Index 2 ends the loop, and null categories are skipped but still use
                            // up one of the three slots. Example: categories [A, null, C, D] give
                            // [A, C].
                            for(int i = 0; recipe.getCategories() != null && i < recipe.getCategories().size() && i <= 2; i++){
                                if(recipe.getCategories().get(i) != null) {
                                    list.add(recipe.getCategories().get(i).getName());
                                    if(i == 2)
                                        break;
                                }
                            }
                            FirebaseAnalyticsHelper.getInstance(context).likeRecipeName(recipe.getName(), list);
                            postRecipeFavor(recipe, recipeViewHolder, recipePosition, FAVORITE_INDICATOR);

                        } else {
                            showLoginDialog();
                        }
                    };

                    // add listener to favourite indicator
                    recipeViewHolder.favouriteIndicator.setOnClickListener(onClickFavListener);
                    // add listener to small fav icon
                    recipeViewHolder.cardSmallFav.setOnClickListener(v -> {
                        // Only the login check happens here. postRecipeFavor does the rest, and
                        // its particles start from this small icon.
                        if (UserHelper.isLoggedIn(context)) {
                            postRecipeFavor(recipe, recipeViewHolder, recipePosition, CARD_SMALL_FAV);
                        } else {
                            showLoginDialog();
                        }
                    });
                }
                break;
            case ITEM_TIP:
                final TipViewHolder tipViewHolder = (TipViewHolder) holder;

                final int tipPosition = ((TipItem) item).getPosition();
                // Requires compilation.getItems() to be non-null and to hold an entry at
                // tipPosition.
                final Recipe recipe = compilation.getItems().get(tipPosition).getRecipe();
                tipViewHolder.homeTipHeaderTextView.setText(recipe.getName());
                tipViewHolder.homeTipSubHeaderTextView.setText(recipe.getInfo());

                // Sets the play button's visibility, which the check below uses to choose the
                // video or plain detail screen; the choice is fixed at bind time.
                loadTipImage(recipe, tipViewHolder);

                // check if it is a video tip (i.e. play button is displayed)
                if (tipViewHolder.tipPlayButton.getVisibility() == View.VISIBLE) {
                    tipViewHolder.homeTipCardView.setOnClickListener(v ->
                            ((HomeActivity) context).startTipDetailActivityAsVideoCard(tipViewHolder.homeTipCardImage,
                                    tipViewHolder.tipPlayButton, recipe));
                } else {
                    tipViewHolder.homeTipCardView.setOnClickListener(v ->
                            ((HomeActivity) context).startTipDetailActivity(tipViewHolder.homeTipCardImage, recipe));
                }

                break;
            case ITEM_MORE_CONTENT:
                final MoreContentViewHolder moreTipViewHolder = (MoreContentViewHolder) holder;
                // Without keywords, the nested list keeps whatever adapter it already had, or
                // none.
                if(compilation.getKeywords() != null) {
                    // A new adapter and layout manager are created each time this card is bound.
                    MoreContentAdapter moreContentAdapter = new MoreContentAdapter();
                    moreContentAdapter.setCompilationKeywords(compilation.getKeywords());

                    LinearLayoutManager llm = new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                    moreTipViewHolder.moreContentRecyclerView.setLayoutManager(llm);
                    // Nested scrolling is off, so the horizontal strip does not take part in the
                    // outer list's nested scroll handling.
                    moreTipViewHolder.moreContentRecyclerView.setNestedScrollingEnabled(false);
                    moreTipViewHolder.moreContentRecyclerView.setAdapter(moreContentAdapter);
                }
                break;
            case EMS_AD:
                EmsAdItem emsAdItem = (EmsAdItem) item;
                EmsAdBannerViewHolder emsAdBannerViewHolder = (EmsAdBannerViewHolder) holder;
                // The ad view is built into the container from the item's position and unit id
                // each time this card is bound.
                EmsAdViewUtil.createEmsAdViewForContainer(context, emsAdItem.getAdPosition(), emsAdBannerViewHolder.adContainer, emsAdItem.getAdUnitID());
                break;
        }
    }

    /**
     * Runs for each favourite event posted on the default EventBus, on the posting thread, since
     * no thread mode is given. Only events for a recipe in this compilation do anything. The
     * favourites are then refetched, which ends in notifyDataSetChanged, and the matching recipe's
     * count is set from the event right away.
     */
    @Subscribe
    public void handlePostFavoriteEvent(PostRecipeFavoriteEvent e) {
        if (compilation != null && compilation.getContainingRecipeIds() != null && compilation.getContainingRecipeIds().contains(e.getFavObject().getRecipeId())) {
            loadFavoritesFromMe();
            updateCompilationFavCount(e.getFavObject());
        }
    }

    /**
     * Inserts ad items into the passed list itself rather than a copy, so the caller's list grows
     * by one or two entries. On phones one ad goes at index 1 when the list is non-empty; on every
     * device one more goes at the end, or at size - 1 when a more-content item exists.
     */
    public void setItemList(List<CardRecyclerItem> list) {
        this.itemList = list == null ? new ArrayList<>() : list;
        EmsAdItem emsAdPhoneTop = new EmsAdItem(CardRecyclerItem.Type.EMS_AD, "/YOUR_NETWORK_CODE/YOUR_PHONE_AD_UNIT", 1);
        EmsAdItem emsAdPhoneBottom = new EmsAdItem(CardRecyclerItem.Type.EMS_AD, "/YOUR_NETWORK_CODE/YOUR_PHONE_AD_UNIT", 10);
        EmsAdItem emsAdTablet = new EmsAdItem(CardRecyclerItem.Type.EMS_AD, "/YOUR_NETWORK_CODE/YOUR_TABLET_AD_UNIT", 2);

        // only add first EMS ad on phones and if at least 1 item
        if (KochbarApplication.isPhone() && this.itemList.size() >= 1){
            this.itemList.add(1, emsAdPhoneTop);
        }

        // put the other EMS ad always before more content in case that exist
        int posMoreContent = (KotlinHelper.listHasType(this.itemList, CardRecyclerItem.Type.ITEM_MORE_CONTENT) ? 1 : 0);

        // Example on a phone: [cover, r0, r1, more] has already become [cover, ad, r0, r1, more].
        // More content exists, so the offset is 1 and the second ad goes in at 5 - 1 = 4, giving
        // [cover, ad, r0, r1, ad, more]. An empty list gets just one ad, at index 0.
        if (KochbarApplication.isPhone()) {
            this.itemList.add(this.itemList.size() - posMoreContent, emsAdPhoneBottom);
        } else {
            this.itemList.add(this.itemList.size() - posMoreContent, emsAdTablet);
        }

        // Full refresh, since the list and its positions are replaced.
        notifyDataSetChanged();
    }

    /**
     * Only replaces the cached session; cards reflect it at their next bind.
     */
    public void setLogin(Login login) {
        this.login = login;
    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    /**
     * Returns the live list including the inserted ad items, not a copy.
     */
    public List<CardRecyclerItem> getItemList() {
        return itemList;
    }

    public void setCoverItemListener(OnCoverItemScrollListener coverItemListener) {
        this.coverItemListener = coverItemListener;
    }

    /**
     * The same post serves both liking and unliking; the isFavorite flag in the response decides
     * which path runs. The request runs on an IO thread and its answer is handled on the main
     * thread. The subscription is kept in compositeSubscription so
     * unsubscribeCompositeSubscription can cancel it.
     */
    private void postRecipeFavor(Recipe recipe, RecipeViewHolder recipeViewHolder, int recipePosition, int clickedFavButtonKey) {
        final RecipeFavoritePost recipeFavoritePost = new RecipeFavoritePost();
        recipeFavoritePost.setRecipeId(recipe.getId());

        compositeSubscription.add(kochbarService.postRecipeFavor(recipeFavoritePost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recipeFavorite -> {

                    // Uses the cached login, or else reads the stored one and caches it. With
                    // neither, the response is dropped and the card is not updated at all.
                    if (login == null && (login = UserHelper.read(context)) == null) {
                        return;
                    }
                    // changeFavorIcons and set correct image
                    setFavIcons(recipeViewHolder, recipeFavorite.isFavorite());

                    // The server's count is written back into the recipe, so later binds of this
                    // card show it too.
                    recipe.getPerformance().setFavs(recipeFavorite.getFavoriteCount());
                    setLikeCount(recipeViewHolder, recipe.getPerformance().getFavs());

                    if (recipeFavorite.isFavorite()) {
                        Toast.makeText(context, "Rezept favorisiert", Toast.LENGTH_LONG).show();
                        AnalyticsReportingUtil.reportHomeRecipeLike(context, recipe.getName(), recipePosition);

                        // Both the local favourites list and, further down, the stored login
                        // change, so isRecipeAlreadyFavorite returns the new state when the card
                        // is bound again.
                        login.addRecipeToFavorites(recipeFavorite);

                        // show the particle animation on the clicked button
                        displayParticles(clickedFavButtonKey, recipeViewHolder);
                        PreferenceHelper.saveFavoritesInApp(context);

                        // This cast requires the context to be a BaseActivity as well.
                        if (KochbarApplication.isAbleToShowRatingDialog()) {
                            ((BaseActivity) context).showAppRatingDialog();
                        }
                    } else {
                        Toast.makeText(context, "Rezept nicht mehr favorisiert", Toast.LENGTH_LONG).show();
                        AnalyticsReportingUtil.reportHomeRecipeUnlike(context, recipe.getName(), recipePosition);

                        login.removeRecipeFromFavorites(recipeFavorite.getRecipeId());
                    }

                    UserHelper.save(context, login);
                }, throwable -> {
                    // Errors are told apart only by whether their text contains 422. That case
                    // shows the verify-email message; every other error shows a generic toast.
                    if (throwable.toString().contains("422")) {
                        Toast.makeText(context, context.getResources().getString(R.string.verifyEmail), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "Fehler beim Favorisieren", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * A key other than the two constants leaves image null and shows nothing. The small icon emits
     * its own small drawable, while the large one keeps like_active.
     */
    private void displayParticles(int clickedFavButtonKey, RecipeViewHolder recipeViewHolder) {
        AppCompatImageView image = null;
        int resID = R.drawable.like_active;
        switch (clickedFavButtonKey) {
            case CARD_SMALL_FAV:
                image = recipeViewHolder.cardSmallFav;
                resID = R.drawable.ic_like_small_active;
                break;
            case FAVORITE_INDICATOR:
                image = recipeViewHolder.favouriteIndicator;
                break;
        }

        if (image == null) {
            return;
        }

        // Three particle systems fire once from the clicked icon, each with its own angle range,
        // speed, acceleration and fade timing. Together their angles span 220 to 305 degrees.
        new ParticleSystem((HomeActivity) context, 20, resID, 800)
                .setSpeedModuleAndAngleRange(0.22f, 0.30f, 220, 240)
                .setAcceleration(0.00075f, 70)
                .setRotationSpeedRange(-100, 200)
                .addModifier(new AlphaModifier(255, 0, 500, 800))
                .oneShot(image, 1);
        new ParticleSystem((HomeActivity) context, 20, resID, 800)
                .setSpeedModuleAndAngleRange(0.25f, 0.30f, 245, 260)
                .setAcceleration(0.00095f, 90)
                .setRotationSpeedRange(-100, 200)
                .addModifier(new AlphaModifier(255, 0, 450, 700))
                .oneShot(image, 1);
        new ParticleSystem((HomeActivity) context, 20, resID, 800)
                .setSpeedModuleAndAngleRange(0.23f, 0.30f, 265, 305)
                .setAcceleration(0.00070f, 95)
                .setRotationSpeedRange(-100, 200)
                .addModifier(new AlphaModifier(255, 0, 550, 750))
                .oneShot(image, 1);
    }

    /**
     * Skips the request when nobody is logged in. On success, the server's favourite ids replace
     * those in the stored login, the cached login is swapped for it and every card is rebound.
     * Failures are only logged.
     */
    private void loadFavoritesFromMe() {
        if (!UserHelper.isLoggedIn(context)) {
            return;
        }

        compositeSubscription.add(kochbarService.me()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(meResponse -> {
                    // Reads the stored login again instead of using the field, so the stored copy
                    // is the one that gets updated and saved.
                    Login login = UserHelper.read(context);
                    if (login == null) {
                        return;
                    }
                    login.setFavoriteWithIdAndCounts(meResponse.getFavoriteRecipeIds());
                    UserHelper.save(context, login);
                    setLogin(login);
                    notifyDataSetChanged();
                }, throwable -> Log.e("Retrofit Error:", throwable.getMessage() + "")));
    }

    /**
     * The positive button hands over to the activity's login screen; the negative one only closes
     * the dialog.
     */
    private void showLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.login_dialog_message_favorite);
        builder.setTitle(R.string.login_dialog_title);
        builder.setPositiveButton(R.string.anmelden, (dialog, which) -> {
            ((HomeActivity) context).showLoginActivity();
        });

        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * An empty URL shows the placeholder image. getImageFromRecipe must not return null. The play
     * button is shown here for video recipes and hidden otherwise.
     */
    private void loadRecipeImage(Recipe recipe, RecipeViewHolder recipeViewHolder) {

        String recipeImageUrl = GlideHelper.INSTANCE.getImageFromRecipe(recipe);
        if (recipeImageUrl.isEmpty()) {
            recipeViewHolder.homeRecipeCardImage.setImageResource(R.drawable.no_recipe_image);
        } else {
            GlideHelper.INSTANCE.loadImage(recipeViewHolder.homeRecipeCardImage, recipeImageUrl, context);
        }

        // check if there is a video url present to display the play button then
        if (recipe.getVideoResult() != null && recipe.getVideoResult().getVideo() != null &&
                recipe.getVideoResult().getVideo().getVideoUrl() != null) {
            recipeViewHolder.recipePlayButton.setVisibility(View.VISIBLE);
        } else {
            recipeViewHolder.recipePlayButton.setVisibility(View.GONE);
        }
    }

    private void loadTipImage(Recipe recipe, TipViewHolder tipViewHolder) {

        // Same rules as loadRecipeImage: an empty URL shows the placeholder, and the play button
        // shows only when the video result, the video and the video URL are all non-null.
        String tipImageUrl = GlideHelper.INSTANCE.getImageFromRecipe(recipe);
        if (tipImageUrl.isEmpty()) {
            tipViewHolder.homeTipCardImage.setImageResource(R.drawable.no_recipe_image);
        } else {
            GlideHelper.INSTANCE.loadImage(tipViewHolder.homeTipCardImage, tipImageUrl, context);
        }

        // check if there is a video url present to display the play button then
        if (recipe.getVideoResult() != null && recipe.getVideoResult().getVideo() != null &&
                recipe.getVideoResult().getVideo().getVideoUrl() != null) {
            tipViewHolder.tipPlayButton.setVisibility(View.VISIBLE);
        } else {
            tipViewHolder.tipPlayButton.setVisibility(View.GONE);
        }
    }

    /**
     * A rating of 0 shows all stars inactive. Ratings above 5 light all five. For example,
     * rating 3 gives stars 0 to 2 active and 3 to 4 inactive. The layout needs at least five
     * AppCompatImageView children.
     */
    private void setRating(int rating, LinearLayout homeCardRatingLayout) {
        // A negative rating also ends with all stars inactive, because no index is below it.
        if (rating != 0) {
            for (int i = 0; i <= 4; i++) {
                images[i] = R.drawable.star_inactive;
            }

            for (int i = 0; i <= 4; i++) {
                // Each star turns active when its index is below the rating, is drawn, and then
                // has its buffer slot reset, so images is all inactive for the next call.
                if (i < rating)
                    images[i] = R.drawable.star_active;
                AppCompatImageView imageView = (AppCompatImageView) homeCardRatingLayout.getChildAt(i);
                imageView.setImageResource(images[i]);
                images[i] = R.drawable.star_inactive;
            }
        } else {
            for (int i = 0; i <= 4; i++) {
                ((AppCompatImageView) homeCardRatingLayout.getChildAt(i)).setImageResource(R.drawable.star_inactive);
            }
        }
    }

    /**
     * Linear scan of the cached login's favourites; returns false when there is no login or no
     * list.
     */
    private boolean isRecipeAlreadyFavorite(int recipeId) {
        if (login != null) {
            List<FavoriteWithIdAndCount> favoritesFromLogin = login.getFavoriteRecipeIds();
            if (favoritesFromLogin != null) {
                for (FavoriteWithIdAndCount fav : favoritesFromLogin) {
                    if (fav.getRecipeId().equals(recipeId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sets the favourite count on the first compilation recipe whose id matches, then stops; an id
     * that is not found changes nothing. Cards show the new count only when they are bound again.
     */
    private void updateCompilationFavCount(FavoriteWithIdAndCount fav) {
        for (int i = 0; i < compilation.getItems().size(); i++) {
            if (compilation.getItems().get(i).getRecipe().getId() == fav.getRecipeId()) {
                compilation.getItems().get(i).getRecipe().getPerformance().setFavs(fav.getFavoriteCount());
                return;
            }
        }
    }

    /**
     * Keeps the large indicator and the small icon in the same state, each with its own active or
     * inactive drawable.
     */
    private void setFavIcons(RecipeViewHolder recipeViewHolder, boolean isFavorite){
        if (isFavorite) {
            recipeViewHolder.favouriteIndicator.setImageResource(R.drawable.like_active);
            recipeViewHolder.cardSmallFav.setImageResource(R.drawable.ic_like_small_active);
        } else {
            recipeViewHolder.favouriteIndicator.setImageResource(R.drawable.like_inactive);
            recipeViewHolder.cardSmallFav.setImageResource(R.drawable.ic_like_small);
        }
    }

    private void setLikeCount(RecipeViewHolder recipeViewHolder, int favCount){
        recipeViewHolder.homeCardFavs.setText(String.valueOf(favCount));
    }

    /**
     * Implemented by the owner to react to taps anywhere on the cover card.
     */
    public interface OnCoverItemScrollListener {
        void onClickCoverItem();
    }

    /**
     * Taps anywhere on the cover view go to the listener given at creation; with a null listener
     * the tap does nothing.
     */
    class CoverViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cover_image_bg)
        ImageView mCoverImageBg;
        @BindView(R.id.cover_title)
        AutofitTextView mCoverTitle;
        @BindView(R.id.cover_subtitle)
        TextView mCoverSubTitle;
        @BindView(R.id.cover_expand_arrow)
        AnimationImageView mCoverExpand;
        @BindView(R.id.kochbar_recommends_textview)
        TextView kochbarRecommend;


        CoverViewHolder(final View itemView, final OnCoverItemScrollListener coverItemListener) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields through the matching view binding class,
            // so they are usable as soon as the constructor returns.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> {
                if (coverItemListener != null) {
                    coverItemListener.onClickCoverItem();
                }
            });
        }
    }

    /**
     * Holds the views of one recipe card; the listeners on them are set anew on every bind.
     */
    class RecipeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.homeCardView)
        CardView homeRecipeCardView;
        @BindView(R.id.homeCardImage)
        AppCompatImageView homeRecipeCardImage;
        @BindView(R.id.homeCardHeader)
        AppCompatTextView homeRecipeHeaderTextView;
        @BindView(R.id.homeCardRating)
        AppCompatTextView homeCardRating;
        @BindView(R.id.home_card_favs)
        AppCompatTextView homeCardFavs;
        @BindView(R.id.favouriteIndicator)
        AppCompatImageView favouriteIndicator;
        @BindView(R.id.homeCardRatingLayout)
        LinearLayout homeCardRatingLayout;
        @BindView(R.id.card_small_fav)
        AppCompatImageView cardSmallFav;
        @BindView(R.id.view_pager_gallery_play_button)
        AppCompatImageView recipePlayButton;

        RecipeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class TipViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_card_tip)
        CardView homeTipCardView;
        @BindView(R.id.home_card_tip_image)
        AppCompatImageView homeTipCardImage;
        @BindView(R.id.home_card_tip_header)
        AppCompatTextView homeTipHeaderTextView;
        @BindView(R.id.home_card_tip_sub_header)
        AppCompatTextView homeTipSubHeaderTextView;
        @BindView(R.id.view_pager_gallery_play_button)
        AppCompatImageView tipPlayButton;

        TipViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the horizontal nested list whose adapter and layout manager are set during bind.
     */
    class MoreContentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.more_content_recyclerview)
        RecyclerView  moreContentRecyclerView;

        MoreContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the container into which bind places the ad view.
     */
    class EmsAdBannerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ems_ad)
        FrameLayout adContainer;

        EmsAdBannerViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
