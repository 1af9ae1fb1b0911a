/*
 * Shows a list of recipe cards, each with its first image, name, star rating, vote count, like
 * count and a like icon reflecting the logged-in user's favourites. Data arrives through
 * setSimilarRecipes and setLogin. Two listener interfaces report taps: a card tap sends the
 * position and image view, and a like tap sends the recipe ID and position. The card listener is
 * handed to each holder when it is created, so it must be set before rows are created. The like
 * listener is only read when a tap happens.
 */
package de.seltato.kochbar.ui.adapter;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.UserCookie.FavoriteWithIdAndCount;
import de.seltato.kochbar.model.UserCookie.Login;
import de.seltato.kochbar.util.GlideHelper;

import java.util.List;

public class SimilarRecipeAdapter
    extends RecyclerView.Adapter<SimilarRecipeAdapter.SimilarRecipeViewHolder> {

  private List<Recipe> similarRecipes;
  private Login login;
  private OnClickSimilarRecipeItemListener onItemClickListener;
  private OnClickFavoriteSimilarRecipeListener onClickFavoriteSimilarRecipeListener;
  /**
   * Buffer of five star drawable IDs used only inside setRating. Every slot is reset to inactive
   * right after it is written to a view.
   */
  private Integer[] images = new Integer[5];

  @Override
  public SimilarRecipeViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    // Phones and tablets use different card layouts, which must both contain all views the holder
    // binds.
    View v = KochbarApplication.isPhone()
        ? LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_item_recipe_card, parent, false)
        : LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_item_recipe_card_two_thirds, parent, false);

    // The item-click listener is passed into the holder here. Setting it later therefore affects
    // only holders created after that.
    return new SimilarRecipeViewHolder(v, onItemClickListener);
  }

  @Override
  public void onBindViewHolder(final SimilarRecipeViewHolder holder, final int position) {
    final Recipe item = similarRecipes.get(position);

    // A missing or empty image list shows a placeholder. Otherwise only the 16:9 URL of the first
    // image is loaded.
    if (item.getImages() == null || item.getImages().size() == 0) {
      holder.recipeCardImage.setImageResource(R.drawable.no_recipe_image);
    } else {
      String imageUrl = item.getImages().get(0).getImage16to9();

      GlideHelper.INSTANCE.loadImageWithoutOverrideSize(
          holder.recipeCardImage, imageUrl, holder.itemView.getContext()
      );
    }

    // Transition names need API 21 or higher. Every card gets the same name.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      holder.recipeCardImage.setTransitionName("similarRecipeTransition");
    }

    holder.favouriteCardHeader.setText(item.getName());
    // getPerformance() is used without a null check, so each recipe must carry performance data
    // for its rating, vote and like counts.
    setRating(item.getPerformance().getRating(), holder.ratingWrapper);
    holder.ratingCount.setText(String.valueOf(item.getPerformance().getVotes()));
    holder.likesCount.setText(String.valueOf(item.getPerformance().getFavs()));

    toggleFavoriteIcon(holder, item);

    // listener for favorite click
    holder.favoriteIndicator.setOnClickListener(v -> {
      // The listener is read at tap time, so it may be set after binding. The position reported is
      // the one captured at bind.
      if (onClickFavoriteSimilarRecipeListener != null) {
        onClickFavoriteSimilarRecipeListener.favoriteItemClick(item.getId(), position);
      }
    });
  }

  private void toggleFavoriteIcon(final SimilarRecipeViewHolder holder, final Recipe item) {
    // With no login or no favourites list, the icon is not changed at all.
    if (login == null || login.getFavoriteRecipeIds() == null) return;

    final List<FavoriteWithIdAndCount> favoriteRecipeIds = login.getFavoriteRecipeIds();
    boolean isInFavorites = false;

    // Linear scan using equals on the recipe IDs. For example, favourites with IDs 12 and 40 and a
    // recipe with ID 40 match on the second entry and stop the loop.
    for (final FavoriteWithIdAndCount favoriteId : favoriteRecipeIds) {
      if (favoriteId.getRecipeId().equals(item.getId())) {
        isInFavorites = true;
        break;
      }
    }

    if (isInFavorites) {
      activateFavouriteIcon(holder.favoriteIndicator);
    } else {
      deactivateFavouriteIcon(holder.favoriteIndicator);
    }
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so the adapter can be attached before any data is set.
    return similarRecipes != null ? similarRecipes.size() : 0;
  }

  public void setOnItemClickListener(OnClickSimilarRecipeItemListener listener) {
    onItemClickListener = listener;
  }

  public void setOnClickFavoriteSimilarRecipeListener(
      OnClickFavoriteSimilarRecipeListener listener
  ) {
    this.onClickFavoriteSimilarRecipeListener = listener;
  }

  public List<Recipe> getSimilarRecipes() {
    return similarRecipes;
  }

  public void setSimilarRecipes(final List<Recipe> similarRecipes) {
    this.similarRecipes = similarRecipes;
    notifyDataSetChanged();
  }

  /**
   * Updates one item in a similar recipes list by comparing its ID.
   *
   * @param updatedRecipe the changed recipe
   */
  public void updateSimilarRecipeList(Recipe updatedRecipe) {
    // Copies only the like count into each held recipe whose ID matches. No notify call is made,
    // so callers update the visible row themselves, for example with setLikesCounter.
    if (similarRecipes != null) {
      for (Recipe recipe : similarRecipes) {
        if (recipe.getId() == updatedRecipe.getId()) {
          recipe.getPerformance().setFavs(updatedRecipe.getPerformance().getFavs());
        }
      }
    }
  }

  public void setLogin(Login login) {
    this.login = login;
  }

  public void activateFavouriteIcon(AppCompatImageView favoriteIcon) {
    favoriteIcon.setImageResource(R.drawable.like_active);
  }

  public void deactivateFavouriteIcon(AppCompatImageView favoriteIcon) {
    favoriteIcon.setImageResource(R.drawable.like_inactive);
  }

  /**
   * Writes a like count straight into a given text view, without touching the held recipe data.
   */
  public void setLikesCounter(AppCompatTextView likesCounter, int favorites) {
    likesCounter.setText(String.valueOf(favorites));
  }

  /**
   * Sets the first rating stars active and the rest inactive, e.g. rating 3 gives three active and
   * two inactive stars. A rating of 0 shows all five inactive, and above 5 all five are
   * active. The wrapper needs at least five AppCompatImageView children.
   */
  private void setRating(int rating, LinearLayout ratingWrapper) {
    // Trace for rating 3. The first loop fills all five slots with inactive. The second loop marks
    // slots 0 to 2 active because i < 3, writes slot i to child i, and then resets the slot. At
    // the end the buffer is all inactive again.
    if (rating != 0) {

      for (int i = 0; i <= 4; i++) {
        images[i] = R.drawable.star_inactive;
      }

      for (int i = 0; i <= 4; i++) {
        if (i < rating) {
          images[i] = R.drawable.star_active;
        }

        ((AppCompatImageView) ratingWrapper.getChildAt(i)).setImageResource(images[i]);
        images[i] = R.drawable.star_inactive;
      }

    } else {
      for (int i = 0; i <= 4; i++) {
        ((AppCompatImageView) ratingWrapper.getChildAt(i)).setImageResource(R.drawable.star_inactive);
      }
    }
  }

  /**
   * Static holder. A tap reports getAdapterPosition() at click time, which is
   * RecyclerView.NO_POSITION (-1) while the row has no valid adapter position. The image view is
   * passed along so a shared-element transition can use it.
   */
  static class SimilarRecipeViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.recipeCardImage)
    AppCompatImageView recipeCardImage;
    @BindView(R.id.favouriteCardHeader)
    AppCompatTextView favouriteCardHeader;
    @BindView(R.id.ratingWrapperSmall)
    LinearLayout ratingWrapper;
    @BindView(R.id.ratingCount)
    AppCompatTextView ratingCount;
    @BindView(R.id.likesCount)
    AppCompatTextView likesCount;
    @BindView(R.id.favouriteIndicator)
    AppCompatImageView favoriteIndicator;

    SimilarRecipeViewHolder(final View itemView, final OnClickSimilarRecipeItemListener listener) {
      super(itemView);
      ButterKnife.bind(this, itemView);

      itemView.setOnClickListener(v -> {
        if (listener != null) {
          listener.onSimilarRecipeClick(getAdapterPosition(), recipeCardImage);
        }
      });
    }
  }

  /**
   * Receives the tapped card's adapter position and its image view.
   */
  public interface OnClickSimilarRecipeItemListener {

    void onSimilarRecipeClick(int adapterPosition, View imageView);
  }

  /**
   * Receives the recipe ID and bound position of the card whose like icon was tapped.
   */
  public interface OnClickFavoriteSimilarRecipeListener {

    void favoriteItemClick(int recipeId, int position);
  }
}
