/*
 * Connects the eight view fields of a cookbook card holder to their views, then clears them again.
 * The constructor looks up each view by id in the inflated card and assigns it, typed, to the
 * holder's package-private fields. unbind() sets those fields to null. A second call to unbind()
 * throws, because the first call drops the target.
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

public class CookbookRecyclerAdapter$CookbookViewHolder_ViewBinding implements Unbinder {
    private CookbookRecyclerAdapter.CookbookViewHolder target;

    /**
     * Every lookup is required. A card layout that lacks any of these ids, or holds a view of
     * another type under one, fails here when the holder is built rather than later at bind time.
     */
    public CookbookRecyclerAdapter$CookbookViewHolder_ViewBinding(CookbookRecyclerAdapter.CookbookViewHolder target, View source) {
        this.target = target;

        target.recipeCardImage = Utils.findRequiredViewAsType(source, R.id.recipeCardImage, "field 'recipeCardImage'", AppCompatImageView.class);
        target.favouriteIndicator = Utils.findRequiredViewAsType(source, R.id.favouriteIndicator, "field 'favouriteIndicator'", AppCompatImageView.class);
        target.playButton = Utils.findRequiredViewAsType(source, R.id.recipe_card_play_button, "field 'playButton'", AppCompatImageView.class);
        target.favouriteCardHeader = Utils.findRequiredViewAsType(source, R.id.favouriteCardHeader, "field 'favouriteCardHeader'", AppCompatTextView.class);
        target.ratingWrapper = Utils.findRequiredViewAsType(source, R.id.ratingWrapperSmall, "field 'ratingWrapper'", LinearLayout.class);
        target.recipeCardView = Utils.findRequiredViewAsType(source, R.id.recipeCardView, "field 'recipeCardView'", CardView.class);
        target.ratingCount = Utils.findRequiredViewAsType(source, R.id.ratingCount, "field 'ratingCount'", AppCompatTextView.class);
        target.likesCount = Utils.findRequiredViewAsType(source, R.id.likesCount, "field 'likesCount'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        CookbookRecyclerAdapter.CookbookViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields marks this binding as spent, so the null check
        // above catches any repeat call.
        this.target = null;

        target.recipeCardImage = null;
        target.favouriteIndicator = null;
        target.playButton = null;
        target.favouriteCardHeader = null;
        target.ratingWrapper = null;
        target.recipeCardView = null;
        target.ratingCount = null;
        target.likesCount = null;
    }
}
