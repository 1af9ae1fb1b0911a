/*
 * Binds the single ad container FrameLayout of an ad banner holder by ID from the source view and
 * nulls it again on unbind.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class CategoryRecyclerAdapter$EmsAdBannerViewHolder_ViewBinding implements Unbinder {
  private CategoryRecyclerAdapter.EmsAdBannerViewHolder target;

  public CategoryRecyclerAdapter$EmsAdBannerViewHolder_ViewBinding(
      CategoryRecyclerAdapter.EmsAdBannerViewHolder target, View source) {
    this.target = target;

    target.adContainer =
        Utils.findRequiredViewAsType(source, R.id.ems_ad, "field 'adContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CategoryRecyclerAdapter.EmsAdBannerViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainer = null;
  }
}
