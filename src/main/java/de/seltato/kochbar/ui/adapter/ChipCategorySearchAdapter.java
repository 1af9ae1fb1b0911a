/*
 * Feeds a RecyclerView of search results from a flat item list holding at most one top-recipe
 * pager row, at most one video pager row and one card per recipe; each item's class picks the view
 * type, layout and holder. Card taps open recipe details through the hosting
 * ChipCategorySearchActivity. The heart icon posts a favourite toggle to KochbarService, then
 * updates the card, the cached login and the stored favourites. EventBus events for favourites,
 * ratings and login patch cached data and redraw rows. The constructor registers with EventBus and
 * opens a subscription set, so unsubscribeCompositeSubscription must be called when the screen
 * ends.
 */
package de.seltato.kochbar.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeFavoritePost;
import de.seltato.kochbar.model.RecipeImage;
import de.seltato.kochbar.model.RecipeVideo;
import de.seltato.kochbar.model.TopRecipe;
import de.seltato.kochbar.model.UserCookie.FavoriteWithIdAndCount;
import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.ui.activity.ChipCategorySearchActivity;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.GlideHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChipCategorySearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the three values must stay distinct.
     */
    private static final int TOP_RECIPE = 0;
    private static final int RECIPE = 1;
    private static final int VIDEO_RECIPE = 2;
    /**
     * Set by the activity component's inject call in the constructor.
     */
    @Inject
    KochbarService kochbarService;
    /**
     * Scratch array for setRating, holding one drawable id per star. It needs at least five slots
     * and is left all-inactive after each call.
     */
    protected Integer[] images = new Integer[5];
    private List<TopRecipe> topRecipes;
    private List<Recipe> recipes;
    /**
     * Rows in display order. Each entry is a TopRecipe, a RecipeVideo or a Recipe, and its class
     * decides the row's view type.
     */
    private List<Object> items = new ArrayList<>();
    private List<RecipeVideo> recipeVideos;
    Context context;
    private CompositeSubscription compositeSubscription;
    /**
     * Cached user data used to mark favourites. It is null when logged out and is refilled lazily
     * from UserHelper at the places that read it.
     */
    private Login login;
    /**
     * Search text shown in the video row's heading.
     */
    private String searchQuery;

    /**
     * The context must be a ChipCategorySearchActivity, since it is cast here for injection and
     * later for navigation, dialogs and fragment managers. Only the first top recipe and the first
     * video go into items, each standing for its whole pager. Example: 3 top recipes, 2 videos and
     * 10 recipes give 12 rows, with position 0 the top pager, 1 the video pager and 2 to 11 the
     * cards.
     */
    public ChipCategorySearchAdapter(Context context, List<Recipe> recipes, List<TopRecipe> topRecipes, List<RecipeVideo> videos, String query) {
        this.recipes = recipes;
        this.context = context;
        this.topRecipes = topRecipes;
        this.recipeVideos = videos;
        this.searchQuery = query;
        ((ChipCategorySearchActivity) context).activityComponent().inject(this);
        compositeSubscription = new CompositeSubscription();

        if (topRecipes != null && !topRecipes.isEmpty()) {
            items.add(topRecipes.get(0));
        }

        if (recipeVideos != null && !recipeVideos.isEmpty()) {
            items.add(recipeVideos.get(0));
        }

        if (recipes != null && !recipes.isEmpty()) {
            addRecipes(recipes);
        }

        if (UserHelper.isLoggedIn(context)) {
            login = UserHelper.read(context);
        }
        // Registering last means the handlers can rely on items and login already being set;
        // unsubscribeCompositeSubscription undoes this.
        EventBus.getDefault().register(this);
    }

    /**
     * Inflates without attaching to the parent, so RecyclerView can add the row itself; an unknown
     * view type falls back to a recipe card.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TOP_RECIPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_top_recipe_pager, parent, false);
                return new TopRecipePagerViewHolder(view);
            case RECIPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recipe_card, parent, false);
                return new SearchResultViewHolder(view);
            case VIDEO_RECIPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video_recipe_pager, parent, false);
                return new VideoRecipeViewHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recipe_card, parent, false);
                return new SearchResultViewHolder(view);
        }
    }

    /**
     * Checks TopRecipe first, then RecipeVideo, then Recipe. Any other object is treated as a
     * recipe card, which bindRecipes then leaves unfilled because its instanceof check fails.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof TopRecipe) {
            return TOP_RECIPE;
        } else if (items.get(position) instanceof RecipeVideo) {
            return VIDEO_RECIPE;
        } else if (items.get(position) instanceof Recipe) {
            return RECIPE;
        } else return RECIPE;
    }

    /**
     * Dispatches on the holder's own view type. The position argument is not used; the bind
     * helpers read getAdapterPosition instead.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TOP_RECIPE:
                bindTopRecipes(holder);
                break;
            case RECIPE:
                bindRecipes(holder);
                break;
            case VIDEO_RECIPE:
                bindVideoRecipes(holder);
                break;
        }
    }

    @Subscribe
    public void handlePostFavoriteEvent(PostRecipeFavoriteEvent event) {
        // A null topRecipes list is skipped; recipes is iterated with no null check, so it must be
        // non-null when this event arrives. Each match starts a separate reload of the user's favourites.
        if (topRecipes != null) {
            for (TopRecipe topRecipe : topRecipes) {
                if (topRecipe.getRecipe().getId() == event.getFavObject().getRecipeId()) {
                    loadFavoritesFromMe();
                    // The count is patched synchronously, so any later redraw shows it, including
                    // the one after loadFavoritesFromMe succeeds.
                    updateTopRecipeFavCount(event.getFavObject());
                }
            }
        }

        for (Recipe recipe : recipes) {
            if (recipe.getId() == event.getFavObject().getRecipeId()) {
                loadFavoritesFromMe();
                updateRecipeFavCount(event.getFavObject());
            }
        }

    }

    /**
     * Replaces the cached login used by isRecipeAlreadyFavorite and by the favourite toggle; it
     * does not redraw rows.
     */
    public void setLogin(Login login) {
        this.login = login;
    }

    /**
     * Sets the vote count on every recipe with the event's id and redraws the whole list once per
     * match; recipes must be non-null.
     */
    @Subscribe
    public void handlePostRecipeRatedEvent(PostRecipeRatedEvent event) {
        for (int i = 0; i < recipes.size(); i++) {
            Recipe recipe = recipes.get(i);
            if (recipe.getId() == event.getRecipeId()) {
                changeRatingCount(event.getNumberOfRatings(), recipe);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Re-reads the stored login after sign-in and redraws, so the favourite hearts reflect the new
     * user.
     */
    @Subscribe
    public void handlePostLoginEvent(PostLoginEvent event) {
        login = UserHelper.read(context);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Collapses the row to zero size when recipeVideos has become empty; otherwise builds its
     * pager. The video row is only added when the list was non-empty at construction.
     */
    private void bindVideoRecipes(RecyclerView.ViewHolder holder) {
        VideoRecipeViewHolder videoRecipeViewHolder = (VideoRecipeViewHolder) holder;
        if (recipeVideos.isEmpty()) {
            videoRecipeViewHolder.videoRecipeWrapper.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else initiateVideoRecipeViewPager(videoRecipeViewHolder);
    }

    /**
     * Fills a card from the Recipe at the holder's current adapter position; a row whose item is
     * not a Recipe stays as inflated. Listeners are set on every bind because holders are recycled
     * across recipes.
     */
    private void bindRecipes(RecyclerView.ViewHolder holder) {
        SearchResultViewHolder rec = (SearchResultViewHolder) holder;
        if (items.get(rec.getAdapterPosition()) instanceof Recipe) {
            Recipe recipe = (Recipe) items.get(rec.getAdapterPosition());

            bindRecipeImages(rec, recipe);

            rec.favouriteCardHeader.setText(recipe.getDisplayName());

            // Performance must be non-null here, because rating, votes and favourites are read
            // from it without checks.
            setRating(recipe.getPerformance().getRating(), rec.ratingWrapper);

            rec.ratingCount.setText(String.valueOf(recipe.getPerformance().getVotes()));

            rec.likesCount.setText(String.valueOf(recipe.getPerformance().getFavs()));

            // The heart state comes from the cached login's favourite list, not from the recipe
            // itself.
            if (isRecipeAlreadyFavorite(recipe.getId())) {
                rec.favouriteIndicator.setImageResource(R.drawable.like_active);
            } else {
                rec.favouriteIndicator.setImageResource(R.drawable.like_inactive);
            }

            bindChipListener(rec, recipe);

            bindCardListener(rec);
        }
    }

    private void bindCardListener(SearchResultViewHolder rec) {
        // The item is looked up again at click time, so a card that moved or was removed since
        // binding opens the right recipe or does nothing.
        rec.recipeCardView.setOnClickListener(v -> {
            if (rec.getAdapterPosition() == RecyclerView.NO_POSITION || items.get(rec.getAdapterPosition()) == null)
                return;

            if (items.get(rec.getAdapterPosition()) instanceof Recipe) {
                Recipe recipe = (Recipe) items.get(rec.getAdapterPosition());
                reportSearchRecipeClicked(recipe, rec.getAdapterPosition());

                // A visible play button, set in bindRecipeImages for recipes with a video URL, is
                // passed to the detail screen along with the image; otherwise only the image is
                // passed.
                if (rec.recipeCardPlayButton.getVisibility() == View.VISIBLE) {
                    ((ChipCategorySearchActivity) context).startRecipeDetailActivity(rec.recipeCardImage, rec.recipeCardPlayButton, recipe, null);
                } else {
                    ((ChipCategorySearchActivity) context).startRecipeDetailActivity(rec.recipeCardImage, null, recipe, null);
                }
            }
        });
    }

    private void bindChipListener(SearchResultViewHolder rec, Recipe recipe) {
        View.OnClickListener chipClickListener = v -> {
            // Logged-out users get the login dialog, and no request is sent.
            if (!UserHelper.isLoggedIn(context)) {
                ((ChipCategorySearchActivity) context).showLoginDialog();
                return;
            }

            // collect at most the first three category names for analytics
            List<String> catNames = new ArrayList<>();
            // A null entry is skipped but still uses up one of the three slots: categories A,
            // null, C, D yield [A, C].
            for (int i = 0; recipe.getCategories() != null && i < recipe.getCategories().size() && i <= 2; i++) {
                if (recipe.getCategories() == null || recipe.getCategories().get(i) == null) {
                    continue;
                }

                catNames.add(recipe.getCategories().get(i).getName());
                if (i == 2) {
                    break;
                }
            }

            FirebaseAnalyticsHelper.getInstance(context).likeRecipeName(recipe.getName(), catNames);

            // The heart only changes when the server answers, in postRecipeFavor.
            postRecipeFavor(rec, recipe);
        };

        rec.favouriteIndicator.setOnClickListener(chipClickListener);
    }

    private void bindRecipeImages(SearchResultViewHolder rec, Recipe recipe) {
        // Image choice: the primary image's 16:9 version, else the first entry of getImages cast
        // to RecipeImage, else a placeholder drawable.
        if ((recipe.getPrimaryImage() != null) && (recipe.getPrimaryImage().getImage16to9() != null)) {
            GlideHelper.INSTANCE.loadImage(rec.recipeCardImage, recipe.getPrimaryImage().getImage16to9(), context);
        } else {
            if ((recipe.getImages() != null) && (recipe.getImages().size() != 0)) {
                GlideHelper.INSTANCE.loadImage(rec.recipeCardImage, ((RecipeImage) recipe.getImages().get(0)).getImage16to9(), context);
            } else {
                rec.recipeCardImage.setImageResource(R.drawable.no_recipe_image);
            }
        }
        // The play button is shown only when every step of the video chain down to the URL is
        // non-null. Setting GONE explicitly matters because holders are reused.
        if ((recipe.getVideoResult() != null) && (recipe.getVideoResult().getVideo() != null)
                && (recipe.getVideoResult().getVideo().getVideoUrl() != null)) {
            rec.recipeCardPlayButton.setVisibility(View.VISIBLE);
        } else {
            rec.recipeCardPlayButton.setVisibility(View.GONE);
        }
    }

    /**
     * Same collapse-or-build rule as bindVideoRecipes, applied to the top-recipe pager.
     */
    private void bindTopRecipes(RecyclerView.ViewHolder holder) {
        TopRecipePagerViewHolder topRec = (TopRecipePagerViewHolder) holder;
        if (topRecipes.isEmpty()) {
            topRec.viewPagerWrapper.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else initiateTopRecipeViewPager(topRec);
    }

    /**
     * Appends to items only. The recipes list that the event handlers search is not changed, and
     * the caller must notify the adapter of the inserted rows.
     */
    public void addRecipes(List<Recipe> recipeMenu) {
        items.addAll(recipeMenu);
    }

    /**
     * Cancels pending favourite and profile requests and stops event delivery. After this, the
     * composite unsubscribes any newly added subscription at once, so the adapter should not be
     * reused.
     */
    public void unsubscribeCompositeSubscription() {
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the toggle request on the io scheduler and handles the answer on the main thread. The
     * server's isFavorite flag decides the new state, not the heart's current image.
     */
    private void postRecipeFavor(SearchResultViewHolder rec, Recipe recipe) {
        RecipeFavoritePost recipeFavoritePost = new RecipeFavoritePost();
        recipeFavoritePost.setRecipeId(recipe.getId());
        Subscription s = kochbarService.postRecipeFavor(recipeFavoritePost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        favoriteWithIdAndCount -> {
                            // With no cached login and none stored, the response is dropped and
                            // the card stays unchanged.
                            if (login == null && (login = UserHelper.read(context)) == null) {
                                return;
                            }

                            if (favoriteWithIdAndCount.isFavorite()) {
                                Toast.makeText(context, "Rezept favorisiert",
                                        Toast.LENGTH_LONG).show();
                                rec.favouriteIndicator.setImageResource(R.drawable.like_active);
                                // The count shown comes from the server's answer: a recipe at 7
                                // favourites that the server reports as 8 shows 8.
                                changeFavCount(favoriteWithIdAndCount, recipe);
                                rec.likesCount.setText(String.valueOf(recipe.getPerformance().getFavs()));
                                login.addRecipeToFavorites(favoriteWithIdAndCount);

                                displayParticles(rec.favouriteIndicator);
                                reportSearchRecipeLike(recipe, rec.getAdapterPosition());

                                PreferenceHelper.saveFavoritesInApp(context);

                                if (KochbarApplication.isAbleToShowRatingDialog()) {
                                    ((ChipCategorySearchActivity) context).showAppRatingDialog();
                                }

                            } else {
                                Toast.makeText(context, "Rezept nicht mehr favorisiert",
                                        Toast.LENGTH_LONG).show();
                                reportSearchRecipeUnlike(recipe, rec.getAdapterPosition());
                                // When the cached count is already zero, the server's count is not
                                // applied and the label keeps its text.
                                if (recipe.getPerformance().getFavs() > 0) {
                                    changeFavCount(favoriteWithIdAndCount, recipe);
                                    rec.likesCount.setText(String.valueOf(recipe.getPerformance().getFavs()));
                                }
                                rec.favouriteIndicator.setImageResource(R.drawable.like_inactive);
                                login.removeRecipeFromFavorites(favoriteWithIdAndCount.getRecipeId());
                            }

                            // Persists the changed login through UserHelper after either branch.
                            UserHelper.save(context, login);
                        },
                        e -> {
                            // The HTTP status is detected by searching the error's text for 422.
                            // That case shows the verify-email message; every other failure is
                            // silent.
                            if (e.toString().contains("422")) {
                                Toast.makeText(context, context.getResources().getString(R.string.verifyEmail),
                                        Toast.LENGTH_LONG).show();
                            }
                        });
        // Tracking the subscription lets unsubscribeCompositeSubscription cancel it if the screen
        // closes mid-request.
        compositeSubscription.add(s);
    }

    private void reportSearchRecipeUnlike(Recipe recipe, int position) {
        AnalyticsReportingUtil.reportSearchRecipeUnlike(context, recipe.getDisplayName(), position);
    }

    /**
     * The position is the page index in topRecipes, which matches the pager page because the pager
     * adapter is built from the same list.
     */
    private void reportSearchTopRecipeSwipe(int position) {
        AnalyticsReportingUtil.reportSearchTopRecipeSwipe(context, topRecipes.get(position).getRecipe().getDisplayName(), position);
    }

    private void reportSearchRecipeClicked(Recipe recipe, int position) {
        AnalyticsReportingUtil.reportSearchRecipeClicked(context, recipe.getDisplayName(), position);
    }

    private void reportSearchRecipeLike(Recipe recipe, int tappedPosition) {
        AnalyticsReportingUtil.reportSearchRecipeLike(context, recipe.getDisplayName(), tappedPosition);
    }

    /**
     * Builds a fresh pager adapter from the full topRecipes list on every bind of the top-recipe
     * row.
     */
    private void initiateTopRecipeViewPager(TopRecipePagerViewHolder topRec) {
        TopRecipePagerAdapter pagerAdapter = new TopRecipePagerAdapter(((ChipCategorySearchActivity) context).getSupportFragmentManager(), topRecipes);
        topRec.searchViewPager.setAdapter(pagerAdapter);
        // No clipping, 30 px side padding and a -40 px page margin together let parts of the
        // neighbouring pages show beside the current one.
        topRec.searchViewPager.setClipToPadding(false);
        topRec.searchViewPager.setPadding(30, 0, 30, 0);
        topRec.searchViewPager.setPageMargin(-40);
        topRec.searchViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selected page reports a swipe for that recipe.
                if (topRecipes.get(position) != null) {
                    reportSearchTopRecipeSwipe(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The dot indicator is attached unless there is exactly one page; with zero pages the
        // pager is also hidden.
        if (pagerAdapter.getCount() != 1) {
            topRec.indicator.setViewPager(topRec.searchViewPager);
        }
        if (pagerAdapter.getCount() == 0) {
            topRec.searchViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Like the top pager, this is rebuilt on each bind. The heading is the query plus a suffix, so
     * the query Pasta gives Pasta-Rezepte.
     */
    private void initiateVideoRecipeViewPager(VideoRecipeViewHolder videoRecipeViewHolder) {
        VideoRecipeCardPagerAdapter pagerAdapter = new VideoRecipeCardPagerAdapter(((ChipCategorySearchActivity) context).getSupportFragmentManager(), recipeVideos);
        videoRecipeViewHolder.videoRecipePager.setAdapter(pagerAdapter);

        String searchTitle = searchQuery + "-Rezepte";
        videoRecipeViewHolder.recipeSearchTitle.setText(searchTitle);

        if (pagerAdapter.getCount() == 0) {
            videoRecipeViewHolder.videoRecipePager.setVisibility(View.GONE);
        }

    }

    /**
     * Takes the server's absolute count rather than adding or subtracting one.
     */
    private void changeFavCount(FavoriteWithIdAndCount favoriteWithIdAndCount, Recipe recipe) {
        recipe.getPerformance().setFavs(favoriteWithIdAndCount.getFavoriteCount());
    }

    private void changeRatingCount(int ratingCount, Recipe recipe) {
        recipe.getPerformance().setVotes(ratingCount);
    }

    /**
     * Only the first recipe with the id is updated; with no match, nothing changes.
     */
    private void updateRecipeFavCount(FavoriteWithIdAndCount favoriteWithIdAndCount) {
        for (int i = 0; i < recipes.size(); i++) {
            if (recipes.get(i).getId() == favoriteWithIdAndCount.getRecipeId()) {
                recipes.get(i).getPerformance().setFavs(favoriteWithIdAndCount.getFavoriteCount());
                return;
            }
        }
    }

    /**
     * Same first-match update, applied to the recipe wrapped by each TopRecipe.
     */
    private void updateTopRecipeFavCount(FavoriteWithIdAndCount favoriteWithIdAndCount) {
        for (int i = 0; i < topRecipes.size(); i++) {
            if (topRecipes.get(i).getRecipe().getId() == favoriteWithIdAndCount.getRecipeId()) {
                topRecipes.get(i).getRecipe().getPerformance().setFavs(favoriteWithIdAndCount.getFavoriteCount());
                return;
            }
        }
    }

    /**
     * Replaces the stored login's favourite list with the one from the profile request, saves it,
     * caches it here and redraws all rows. It is skipped when logged out, and errors are only
     * logged.
     */
    private void loadFavoritesFromMe() {
        if (!UserHelper.isLoggedIn(context))
            return;

        Subscription s = kochbarService.me()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(me -> {
                    // The login is re-read when the answer arrives, so a logout during the request
                    // turns it into a no-op.
                    Login login1 = UserHelper.read(context);
                    if (login1 == null) {
                        return;
                    }

                    login1.setFavoriteWithIdAndCounts(me.getFavoriteRecipeIds());
                    UserHelper.save(context, login1);
                    setLogin(login1);
                    notifyDataSetChanged();
                }, e -> Log.e("Retrofit Error:", "" + e.getMessage()));

        compositeSubscription.add(s);
    }

    /**
     * Reads the login lazily if none is cached. A user with no login or no favourite list has no
     * favourites. getRecipeId is compared with equals, so the int id is boxed for the comparison.
     */
    private boolean isRecipeAlreadyFavorite(int favRecipeId) {
        if ((login == null) && UserHelper.isLoggedIn(context)) {
            login = UserHelper.read(context);
        }

        if (login != null) {
            List<FavoriteWithIdAndCount> favoriteRecipes = login.getFavoriteRecipeIds();
            if (favoriteRecipes != null) {
                for (FavoriteWithIdAndCount favoriteWithIdAndCount : favoriteRecipes) {
                    if (favoriteWithIdAndCount.getRecipeId().equals(favRecipeId)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Fires three one-shot bursts of 20 like icons from the heart, each over a neighbouring angle
     * range and with its own fade timing.
     */
    private void displayParticles(View anchor) {
        new ParticleSystem((ChipCategorySearchActivity) context, 20, R.drawable.ic_like_tiny_active, 800).setSpeedModuleAndAngleRange(0.22f, 0.3f, 220, 240)
                .setAcceleration(0.00075f, 70).setRotationSpeedRange(-100, 200).addModifier(new AlphaModifier(255, 0, 500, 800))
                .oneShot(anchor, 1);
        new ParticleSystem((ChipCategorySearchActivity) context, 20, R.drawable.ic_like_tiny_active, 800).setSpeedModuleAndAngleRange(0.25f, 0.3f, 245, 260).setAcceleration(0.00095f, 90)
                .setRotationSpeedRange(-100, 200).addModifier(new AlphaModifier(255, 0, 450, 700)).oneShot(anchor, 1);
        new ParticleSystem((ChipCategorySearchActivity) context, 20, R.drawable.ic_like_tiny_active, 800).setSpeedModuleAndAngleRange(0.23f, 0.3f, 265, 305).setAcceleration(0.0007f, 95)
                .setRotationSpeedRange(-100, 200).addModifier(new AlphaModifier(255, 0, 550, 750)).oneShot(anchor, 1);
    }

    /**
     * Lights the first rating stars: rating 3 shows stars 0 to 2 active and stars 3 to 4 inactive.
     * Values above 5 light all five, and zero or less light none. The wrapper must have at least
     * five AppCompatImageView children.
     */
    private void setRating(int rating, LinearLayout star_wrapper_rating) {
        for (int i = 0; i <= 4; i++) {
            images[i] = R.drawable.star_inactive;
        }

        for (int i = 0; i <= 4; i++) {
            if (i < rating) {
                images[i] = R.drawable.star_active;
            }
            ((AppCompatImageView) star_wrapper_rating.getChildAt(i)).setImageResource(images[i]);
            // Resetting each slot after use keeps images all-inactive between calls.
            images[i] = R.drawable.star_inactive;
        }
    }

    /**
     * Holder for the top-recipe pager row. ButterKnife.bind fills its fields, so they cannot be
     * private.
     */
    class TopRecipePagerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.viewpager_indicator_wrapper)
        RelativeLayout viewPagerWrapper;

        @BindView(R.id.indicator)
        CircleIndicator indicator;

        @BindView(R.id.search_view_pager)
        ViewPager searchViewPager;

        TopRecipePagerViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holder for one recipe card. The adapter reuses it across recipes, so every bind resets the
     * image, texts, heart and listeners.
     */
    class SearchResultViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recipeCardImage)
        AppCompatImageView recipeCardImage;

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

        SearchResultViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holder for the video pager row and its heading text view.
     */
    class VideoRecipeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.video_recipe_view_pager)
        ViewPager videoRecipePager;

        @BindView(R.id.video_recipe_wrapper)
        RelativeLayout videoRecipeWrapper;

        @BindView(R.id.search_recipe_title)
        AppCompatTextView recipeSearchTitle;

        VideoRecipeViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
