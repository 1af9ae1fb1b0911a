/*
 * Binds TopRecipeFragment's ten view fields to views found by id in the inflated card, and clears
 * them again on unbind. The constructor looks up each id with findRequiredViewAsType, which fails
 * if a view is missing or has the wrong type and names the field in its message. unbind clears the
 * stored target first and then nulls every field, so a second call throws IllegalStateException.
 * Any view field added to the fragment needs a matching lookup here and a matching null in unbind.
 */
package de.seltato.kochbar.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class TopRecipeFragment_ViewBinding implements Unbinder {
  private TopRecipeFragment target;

  public TopRecipeFragment_ViewBinding(TopRecipeFragment target, View source) {
    this.target = target;

    // Every id must exist in the view tree passed as source, which for this fragment is the view
    // inflated in onCreateView.
    target.homeCardView = Utils.findRequiredViewAsType(source, R.id.homeCardView, "field 'homeCardView'", CardView.class);
    target.homeCardImage = Utils.findRequiredViewAsType(source, R.id.homeCardImage, "field 'homeCardImage'", AppCompatImageView.class);
    target.topRecipePlayButton = Utils.findRequiredViewAsType(source, R.id.top_recipe_play_button, "field 'topRecipePlayButton'", AppCompatImageView.class);
    target.homeHeaderTextView = Utils.findRequiredViewAsType(source, R.id.homeCardHeader, "field 'homeHeaderTextView'", AppCompatTextView.class);
    target.homeCardRating = Utils.findRequiredViewAsType(source, R.id.homeCardRating, "field 'homeCardRating'", AppCompatTextView.class);
    target.homeCardFavs = Utils.findRequiredViewAsType(source, R.id.home_card_favs, "field 'homeCardFavs'", AppCompatTextView.class);
    target.homeSubCardHeader = Utils.findRequiredViewAsType(source, R.id.homeSubCardHeader, "field 'homeSubCardHeader'", AppCompatTextView.class);
    target.favouriteIndicator = Utils.findRequiredViewAsType(source, R.id.favouriteIndicator, "field 'favouriteIndicator'", AppCompatImageView.class);
    target.homeCardRatingLayout = Utils.findRequiredViewAsType(source, R.id.homeCardRatingLayout, "field 'homeCardRatingLayout'", LinearLayout.class);
    target.cardSmallFav = Utils.findRequiredViewAsType(source, R.id.card_small_fav, "field 'cardSmallFav'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    TopRecipeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a repeated unbind is detected by the
    // check above.
    this.target = null;

    target.homeCardView = null;
    target.homeCardImage = null;
    target.topRecipePlayButton = null;
    target.homeHeaderTextView = null;
    target.homeCardRating = null;
    target.homeCardFavs = null;
    target.homeSubCardHeader = null;
    target.favouriteIndicator = null;
    target.homeCardRatingLayout = null;
    target.cardSmallFav = null;
  }
}
