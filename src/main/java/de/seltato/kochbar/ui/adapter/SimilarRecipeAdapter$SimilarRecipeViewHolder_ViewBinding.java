/*
 * Looks up the six views of a recipe card by resource ID and stores them in the fields of a
 * SimilarRecipeViewHolder, then nulls them again on unbind. The constructor needs an inflated card
 * layout, and unbind may run only once.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class SimilarRecipeAdapter$SimilarRecipeViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It becomes null in unbind, which makes a repeated unbind throw.
   */
  private SimilarRecipeAdapter.SimilarRecipeViewHolder target;

  public SimilarRecipeAdapter$SimilarRecipeViewHolder_ViewBinding(
      SimilarRecipeAdapter.SimilarRecipeViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has another type, so every card layout
    // must provide all six views.
    target.recipeCardImage = Utils.findRequiredViewAsType(source, R.id.recipeCardImage, "field 'recipeCardImage'", AppCompatImageView.class);
    target.favouriteCardHeader = Utils.findRequiredViewAsType(source, R.id.favouriteCardHeader, "field 'favouriteCardHeader'", AppCompatTextView.class);
    // This wrapper is later treated by the adapter as a row of star images, one per child view.
    target.ratingWrapper = Utils.findRequiredViewAsType(source, R.id.ratingWrapperSmall, "field 'ratingWrapper'", LinearLayout.class);
    target.ratingCount = Utils.findRequiredViewAsType(source, R.id.ratingCount, "field 'ratingCount'", AppCompatTextView.class);
    target.likesCount = Utils.findRequiredViewAsType(source, R.id.likesCount, "field 'likesCount'", AppCompatTextView.class);
    target.favoriteIndicator = Utils.findRequiredViewAsType(source, R.id.favouriteIndicator, "field 'favoriteIndicator'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    SimilarRecipeAdapter.SimilarRecipeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the holder is detached even though its fields are nulled afterwards.
    this.target = null;

    target.recipeCardImage = null;
    target.favouriteCardHeader = null;
    target.ratingWrapper = null;
    target.ratingCount = null;
    target.likesCount = null;
    target.favoriteIndicator = null;
  }
}
