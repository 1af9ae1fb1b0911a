/*
 * Wires the recipe-card holder of ChipCategorySearchAdapter to its layout. The constructor looks
 * up eight views in the inflated row by resource id and stores each one in the holder's matching
 * field, and unbind sets those fields back to null. Every lookup goes through
 * Utils.findRequiredViewAsType, so a missing id or a view of another type fails during
 * construction, with the quoted field name in the message.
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

public class ChipCategorySearchAdapter$SearchResultViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind runs; null afterwards marks this binding as released.
     */
    private ChipCategorySearchAdapter.SearchResultViewHolder target;

    public ChipCategorySearchAdapter$SearchResultViewHolder_ViewBinding(ChipCategorySearchAdapter.SearchResultViewHolder target, View source) {
        this.target = target;

        target.recipeCardImage = Utils.findRequiredViewAsType(source, R.id.recipeCardImage, "field 'recipeCardImage'", AppCompatImageView.class);
        target.favouriteCardHeader = Utils.findRequiredViewAsType(source, R.id.favouriteCardHeader, "field 'favouriteCardHeader'", AppCompatTextView.class);
        // The ratingWrapper field is filled from the ratingWrapperSmall id, so layout edits must
        // keep that id.
        target.ratingWrapper = Utils.findRequiredViewAsType(source, R.id.ratingWrapperSmall, "field 'ratingWrapper'", LinearLayout.class);
        target.recipeCardView = Utils.findRequiredViewAsType(source, R.id.recipeCardView, "field 'recipeCardView'", CardView.class);
        target.ratingCount = Utils.findRequiredViewAsType(source, R.id.ratingCount, "field 'ratingCount'", AppCompatTextView.class);
        target.likesCount = Utils.findRequiredViewAsType(source, R.id.likesCount, "field 'likesCount'", AppCompatTextView.class);
        target.favouriteIndicator = Utils.findRequiredViewAsType(source, R.id.favouriteIndicator, "field 'favouriteIndicator'", AppCompatImageView.class);
        target.recipeCardPlayButton = Utils.findRequiredViewAsType(source, R.id.recipe_card_play_button, "field 'recipeCardPlayButton'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        ChipCategorySearchAdapter.SearchResultViewHolder target = this.target;
        // A second unbind call finds null here and throws, so each binding can be released only
        // once.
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
