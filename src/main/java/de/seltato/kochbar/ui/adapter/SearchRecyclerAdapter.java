/*
 * Feeds a RecyclerView on the search screen from one mixed list of top recipes, the first recipe
 * video, ad slots and search results, all built once in the constructor. getItemViewType maps each
 * list entry to a view type, onCreateViewHolder inflates a layout for it, and onBindViewHolder
 * hands the holder to a create method that reads its entry again by adapter position. Liking a
 * recipe posts to KochbarService, updates the cached Login and the card, and persists both.
 * EventBus events for favourites, ratings and login change the shared recipe data and rebind the
 * list. The owner must call unsubscribeCompositeSubscription to cancel pending requests and
 * unregister from EventBus.
 */
package de.seltato.kochbar.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.PreferenceHelper;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.eventbus.PostLoginEvent;
import de.seltato.kochbar.eventbus.PostRecipeFavoriteEvent;
import de.seltato.kochbar.eventbus.PostRecipeRatedEvent;
import de.seltato.kochbar.firebase.FirebaseAnalyticsHelper;
import de.seltato.kochbar.model.Config;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeFavoritePost;
import de.seltato.kochbar.model.RecipeVideo;
import de.seltato.kochbar.model.TopRecipe;
import de.seltato.kochbar.model.UserCookie.FavoriteWithIdAndCount;
import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.kochbar.model.carditem.CardRecyclerItem;
import de.seltato.kochbar.model.carditem.EmsAdFullWidth;
import de.seltato.kochbar.model.carditem.EmsAdItem;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.ui.SmallPageViewpager;
import de.seltato.kochbar.ui.activity.SearchActivity;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.EmsAdViewUtil;
import de.seltato.kochbar.util.GlideHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * These view type ids are returned by getItemViewType and switched on in both
     * onCreateViewHolder and onBindViewHolder, so they must stay distinct.
     */
    public static final int TOP_RECIPE = 0;
    public static final int RECIPE = 1;
    public static final int VIDEO_RECIPE = 2;
    public static final int EMS_AD = 3;
    public static final int EMS_AD_FULL_WIDTH = 4;

    /**
     * Scratch array of five star drawables, refilled on every setRating call; it holds no state
     * between calls.
     */
    protected Integer[] images = new Integer[5];
    @Inject
    KochbarService kochbarService;

    /**
     * Mixed rows in display order: TopRecipe, RecipeVideo, Recipe, EmsAdItem or EmsAdFullWidth;
     * positions in this list are adapter positions.
     */
    private List<Object> items;
    /**
     * The result list that the event handlers scan to update vote and favourite counts; rows in
     * items point to the same Recipe objects.
     */
    private List<Recipe> recipes;
    private List<TopRecipe> topRecipes;
    private List<RecipeVideo> recipeVideos;
    private String searchQuery;
    private CompositeSubscription compositeSubscription;
    /**
     * Cached user session, read lazily when it is still null and replaced by login events or by a
     * fresh favourites load.
     */
    private Login login;
    Context context;


    /**
     * The context must be a SearchActivity, because it is cast to that class for injection here
     * and later for navigation, dialogs and fragment managers.
     */
    public SearchRecyclerAdapter(Context context, List<Recipe> recipes, List<TopRecipe> topRecipes, List<RecipeVideo> recipeVideos, String searchQuery) {
        this.items = new ArrayList<>();
        this.recipes = recipes;
        this.context = context;
        this.topRecipes = topRecipes;
        this.recipeVideos = recipeVideos;
        this.searchQuery = searchQuery;
        ((SearchActivity) context).activityComponent().inject(this);
        compositeSubscription = new CompositeSubscription();

        // The rows are built before the session is read, because building them depends only on the
        // lists and the stored config.
        manipulateItemList();

        if (UserHelper.isLoggedIn(context)) {
            login = UserHelper.read(context);
        }

        // Registration keeps the adapter alive on the bus until unsubscribeCompositeSubscription
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Fixed order: at most one top-recipe row (the whole top list is shown inside its pager), at
     * most one video row, the top ad slot, then the results with ads mixed in.
     */
    private void manipulateItemList() {
        if (topRecipes!= null && topRecipes.size()!=0) {
            items.add(topRecipes.get(0));
        }

        if (recipeVideos!= null && recipeVideos.size()>0) {
            items.add(recipeVideos.get(0));
        }

        addEmsAdTop();

        if (recipes != null && recipes.size() > 0) {
            addRecipes(recipes);
        }
    }
    /**
     * With inpage ads on, a phone gets a top ad only when there are no videos, because the phone
     * video row carries its own ad. A tablet gets an EmsAdItem at ad position 2 beside the videos,
     * or an EmsAdFullWidth at position 1 when there are none.
     */
    private void addEmsAdTop() {
        final Config config = PreferenceHelper.readConfig(context);
        if (config != null && config.getAdConfig().getInpageAdsEnabled()) {
            if(KochbarApplication.isPhone()) {
                if (recipeVideos == null || recipeVideos.isEmpty()) {
                    EmsAdItem emsAdItem = new EmsAdItem(CardRecyclerItem.Type.EMS_AD, "/YOUR_NETWORK_CODE/kochbar_and/suchergebnis", 1);
                    items.add(emsAdItem);
                }
            } else {
                if(recipeVideos != null && !recipeVideos.isEmpty()){
                    EmsAdItem emsAdItem = new EmsAdItem(CardRecyclerItem.Type.EMS_AD, "/YOUR_NETWORK_CODE/kochbar_tab/suchergebnis", 2);
                    items.add(emsAdItem);
                } else {
                    EmsAdFullWidth emsAdFullWidth = new EmsAdFullWidth(CardRecyclerItem.Type.EMS_AD, "/YOUR_NETWORK_CODE/kochbar_tab/suchergebnis", 1);
                    items.add(emsAdFullWidth);
                }
            }

        } else {
            // Even with ads off, a tablet with videos still gets the slot next to the videos.
            createDummyAdItemNextToVideos();
        }

    }

    private void createDummyAdItemNextToVideos() {
        if (!KochbarApplication.isPhone() && recipeVideos != null && !recipeVideos.isEmpty()){
            EmsAdItem emsAdItem = new EmsAdItem(CardRecyclerItem.Type.EMS_AD, "/YOUR_NETWORK_CODE/kochbar_tab/suchergebnis", 2);
            items.add(emsAdItem);
        }
    }

    /**
     * Appends to items only, not to the recipes field, and sends no notify call, so callers must
     * do both themselves if they need them. The ad cadence counts from the start of the list
     * passed in.
     */
    public void addRecipes(List<Recipe> recipes) {
        for(int i = 0; i < recipes.size(); i++) {
            items.add(recipes.get(i));
            addEmsAds(i);
        }
    }
    /**
     * i is the index within the batch. Example on a phone with 25 recipes: i = 9 and i = 19 give
     * positions 10 and 20, so an ad follows the 10th and the 20th recipe. On a tablet the step is
     * 8.
     */
    private void addEmsAds(int i) {
        Config config = PreferenceHelper.readConfig(context);
        if (config == null || !config.getAdConfig().getInpageAdsEnabled()) {
            return;
        }
        int currentListPosition = i + 1;
        if(KochbarApplication.isPhone()) {
            if (currentListPosition % 10 == 0) {
                EmsAdItem emsAdItem = new EmsAdItem(CardRecyclerItem.Type.EMS_AD, "/YOUR_NETWORK_CODE/kochbar_and/suchergebnis", 2);
                items.add(emsAdItem);
            }
        } else
            if(currentListPosition % 8 == 0){
            EmsAdItem emsAdItem = new EmsAdItem(CardRecyclerItem.Type.EMS_AD, "/YOUR_NETWORK_CODE/kochbar_tab/suchergebnis", 2);
            items.add(emsAdItem);
        }

    }

    /**
     * Cancels every favourite and profile request still running and stops event delivery; after
     * this, no callback of this adapter touches its views.
     */
    public void unsubscribeCompositeSubscription() {
        if(compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }

    static class TopRecipePagerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.viewpager_indicator_wrapper)
        public RelativeLayout viewPagerWrapper;
        @BindView(R.id.indicator)
        CircleIndicator indicator;
        @BindView(R.id.search_view_pager)
        SmallPageViewpager searchViewPager;
        TopRecipePagerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }


    static class VideoRecipeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.video_recipe_view_pager)
        SmallPageViewpager videoRecipePager;
        @BindView(R.id.video_recipe_wrapper)
        public RelativeLayout videoRecipeWrapper;
        @BindView(R.id.search_recipe_title)
        AppCompatTextView recipeSearchTitle;
        @BindView(R.id.ad_container_top)
        FrameLayout videoAdContainer;
        VideoRecipeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    static class SearchResultViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recipeCardImage)
        public AppCompatImageView recipeCardImage;
        @BindView(R.id.favouriteCardHeader)
        AppCompatTextView favouriteCardHeader;
        @BindView(R.id.ratingWrapperSmall)
        LinearLayout ratingWrapper;
        @BindView(R.id.recipeCardView)
        CardView recipeCardView;
        @BindView(R.id.ratingCount)
        AppCompatTextView ratingCount;
        @BindView(R.id.likesCount)
        AppCompatTextView likesCount;
        @BindView(R.id.favouriteIndicator)
        AppCompatImageView favouriteIndicator;
        @BindView(R.id.recipe_card_play_button)
        AppCompatImageView recipeCardPlayButton;


        SearchResultViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * This class is not static, unlike the other holders, and both ad view types use it.
     */
    class EmsAdBannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ems_ad)
        FrameLayout adContainer;

        EmsAdBannerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * EMS_AD and EMS_AD_FULL_WIDTH inflate the same container layout; onBindViewHolder decides how
     * the ad is filled. Unknown types fall back to a recipe card.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case TOP_RECIPE:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_top_recipe_pager, parent, false);

                return new TopRecipePagerViewHolder(itemView);
            case RECIPE:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_recipe_card, parent, false);

                return new SearchResultViewHolder(itemView);
            case VIDEO_RECIPE:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_video_recipe_pager, parent, false);

                return new VideoRecipeViewHolder(itemView);
            case EMS_AD:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ems_ad_container, parent, false);

                return getEmsAdBannerViewHolder(itemView);
            case EMS_AD_FULL_WIDTH:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ems_ad_container, parent, false);
                return getEmsAdBannerViewHolder(itemView);
            default:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_recipe_card, parent, false);

                return new SearchResultViewHolder(itemView);
        }
    }

    public EmsAdBannerViewHolder getEmsAdBannerViewHolder(View itemView) {
        return new EmsAdBannerViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in this order, and an entry matching none of them is treated as a recipe,
        // which createRecipe then skips.
        if (items.get(position) instanceof TopRecipe) {
            return TOP_RECIPE;
        } else if (items.get(position) instanceof RecipeVideo) {
            return VIDEO_RECIPE;
        } else if (items.get(position) instanceof Recipe) {
            return RECIPE;
        }  else if(items.get(position) instanceof EmsAdItem) {
            return EMS_AD;
        } else if(items.get(position) instanceof  EmsAdFullWidth){
            return EMS_AD_FULL_WIDTH;
        }
        return RECIPE;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        // The switch uses the holder's own view type; each create method reads its list entry
        // again by adapter position instead of the position argument.
        switch (genericHolder.getItemViewType()) {
            case TOP_RECIPE:
                TopRecipePagerViewHolder topRecipeHolder = (TopRecipePagerViewHolder) genericHolder;
                createTopRecipe(topRecipeHolder);
                break;
            case RECIPE:
                createRecipe(genericHolder);
                break;
            case VIDEO_RECIPE:
                VideoRecipeViewHolder videoRecipeHolder = (VideoRecipeViewHolder) genericHolder;
                createRecipeVideo(videoRecipeHolder);
                break;
            case EMS_AD:
                EmsAdBannerViewHolder emsAdBannerViewHolder = (EmsAdBannerViewHolder) genericHolder;
                createEmsAd(emsAdBannerViewHolder);
                break;
            case EMS_AD_FULL_WIDTH:
                EmsAdBannerViewHolder emsAdFullWidthViewHolder = (EmsAdBannerViewHolder) genericHolder;
                createEmsAdFullWidth(emsAdFullWidthViewHolder);
                break;


            default:
                break;
        }

    }

    private void createEmsAd(final EmsAdBannerViewHolder holder) {
        // The instanceof guard makes a holder that meets a different entry type return without
        // binding.
        if (items.get(holder.getAdapterPosition()) instanceof EmsAdItem) {
            final EmsAdItem emsAdItem = (EmsAdItem) items.get(holder.getAdapterPosition());
            // On tablets the ad is pushed down by the height from getTextViewHeight before the ad
            // view is created in the container.
            if(!KochbarApplication.isPhone()){
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.adContainer.getLayoutParams();
                lp.setMargins(0,getTextViewHeight(),0,0);
                holder.adContainer.setLayoutParams(lp);
            }
            EmsAdViewUtil.createEmsAdViewForContainer(context, emsAdItem.getAdPosition(), holder.adContainer, emsAdItem.getAdUnitID());
        }
    }
    private void createEmsAdFullWidth(final EmsAdBannerViewHolder holder) {
        if (items.get(holder.getAdapterPosition()) instanceof EmsAdFullWidth){
            final EmsAdFullWidth emsAdItem = (EmsAdFullWidth) items.get(holder.getAdapterPosition());
            // Same path as createEmsAd, with no tablet margin and an extra true flag for the
            // full-width variant.
            EmsAdViewUtil.createEmsAdViewForContainer(context, emsAdItem.getAdPosition(), holder.adContainer, emsAdItem.getAdUnitID(), true);
        }
    }

    public void createRecipeVideo(VideoRecipeViewHolder videoRecipeHolder) {
        // An empty video list collapses the row to zero width and height instead of removing it
        // from items.
        if (recipeVideos.isEmpty()) {
            videoRecipeHolder.videoRecipeWrapper.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else {
            initiateVideoRecipeViewPager(videoRecipeHolder);
            if(KochbarApplication.isPhone()) {
                // On phones the video row hosts its own ad at position 1, which is why addEmsAdTop
                // leaves out the phone top ad when there are videos.
                EmsAdViewUtil.createEmsAdViewForContainer(context,1, videoRecipeHolder.videoAdContainer, "/YOUR_NETWORK_CODE/kochbar_and/suchergebnis");
            }
        }
    }


    private void createRecipe(final RecyclerView.ViewHolder holder) {
        SearchResultViewHolder recipeHolder = (SearchResultViewHolder) holder;
        // Guards against a recycled holder whose position now holds a non-recipe entry.
        if (!(items.get(recipeHolder.getAdapterPosition()) instanceof Recipe)) {
            return;
        }
        final Recipe recipe = (Recipe) items.get(recipeHolder.getAdapterPosition());

        loadImage(recipeHolder, recipe);

        recipeHolder.favouriteCardHeader.setText(recipe.getDisplayName());
        setRating(recipe.getPerformance().getRating(), recipeHolder.ratingWrapper);
        recipeHolder.ratingCount.setText(String.valueOf(recipe.getPerformance().getVotes()));
        recipeHolder.likesCount.setText(String.valueOf(recipe.getPerformance().getFavs()));

        // The heart drawable is set on every bind, so a recycled card never shows the previous
        // recipe's state.
        if (isRecipeAlreadyFavorite(recipe.getId())) {
            recipeHolder.favouriteIndicator.setImageResource(R.drawable.like_active);
        } else {
            recipeHolder.favouriteIndicator.setImageResource(R.drawable.like_inactive);
        }

        View.OnClickListener likeRecipe = createOnClickListener(recipeHolder, recipe);
        recipeHolder.favouriteIndicator.setOnClickListener(likeRecipe);

        createRecipeCardClickListener(holder, recipeHolder);
    }

    private void createRecipeCardClickListener(final RecyclerView.ViewHolder holder, final SearchResultViewHolder recipeHolder) {
        // The position is read again at click time, because the row may have moved or been removed
        // since binding.
        recipeHolder.recipeCardView.setOnClickListener(view -> {

            if(holder.getAdapterPosition() == RecyclerView.NO_POSITION || items.get(holder.getAdapterPosition())==null) {
                return;
            }
            if (items.get(holder.getAdapterPosition()) instanceof Recipe) {
                Recipe recipe = (Recipe) items.get(holder.getAdapterPosition());
                reportSearchRecipeClicked(recipe, holder.getAdapterPosition());
                // The play button is passed on to the detail screen only when it is visible,
                // meaning the recipe has a video URL.
                if (recipeHolder.recipeCardPlayButton.getVisibility() == View.VISIBLE) {
                    ((SearchActivity) context).startRecipeDetailActivity(recipeHolder.recipeCardImage, recipeHolder.recipeCardPlayButton, recipe, null);
                } else {
                    ((SearchActivity) context).startRecipeDetailActivity(recipeHolder.recipeCardImage, null, recipe, null);
                }
            }
        });
    }

    public View.OnClickListener createOnClickListener(SearchResultViewHolder recipeHolder, Recipe recipe) {
        // A logged-out user only sees the login dialog. Otherwise the category names are collected
        // for analytics before the request is sent.
        return view -> {
            if (!UserHelper.isLoggedIn(context)) {
                ((SearchActivity) context).showLoginDialog();
            } else {
                List<String> categoryNames = new ArrayList<>();

                // Looks at no more than the first three category slots and skips null ones.
                // Example: categories [A, null, C, D] give [A, C].
                for (int i = 0; recipe.getCategories() != null && i < recipe.getCategories().size() && i <= 2; i++) {
                    if (recipe.getCategories() != null && recipe.getCategories().get(i) != null) {
                        categoryNames.add(recipe.getCategories().get(i).getName());
                        if (i == 2)
                            break;
                    }
                }

                reportLikeRecipe(recipe, categoryNames);
                postRecipeFavor(recipeHolder, recipe);
            }
        };
    }

    public void loadImage(SearchResultViewHolder recipeHolder, Recipe recipe) {
        final String imagePath = GlideHelper.INSTANCE.getImageFromRecipe(recipe);

        // An empty path from GlideHelper shows the no_recipe_image placeholder instead of starting
        // a load.
        if (imagePath.isEmpty()) {
            recipeHolder.recipeCardImage.setImageResource(R.drawable.no_recipe_image);
        } else {
            GlideHelper.INSTANCE.loadImage(recipeHolder.recipeCardImage, imagePath, context);
        }

        // The play button is shown only if the whole chain videoResult, video and videoUrl is
        // non-null; otherwise it is set to GONE so a recycled card does not keep it.
        if ((recipe.getVideoResult() != null) && (recipe.getVideoResult().getVideo() != null) &&
                (recipe.getVideoResult().getVideo().getVideoUrl() != null)) {
            recipeHolder.recipeCardPlayButton.setVisibility(View.VISIBLE);
        } else {
            recipeHolder.recipeCardPlayButton.setVisibility(View.GONE);
        }
    }

    public void createTopRecipe(TopRecipePagerViewHolder topRecipeHolder) {
        if (topRecipes != null && !topRecipes.isEmpty()) {
            initiateTopRecipeViewPager(topRecipeHolder);
        } else {
            // With no top recipes the row stays in the list but is collapsed to zero size.
            topRecipeHolder.viewPagerWrapper.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }

    }


    // EventBus subscribers
    @Subscribe
    public void handlePostFavoriteEvent(PostRecipeFavoriteEvent event) {
        // For each top recipe or result whose id matches the event, the user's favourites are
        // reloaded from the server and the stored favourite count is replaced by the event's
        // count.
        if (topRecipes != null) {
            for (TopRecipe topRecipe : topRecipes) {
                if (topRecipe.getRecipe().getId() == (event.getFavObject().getRecipeId())) {
                    loadFavoritesFromMe();
                    updateTopRecipeFavCount(event.getFavObject());
                }
            }
        }
        for (Recipe recipe : recipes) {
            if (recipe.getId() == (event.getFavObject().getRecipeId())) {
                loadFavoritesFromMe();
                updateRecipeFavCount(event.getFavObject());
            }
        }
    }

    @Subscribe
    public void handlePostRecipeRatedEvent(PostRecipeRatedEvent event) {
        // Only the vote count is replaced; the whole list is rebound once for each matching
        // recipe.
        for (int i = 0; i < recipes.size(); i++) {
            Recipe recipe = recipes.get(i);

            if (recipe.getId() == event.getRecipeId()) {
                changeRatingCount(event.getNumberOfRatings(), recipe);
                notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void handlePostLoginEvent(PostLoginEvent event) {
        // Rebinding after login lets isRecipeAlreadyFavorite check each heart against the new
        // user's favourites.
        setLogin(event.getLogin());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<Recipe> getRecipes() {
        return recipes;
    }

    public Login getLogin() {
        return login;
    }

    public void setLogin(Login login) {
        this.login = login;
    }

    public List<Object> getItems() {
        return items;
    }

    private void postRecipeFavor(SearchResultViewHolder holder, final Recipe recipe) {
        RecipeFavoritePost recipeFavoritePost = new RecipeFavoritePost();
        recipeFavoritePost.setRecipeId(recipe.getId());
        // The position is captured now for analytics, because the holder may be recycled before
        // the response arrives.
        final int clickedPosition = holder.getAdapterPosition();

        compositeSubscription.add(kochbarService.postRecipeFavor(recipeFavoritePost).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(favoriteWithIdAndCount -> {

                    // The session is read lazily; with no stored login the response is dropped, so
                    // no count, toast or persistence happens.
                    if (login == null) {
                        login = UserHelper.read(context);
                        if (login == null) {
                            return;
                        }
                    }

                    // The views are touched only while the holder still shows this exact Recipe
                    // object (reference equality). The model and the session are updated either
                    // way.
                    final boolean bound = holder.getAdapterPosition() != RecyclerView.NO_POSITION
                            && items.get(holder.getAdapterPosition()) == recipe;
                    if (favoriteWithIdAndCount.isFavorite()) {
                        Toast.makeText(context, "Rezept favorisiert", Toast.LENGTH_LONG).show();
                        if (bound) holder.favouriteIndicator.setImageResource(R.drawable.like_active);
                        // The count is replaced with the server's value, not incremented locally.
                        changeFavCount(favoriteWithIdAndCount, recipe);
                        if (bound) holder.likesCount.setText(String.valueOf(recipe.getPerformance().getFavs()));
                        login.addRecipeToFavorites(favoriteWithIdAndCount);
                        if (bound) displayParticles(holder.favouriteIndicator);
                        reportSearchRecipeLike(recipe, clickedPosition);
                        PreferenceHelper.saveFavoritesInApp(context);
                        if (KochbarApplication.isAbleToShowRatingDialog()) {
                            ((SearchActivity)context).showAppRatingDialog();
                        }
                    } else {
                        Toast.makeText(context, "Rezept nicht mehr favorisiert", Toast.LENGTH_LONG).show();
                        reportSearchRecipeUnlike(recipe, clickedPosition);
                        // A zero count is left as it is on unlike, so the shown number never goes
                        // below zero.
                        if (recipe.getPerformance().getFavs() > 0) {
                            changeFavCount(favoriteWithIdAndCount, recipe);
                            if (bound) holder.likesCount.setText(String.valueOf(recipe.getPerformance().getFavs()));
                        }
                        if (bound) holder.favouriteIndicator.setImageResource(R.drawable.like_inactive);
                        login.removeRecipeFromFavorites(favoriteWithIdAndCount.getRecipeId());
                    }
                    // Stores the updated favourites of the session after either branch.
                    UserHelper.save(context, login);
                }, e -> {
                    // Only errors whose text contains 422 lead to the verify-email message; all
                    // other failures are silent.
                    if (e.toString().contains("422")){
                        Toast.makeText(context, context.getResources().getString(R.string.verifyEmail), Toast.LENGTH_LONG).show();
                    }
                }
        ));

    }

    private void reportSearchRecipeClicked(Recipe recipe, int adapterPosition) {
        AnalyticsReportingUtil.reportSearchRecipeClicked(context, recipe.getDisplayName(), getTrackingPosition(adapterPosition));
    }

    private void reportSearchRecipeUnlike(Recipe recipe, int adapterPosition) {
        AnalyticsReportingUtil.reportSearchRecipeUnlike(context, recipe.getDisplayName(), getTrackingPosition(adapterPosition));
    }
    private void reportSearchRecipeLike(Recipe recipe, int adapterPosition) {
        AnalyticsReportingUtil.reportSearchRecipeLike(context, recipe.getDisplayName(), getTrackingPosition(adapterPosition));
    }
    private void reportLikeRecipe(Recipe recipe, List<String> categories){
        FirebaseAnalyticsHelper.getInstance(context).likeRecipeName(recipe.getDisplayName(), categories);
    }

    /**
     * position is the pager page index, so topRecipes must still hold that index when the page is
     * selected.
     */
    private void reportSearchTopRecipeSwipe(List<TopRecipe> topRecipes, int position) {
        AnalyticsReportingUtil.reportSearchTopRecipeSwipe(context, topRecipes.get(position).getRecipe().getDisplayName(), position);
    }

    /**
     * The pager is given its adapter on all devices, but padding, negative page margin, swipe
     * tracking and the indicator are set only on phones.
     */
    private void initiateTopRecipeViewPager(TopRecipePagerViewHolder topRecipeHolder) {

        TopRecipePagerAdapter topRecipePagerAdapter = new TopRecipePagerAdapter
                (((SearchActivity) context).getSupportFragmentManager(), topRecipes);

        topRecipeHolder.searchViewPager.setAdapter(topRecipePagerAdapter);
        topRecipeHolder.searchViewPager.setClipToPadding(false);
        if(KochbarApplication.isPhone()) {
            // 30 px side padding with clipToPadding off and a page margin of -40 px lets the next
            // pages show at the edges.
            topRecipeHolder.searchViewPager.setPadding(30, 0, 30, 0);
            topRecipeHolder.searchViewPager.setPageMargin(-40);
            topRecipeHolder.searchViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(final int position) {
                    if (topRecipes.get(position) != null) {
                        reportSearchTopRecipeSwipe(topRecipes, position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // The indicator is not attached when there is exactly one page.
            if (topRecipePagerAdapter.getCount()!=1) {
                topRecipeHolder.indicator.setViewPager(topRecipeHolder.searchViewPager);
            }
            if (topRecipePagerAdapter.getCount() == 0) {
                topRecipeHolder.searchViewPager.setVisibility(View.GONE);
            }
        }
    }

    private void initiateVideoRecipeViewPager(VideoRecipeViewHolder videoRecipeHolder) {

        // If any video entry is invalid, the whole video row is hidden, not just that entry.
        if (!checkRecipeVideos()) {
            videoRecipeHolder.videoRecipeWrapper.setVisibility(View.GONE);
            return;
        }

        VideoRecipeCardPagerAdapter videoRecipeCardPagerAdapter = new VideoRecipeCardPagerAdapter
                (((SearchActivity) context).getSupportFragmentManager(), recipeVideos);

        videoRecipeHolder.videoRecipePager.setAdapter(videoRecipeCardPagerAdapter);

        // Example: the query "Pasta" gives the title "Pasta-Rezepte".
        String videoRecipeSearchTitle = searchQuery + "-Rezepte";
        videoRecipeHolder.recipeSearchTitle.setText(videoRecipeSearchTitle);

        if (videoRecipeCardPagerAdapter.getCount() == 0) {
            videoRecipeHolder.videoRecipeWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * All-or-nothing check: returns false as soon as any entry is null or lacks an image or video
     * URL; an empty list passes.
     */
    private boolean checkRecipeVideos() {
        for (RecipeVideo recipeVideo : recipeVideos) {
            if (recipeVideo == null || recipeVideo.getImageUrl() == null || recipeVideo.getImageUrl().equals("") ||
                    recipeVideo.getVideoUrl() == null || recipeVideo.getVideoUrl().equals("")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Overwrites the stored count with the server's favourite count instead of adding or
     * subtracting one.
     */
    private void changeFavCount(FavoriteWithIdAndCount favoriteWithIdAndCount, Recipe recipe) {
        recipe.getPerformance().setFavs(favoriteWithIdAndCount.getFavoriteCount());
    }

    private void changeRatingCount(int numberOfRatings, Recipe recipe) {
        recipe.getPerformance().setVotes(numberOfRatings);
    }

    /**
     * Updates only the first recipe with the matching id.
     */
    private void updateRecipeFavCount(FavoriteWithIdAndCount countWithId) {
        for (int i = 0; i < recipes.size(); i++) {
            if (recipes.get(i).getId() == (countWithId.getRecipeId())) {
                recipes.get(i).getPerformance().setFavs(countWithId.getFavoriteCount());
                break;
            }
        }
    }

    private void updateTopRecipeFavCount(FavoriteWithIdAndCount countWithId) {
        if (topRecipes == null) return;
        for (int i = 0; i < topRecipes.size(); i++) {
            if (topRecipes.get(i).getRecipe().getId() == (countWithId.getRecipeId())) {
                topRecipes.get(i).getRecipe().getPerformance().setFavs(countWithId.getFavoriteCount());
                break;
            }
        }
    }

    /**
     * Replaces the favourites in the stored session with the server's list, saves it, caches it
     * here and rebinds all rows. Errors are only logged.
     */
    private void loadFavoritesFromMe() {
        if (!UserHelper.isLoggedIn(context)) {
            return;
        }

        compositeSubscription.add(kochbarService.me().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(me -> {
                    Login login = UserHelper.read(context);

                    if(login == null) {
                        return;
                    }
                    login.setFavoriteWithIdAndCounts(me.getFavoriteRecipeIds());
                    UserHelper.save(context, login);
                    setLogin(login);
                    notifyDataSetChanged();

                }, err -> {
                    Log.e("Retrofit Error:", "" + err.getMessage());

                }));
    }

    private boolean isRecipeAlreadyFavorite(int recipeId) {
        // Reads the stored session once if none is cached yet, so later binds reuse it.
        if (login == null && UserHelper.isLoggedIn(context)) {
            this.login = UserHelper.read(context);
        }

        List<FavoriteWithIdAndCount> favoriteWithIdAndCounts;

        if (login != null && ((favoriteWithIdAndCounts = login.getFavoriteRecipeIds()) != null)) {
            for (FavoriteWithIdAndCount favoriteWithIdAndCount : favoriteWithIdAndCounts) {
                // getRecipeId is compared with equals against the boxed int, so only an equal
                // numeric id matches.
                if (favoriteWithIdAndCount.getRecipeId().equals(recipeId))
                    return true;
            }
        }
        return false;
    }

    /**
     * Three particle systems with neighbouring angle ranges and staggered AlphaModifier fade
     * windows each fire once from the anchor view, which gives a spread of small hearts.
     */
    private void displayParticles(final View anchor) {
        ParticleSystem ps1 = new ParticleSystem((SearchActivity) context, 20, R.drawable.ic_like_tiny_active, 800);
        ps1.setSpeedModuleAndAngleRange(0.22f, 0.3f, 220, 240)
                .setAcceleration(0.00075f, 70)
                .setRotationSpeedRange(-100, 200)
                .addModifier(new AlphaModifier(255, 0, 500, 800))
                .oneShot(anchor, 1);

        ParticleSystem ps2 = new ParticleSystem((SearchActivity) context, 20, R.drawable.ic_like_tiny_active, 800);
        ps2.setSpeedModuleAndAngleRange(0.25f, 0.3f, 245, 260)
                .setAcceleration(0.00095f, 90)
                .setRotationSpeedRange(-100, 200)
                .addModifier(new AlphaModifier(255, 0, 450, 700))
                .oneShot(anchor, 1);

        ParticleSystem ps3 = new ParticleSystem((SearchActivity) context, 20, R.drawable.ic_like_tiny_active, 800);
        ps3.setSpeedModuleAndAngleRange(0.23f, 0.3f, 265, 305)
                .setAcceleration(0.0007f, 95)
                .setRotationSpeedRange(-100, 200)
                .addModifier(new AlphaModifier(255, 0, 550, 750))
                .oneShot(anchor, 1);
    }

    /**
     * The first rating stars become active and the rest stay inactive. Example: rating 3 makes
     * stars 0 to 2 active and 3 to 4 inactive. A rating of 5 or more fills all five stars, and 0
     * or less fills none. ratingView must have five AppCompatImageView children.
     */
    private void setRating(int rating, LinearLayout ratingView) {
        for (int i = 0; i <= 4; i++) {
            images[i] = R.drawable.star_inactive;
        }
        for (int i = 0; i <= 4; i++) {
            if (i < rating) {
                images[i] = R.drawable.star_active;
            }
            AppCompatImageView star = (AppCompatImageView) ratingView.getChildAt(i);
            star.setImageResource(images[i]);
            // Each slot is reset right after use, so images is all inactive again when the method
            // returns.
            images[i] = R.drawable.star_inactive;
        }
    }
    /**
     * Takes one off for the top-recipe row and one for the video row, then adds one to make the
     * result 1-based. Example: both rows present and adapter position 5 give 5 - 1 - 1 + 1 = 4. Ad
     * rows are not subtracted.
     */
    private int getTrackingPosition(int position) {
        if (topRecipes!= null && !topRecipes.isEmpty()) {
            position -= 1;
        }
        if(recipeVideos!= null && !recipeVideos.isEmpty()) {
            position -=1;
        }
        return position +1;
    }

    /**
     * Measures the video pager title at 16sp within the screen width, then adds 20dp in pixels and
     * one fifty-second of the screen height. Example: a measured height of 50 px, 40 px for 20dp
     * and a height of 1040 px give 50 + 40 + 20 = 110.
     */
    public int getTextViewHeight() {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;


        TextView textView = new TextView(context);
        textView.setText(R.string.video_recipe_pager_title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        textView.measure(View.MeasureSpec.makeMeasureSpec(width,    View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight() + convertDpToPx(20) + height/52;
    }
    private int convertDpToPx(int dp){
        // Uses the horizontal physical dpi divided by 160. Example: an xdpi of 320 turns 20dp into
        // 40 px.
        return Math.round(dp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
}
