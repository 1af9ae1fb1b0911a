/*
 * Finds each view of a recipe result card by id inside the source view and stores it in the
 * matching holder field. Utils.findRequiredViewAsType throws if an id is absent or the view has
 * another type, so layout and holder must stay in step. unbind drops the target first and then
 * nulls every field, so the holder no longer keeps the card's views alive.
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

public class SearchRecyclerAdapter$SearchResultViewHolder_ViewBinding implements Unbinder {
  private SearchRecyclerAdapter.SearchResultViewHolder target;

  public SearchRecyclerAdapter$SearchResultViewHolder_ViewBinding(
      SearchRecyclerAdapter.SearchResultViewHolder target, View source) {
    this.target = target;

    target.recipeCardImage = Utils.findRequiredViewAsType(source, R.id.recipeCardImage, "field 'recipeCardImage'", AppCompatImageView.class);
    target.favouriteCardHeader = Utils.findRequiredViewAsType(source, R.id.favouriteCardHeader, "field 'favouriteCardHeader'", AppCompatTextView.class);
    // The id here is ratingWrapperSmall while the field is ratingWrapper; renaming either one
    // means changing this lookup too.
    target.ratingWrapper = Utils.findRequiredViewAsType(source, R.id.ratingWrapperSmall, "field 'ratingWrapper'", LinearLayout.class);
    target.recipeCardView = Utils.findRequiredViewAsType(source, R.id.recipeCardView, "field 'recipeCardView'", CardView.class);
    target.ratingCount = Utils.findRequiredViewAsType(source, R.id.ratingCount, "field 'ratingCount'", AppCompatTextView.class);
    target.likesCount = Utils.findRequiredViewAsType(source, R.id.likesCount, "field 'likesCount'", AppCompatTextView.class);
    target.favouriteIndicator = Utils.findRequiredViewAsType(source, R.id.favouriteIndicator, "field 'favouriteIndicator'", AppCompatImageView.class);
    // The holder's visibility of this play button decides whether the card click passes it to the
    // detail screen.
    target.recipeCardPlayButton = Utils.findRequiredViewAsType(source, R.id.recipe_card_play_button, "field 'recipeCardPlayButton'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    SearchRecyclerAdapter.SearchResultViewHolder target = this.target;
    // Fails on a repeated call, because target was already set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recipeCardImage = null;
    target.favouriteCardHeader = null;
    target.ratingWrapper = null;
    target.recipeCardView = null;
    target.ratingCount = null;
    target.likesCount = null;
    target.favouriteIndicator = null;
    target.recipeCardPlayButton = null;
  }
}
