/*
 * Shows recipes as cards in a RecyclerView and lets the user favourite or unfavourite them through
 * the heart icon. Binding fills each card from a Recipe and from the stored Login, whose favourite
 * ids decide the heart's state. It also picks one of two click handlers: in favourites mode an
 * unfavourite removes the card, and otherwise the heart toggles in place. Each click posts to the
 * injected service on an io thread and handles the reply on the main thread, updating the card,
 * the Login and the event bus before saving the Login. Pending requests share one
 * CompositeSubscription, which the owner ends through unsubscribeCompositeSubscription.
 */
package de.seltato.kochbar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.eventbus.PostRecipeFavoriteEvent;
import de.seltato.kochbar.firebase.FirebaseAnalyticsHelper;
import de.seltato.kochbar.model.Category;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeFavoritePost;
import de.seltato.kochbar.model.RecipeImage;
import de.seltato.kochbar.model.UserCookie.FavoriteWithIdAndCount;
import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.ui.activity.CookbookActivity;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.GlideHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CookbookRecyclerAdapter extends RecyclerView.Adapter<CookbookRecyclerAdapter.CookbookViewHolder> {

    /**
     * The list passed in is kept by reference and shrunk in place by removeRecipeFromList, so the
     * caller's list changes too.
     */
    List<Recipe> recipes;
    Context context;
    /**
     * Chooses the heart's click handler for every card: true removes unfavourited recipes from the
     * list, and false toggles the heart and keeps the card.
     */
    private boolean isFavFragment;
    /**
     * Read when the adapter is built, or lazily at bind time. Its favourite ids drive the heart
     * icons, and it is updated and saved after each favourite reply.
     */
    private Login login;
    private CompositeSubscription compositeSubscription;
    @Inject
    KochbarService kochbarService;

    /**
     * Scratch buffer of five star drawable ids, used only inside setRating and reset to the
     * inactive star after each use.
     */
    protected Integer[] images = new Integer[5];

    /**
     * The context must be a CookbookActivity, because it is cast here for injection and again on
     * card clicks. Injection fills kochbarService, which every favourite click needs.
     */
    public CookbookRecyclerAdapter(Context context, List<Recipe> recipes, boolean isFavFragment) {
        this.recipes = recipes;
        this.context = context;
        this.isFavFragment = isFavFragment;
        if (UserHelper.isLoggedIn(context)) {
            login = UserHelper.read(context);
        }
        ((CookbookActivity) context).activityComponent().inject(this);
        this.compositeSubscription = new CompositeSubscription();
    }

    @Override
    public CookbookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recipe_card, parent, false);
        return new CookbookViewHolder(newView);
    }

    /**
     * Ends all favourite requests still in flight, so their replies no longer touch the cards. In
     * RxJava 1 a composite that has been unsubscribed also unsubscribes anything added to it
     * later.
     */
    public void unsubscribeCompositeSubscription() {
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
    }

    @Override
    public void onBindViewHolder(final CookbookViewHolder holder, final int position) {
        final Recipe recipe;
        recipe = recipes.get(position);

        // A null entry or a missing login returns before any view is set, so a recycled holder
        // keeps the content of its previous recipe.
        if (recipe == null) {
            return;
        }
        if (login == null) {
            login = UserHelper.read(context);
            if (login == null) {
                return;
            }
        }
        loadImage(holder, recipe);
        holder.favouriteCardHeader.setText(recipe.getDisplayName());
        setRating(recipe.getPerformance().getRating(), holder.ratingWrapper);
        holder.ratingCount.setText(String.valueOf(recipe.getPerformance().getVotes()));
        holder.likesCount.setText(String.valueOf(recipe.getPerformance().getFavs()));
        // The recipe is looked up again by adapter position at click time, so the card opens the
        // right recipe even after removals have shifted positions. NO_POSITION, returned while the
        // holder has no valid place, ends the click.
        holder.recipeCardView.setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION
                    || recipes.get(holder.getAdapterPosition()) == null) {
                return;
            }
            // The play button's visibility, set by loadImage, decides whether the button is handed
            // to startRecipeDetailActivity. When the button is hidden, null is passed instead.
            if (holder.playButton.getVisibility() == View.VISIBLE) {
                ((CookbookActivity) context)
                        .startRecipeDetailActivity(
                                holder.recipeCardImage,
                                holder.playButton,
                                recipes.get(holder.getAdapterPosition()));
            } else {
                ((CookbookActivity) context)
                        .startRecipeDetailActivity(
                                holder.recipeCardImage,
                                null,
                                recipes.get(holder.getAdapterPosition()));
            }
        });

        // Set heart icon for favorite recipe - inactive/active
        holder.favouriteIndicator.setImageResource(R.drawable.like_inactive);
        // The heart was reset to inactive just above, so a recycled holder loses an earlier active
        // state. The first favourite whose id equals this recipe's id activates the heart and
        // stops the scan, and an empty favourites list leaves it inactive.
        for (int i = 0; i < login.getFavoriteRecipeIds().size(); i++) {
            if (login.getFavoriteRecipeIds().get(i).getRecipeId().equals(recipe.getId())) {
                activateFavouriteIcon(holder.favouriteIndicator);
                break;
            } else {
                holder.favouriteIndicator.setImageResource(R.drawable.like_inactive);
            }
        }


        // If this adapter is used for displaying favorite recipes - variant 1.
        if (isFavFragment) {
            // The listener keeps the position from bind time, which is used only for the unlike
            // analytics report.
            holder.favouriteIndicator.setOnClickListener(createFavoriteListener(holder, position, recipe));
        } else {
            // Look if it is my own recipe or a favorite one - variant 2.
            holder.favouriteIndicator.setOnClickListener(createOwnRecipeListener(holder, position, recipe));
        }
    }

    /**
     * Copies the server's favourite count into the recipe, and the caller then writes it to the
     * card's likes text.
     */
    public void changeFavCount(final FavoriteWithIdAndCount favor, final Recipe clickedRecipe) {
        clickedRecipe.getPerformance().setFavs(favor.getFavoriteCount());
    }

    @Override
    public int getItemCount() {
        return recipes.size();
    }

    /**
     * Reports the like to analytics with at most the first three category names, then posts the
     * favourite toggle for favourites mode.
     */
    private View.OnClickListener createFavoriteListener(final CookbookViewHolder holder, final int position, final Recipe
            recipe) {
        return v -> {
            List<String> categoryNames = new ArrayList<>();
            // Only indexes 0 to 2 are read and null entries are skipped, so categories [a, null,
            // c, d] give [a, c]. A null category list gives an empty list.
            for (int i = 0; recipe.getCategories() != null && i < recipe.getCategories().size() && i <= 2; i++) {
                if (recipe.getCategories() != null && recipe.getCategories().get(i) != null) {
                    categoryNames.add(recipe.getCategories().get(i).getName());
                    if (i == 2) break;
                }
            }
            FirebaseAnalyticsHelper.getInstance(context).likeRecipeName(recipe.getName(), categoryNames);
            postRecipeFavor(recipe, position, holder);
        };
    }

    /**
     * Acts only on a reply saying the recipe is no longer a favourite: it shows a toast, posts the
     * event, reports the unlike, updates the count, removes every card with that id and drops the
     * id from the Login. A reply that still marks the recipe as a favourite only saves the Login.
     */
    private void postRecipeFavor(Recipe clickedRecipe, int position, CookbookViewHolder holder) {
        RecipeFavoritePost body = new RecipeFavoritePost();
        body.setRecipeId(clickedRecipe.getId());

        compositeSubscription.add(kochbarService.postRecipeFavor(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(favor -> {
                    if (this.login == null) {
                        return;
                    }
                    if (!favor.isFavorite()) {
                        Toast.makeText(context, "Rezept nicht mehr favorisiert", Toast.LENGTH_LONG).show();
                        EventBus.getDefault().post(new PostRecipeFavoriteEvent(favor));
                        reportCookbookUnlike(clickedRecipe, position);
                        // The server's count is applied only when the local count is above zero,
                        // so a recipe whose local count is 0 keeps it unchanged.
                        if (clickedRecipe.getPerformance().getFavs() > 0) {
                            changeFavCount(favor, clickedRecipe);
                            holder.likesCount.setText(String.valueOf(clickedRecipe.getPerformance().getFavs()));
                        }
                        // Both the list removal and the Login update use the id from the reply,
                        // not the clicked recipe's id.
                        removeRecipeFromList(favor.getRecipeId());
                        login.removeRecipeFromFavorites(favor.getRecipeId());
                    }
                    UserHelper.save(context, login);
                }, e -> {
                    if (e.toString().contains("422")) {
                        Toast.makeText(context, context.getResources().getString(R.string.verifyEmail), Toast.LENGTH_LONG).show();
                    }
                }));
    }

    /**
     * Toggles the heart in place based on the server's reply. If the recipe is no longer a
     * favourite, the heart dims, the recipe leaves the Login, and the new count is shown only if
     * the local count was above zero. If it is a favourite, the heart lights, the server count is
     * always applied and the reply is added to the Login. Either way the event is posted and the
     * Login saved.
     */
    private void postOwnRecipeFavor(Recipe clickedRecipe, int position, CookbookViewHolder holder) {
        RecipeFavoritePost body = new RecipeFavoritePost();
        body.setRecipeId(clickedRecipe.getId());

        compositeSubscription.add(kochbarService.postRecipeFavor(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(favor -> {
                    // A reply that arrives while no login is held is dropped before any toast,
                    // view change or save.
                    if (this.login == null) {
                        return;
                    }

                    if (!favor.isFavorite()) {
                        Toast.makeText(context, "Rezept nicht mehr favorisiert",
                                Toast.LENGTH_LONG).show();
                        EventBus.getDefault().post(new PostRecipeFavoriteEvent(favor));
                        reportCookbookUnlike(clickedRecipe, position);
                        if (clickedRecipe.getPerformance().getFavs() > 0) {
                            changeFavCount(favor, clickedRecipe);
                            holder.likesCount.setText(String.valueOf(clickedRecipe.getPerformance().getFavs()));
                        }
                        holder.favouriteIndicator.setImageResource(R.drawable.like_inactive);
                        login.removeRecipeFromFavorites(favor.getRecipeId());
                    } else {
                        Toast.makeText(context, "Rezept favorisiert", Toast.LENGTH_LONG).show();
                        EventBus.getDefault().post(new PostRecipeFavoriteEvent(favor));
                        changeFavCount(favor, clickedRecipe);
                        holder.likesCount.setText(String.valueOf(clickedRecipe.getPerformance().getFavs()));
                        holder.favouriteIndicator.setImageResource(R.drawable.like_active);
                        login.addRecipeToFavorites(favor);
                    }
                    UserHelper.save(context, login);
                }, e -> {
                    if (e.toString().contains("422")) {
                        Toast.makeText(context, context.getResources().getString(R.string.verifyEmail),
                                Toast.LENGTH_LONG).show();
                    }
                }));
    }

    /**
     * Logs the unlike with the recipe's display name and its list position from bind time.
     */
    private void reportCookbookUnlike(final Recipe recipe, final int position) {
        AnalyticsReportingUtil.reportCookbookRecipeUnlike(context, recipe.getDisplayName(), position);
    }

    /**
     * Runs the same analytics step as createFavoriteListener, then the toggle that keeps the card
     * in the list.
     */
    private View.OnClickListener createOwnRecipeListener(final CookbookViewHolder holder, final int position, final Recipe
            recipe) {
        return v -> {
            List<String> categoryNames = new ArrayList<>();
            for (int i = 0; recipe.getCategories() != null && i < recipe.getCategories().size() && i <= 2; i++) {
                if (recipe.getCategories() != null && recipe.getCategories().get(i) != null) {
                    categoryNames.add(recipe.getCategories().get(i).getName());
                    if (i == 2) break;
                }
            }
            FirebaseAnalyticsHelper.getInstance(context).likeRecipeName(recipe.getName(), categoryNames);
            postOwnRecipeFavor(recipe, position, holder);
        };
    }


    /**
     * Removes the recipe with the given id from the list after the user unfavored it.
     */
    private void removeRecipeFromList(int currentFavor) {
        // Removes every entry with the given id and notifies each removal at its own index.
        // Stepping i back rechecks the item that slid into the freed slot, so ids [4, 7, 7, 9]
        // lose both 7s and become [4, 9].
        for (int i = 0; i < recipes.size(); i++) {
            if (recipes.get(i).getId() == currentFavor) {
                recipes.remove(i);
                notifyItemRemoved(i);
                i--;
            }
        }
    }

    /**
     * Picks one image source and sets the play button state to match. Without a primary image it
     * tries the first gallery image, then the video thumbnail with the play button, then the
     * placeholder. A primary image with no 16:9 URL gives the placeholder even when a video
     * exists. Otherwise a video thumbnail wins over the primary image and shows the play button.
     */
    private void loadImage(CookbookViewHolder holder, final Recipe recipe) {
        if (recipe.getPrimaryImage() == null) {
            if (recipe.getImages() == null || recipe.getImages().size() == 0) {
                if (recipe.getVideoResult() != null
                        && recipe.getVideoResult().getVideo() != null
                        && recipe.getVideoResult().getVideo().getImageUrl() != null) {
                    GlideHelper.INSTANCE.loadImage(holder.recipeCardImage, recipe.getVideoResult().getVideo().getImageUrl(), context);
                    holder.playButton.setVisibility(View.VISIBLE);
                } else {
                    holder.playButton.setVisibility(View.GONE);
                    holder.recipeCardImage.setImageResource(R.drawable.no_recipe_image);
                }
            } else {
                GlideHelper.INSTANCE.loadImage(holder.recipeCardImage, recipe.getImages().get(0).getImage16to9(), context);
                holder.playButton.setVisibility(View.GONE);
            }
        } else if (recipe.getPrimaryImage().getImage16to9() == null) {
            holder.recipeCardImage.setImageResource(R.drawable.no_recipe_image);
            holder.playButton.setVisibility(View.GONE);
        } else if (recipe.getVideoResult() != null
                && recipe.getVideoResult().getVideo() != null
                && recipe.getVideoResult().getVideo().getImageUrl() != null) {
            GlideHelper.INSTANCE.loadImage(holder.recipeCardImage, recipe.getVideoResult().getVideo().getImageUrl(), context);
            holder.playButton.setVisibility(View.VISIBLE);
        } else {
            GlideHelper.INSTANCE.loadImage(holder.recipeCardImage, recipe.getPrimaryImage().getImage16to9(), context);
            holder.playButton.setVisibility(View.GONE);
        }
    }

    /**
     * A rating of 0 dims all five stars. The layout needs at least five
     * AppCompatImageView children. For example, a rating of 3 lights stars 0 to 2 and dims stars 3
     * and 4.
     */
    private void setRating(final int rating, final LinearLayout ratingLayout) {
        if (rating == 0) {
            for (int i = 0; i <= 4; i++) {
                ((AppCompatImageView) ratingLayout.getChildAt(i)).setImageResource(R.drawable.star_inactive);
            }
            return;
        }
        // Because only i < rating lights a star, a rating above 5 lights all five stars and a
        // negative rating dims all of them.
        for (int i = 0; i <= 4; i++) {
            this.images[i] = R.drawable.star_inactive;
        }
        for (int i = 0; i <= 4; i++) {
            if (i < rating) {
                this.images[i] = R.drawable.star_active;
            }
            AppCompatImageView imageView = (AppCompatImageView) ratingLayout.getChildAt(i);
            imageView.setImageResource(this.images[i]);
            this.images[i] = R.drawable.star_inactive;
        }
    }

    private void activateFavouriteIcon(AppCompatImageView favouriteIcon) {
        favouriteIcon.setImageResource(R.drawable.like_active);
    }

    /**
     * Holds the eight views of one card. ButterKnife.bind fills the package-private fields through
     * the binding class, which assigns them directly.
     */
    class CookbookViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recipeCardView)
        CardView recipeCardView;

        @BindView(R.id.recipeCardImage)
        AppCompatImageView recipeCardImage;

        @BindView(R.id.favouriteIndicator)
        AppCompatImageView favouriteIndicator;

        @BindView(R.id.recipe_card_play_button)
        AppCompatImageView playButton;

        @BindView(R.id.favouriteCardHeader)
        AppCompatTextView favouriteCardHeader;

        @BindView(R.id.ratingWrapperSmall)
        LinearLayout ratingWrapper;

        @BindView(R.id.ratingCount)
        AppCompatTextView ratingCount;

        @BindView(R.id.likesCount)
        AppCompatTextView likesCount;

        CookbookViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
