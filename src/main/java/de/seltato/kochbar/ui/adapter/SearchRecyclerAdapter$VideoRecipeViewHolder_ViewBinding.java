/*
 * Assigns the video recipe holder's pager, wrapper, title text and ad container from the source
 * view by id, throwing if a view is missing or has the wrong class. unbind releases all four
 * fields once; after that, target is null and any further call throws IllegalStateException.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;
import de.seltato.kochbar.ui.SmallPageViewpager;

public class SearchRecyclerAdapter$VideoRecipeViewHolder_ViewBinding implements Unbinder {
  private SearchRecyclerAdapter.VideoRecipeViewHolder target;

  public SearchRecyclerAdapter$VideoRecipeViewHolder_ViewBinding(
      SearchRecyclerAdapter.VideoRecipeViewHolder target, View source) {
    this.target = target;

    target.videoRecipePager = Utils.findRequiredViewAsType(source, R.id.video_recipe_view_pager, "field 'videoRecipePager'", SmallPageViewpager.class);
    target.videoRecipeWrapper = Utils.findRequiredViewAsType(source, R.id.video_recipe_wrapper, "field 'videoRecipeWrapper'", RelativeLayout.class);
    target.recipeSearchTitle = Utils.findRequiredViewAsType(source, R.id.search_recipe_title, "field 'recipeSearchTitle'", AppCompatTextView.class);
    // The ad container id is ad_container_top, although the field is videoAdContainer; the adapter
    // only fills it on phones.
    target.videoAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container_top, "field 'videoAdContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SearchRecyclerAdapter.VideoRecipeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoRecipePager = null;
    target.videoRecipeWrapper = null;
    target.recipeSearchTitle = null;
    target.videoAdContainer = null;
  }
}
