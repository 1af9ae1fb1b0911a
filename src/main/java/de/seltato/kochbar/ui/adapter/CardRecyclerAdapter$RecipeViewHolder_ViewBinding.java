/*
 * Fills the nine view fields of a recipe card holder from the source view by id, casting each to
 * the field's type, and unbind nulls all nine. The play-button field shares its id with the tip
 * card's play button, but each lookup searches only inside its own source view. Unbinding twice
 * throws IllegalStateException, since the first call drops the holder reference.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class CardRecyclerAdapter$RecipeViewHolder_ViewBinding implements Unbinder {
  private CardRecyclerAdapter.RecipeViewHolder target;

  public CardRecyclerAdapter$RecipeViewHolder_ViewBinding(CardRecyclerAdapter.RecipeViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or the view has another
    // type, and names the quoted field in the message. A layout change that drops one of these ids
    // therefore fails when the holder is built, not later.
    target.homeRecipeCardView = Utils.findRequiredViewAsType(source, R.id.homeCardView, "field 'homeRecipeCardView'", CardView.class);
    target.homeRecipeCardImage = Utils.findRequiredViewAsType(source, R.id.homeCardImage, "field 'homeRecipeCardImage'", AppCompatImageView.class);
    target.homeRecipeHeaderTextView = Utils.findRequiredViewAsType(source, R.id.homeCardHeader, "field 'homeRecipeHeaderTextView'", AppCompatTextView.class);
    target.homeCardRating = Utils.findRequiredViewAsType(source, R.id.homeCardRating, "field 'homeCardRating'", AppCompatTextView.class);
    target.homeCardFavs = Utils.findRequiredViewAsType(source, R.id.home_card_favs, "field 'homeCardFavs'", AppCompatTextView.class);
    target.favouriteIndicator = Utils.findRequiredViewAsType(source, R.id.favouriteIndicator, "field 'favouriteIndicator'", AppCompatImageView.class);
    target.homeCardRatingLayout = Utils.findRequiredViewAsType(source, R.id.homeCardRatingLayout, "field 'homeCardRatingLayout'", LinearLayout.class);
    target.cardSmallFav = Utils.findRequiredViewAsType(source, R.id.card_small_fav, "field 'cardSmallFav'", AppCompatImageView.class);
    target.recipePlayButton = Utils.findRequiredViewAsType(source, R.id.view_pager_gallery_play_button, "field 'recipePlayButton'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    CardRecyclerAdapter.RecipeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, which makes this the point at which a second
    // call is rejected.
    this.target = null;

    target.homeRecipeCardView = null;
    target.homeRecipeCardImage = null;
    target.homeRecipeHeaderTextView = null;
    target.homeCardRating = null;
    target.homeCardFavs = null;
    target.favouriteIndicator = null;
    target.homeCardRatingLayout = null;
    target.cardSmallFav = null;
    target.recipePlayButton = null;
  }
}
