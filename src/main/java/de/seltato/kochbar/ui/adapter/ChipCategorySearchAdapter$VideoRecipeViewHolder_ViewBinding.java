/*
 * Binds the video-recipe row of ChipCategorySearchAdapter. The ViewPager, its RelativeLayout
 * wrapper and the title text view are looked up by id in the row and stored in
 * VideoRecipeViewHolder, and unbind nulls them again. Any missing or mistyped view throws during
 * construction and names the field.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class ChipCategorySearchAdapter$VideoRecipeViewHolder_ViewBinding implements Unbinder {
    private ChipCategorySearchAdapter.VideoRecipeViewHolder target;

    public ChipCategorySearchAdapter$VideoRecipeViewHolder_ViewBinding(ChipCategorySearchAdapter.VideoRecipeViewHolder target, View source) {
        this.target = target;

        target.videoRecipePager = Utils.findRequiredViewAsType(source, R.id.video_recipe_view_pager, "field 'videoRecipePager'", ViewPager.class);
        target.videoRecipeWrapper = Utils.findRequiredViewAsType(source, R.id.video_recipe_wrapper, "field 'videoRecipeWrapper'", RelativeLayout.class);
        // The recipeSearchTitle field reads the search_recipe_title id; the adapter later writes
        // the query-based heading into it.
        target.recipeSearchTitle = Utils.findRequiredViewAsType(source, R.id.search_recipe_title, "field 'recipeSearchTitle'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        ChipCategorySearchAdapter.VideoRecipeViewHolder target = this.target;
        // Only the first unbind succeeds; later calls throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoRecipePager = null;
        target.videoRecipeWrapper = null;
        target.recipeSearchTitle = null;
    }
}
