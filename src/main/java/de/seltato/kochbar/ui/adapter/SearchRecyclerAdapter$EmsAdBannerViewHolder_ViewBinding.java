/*
 * Binds the ad banner holder's container to the view with id ems_ad inside the given item view,
 * failing if it is missing or of another type; unbind clears it again.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class SearchRecyclerAdapter$EmsAdBannerViewHolder_ViewBinding implements Unbinder {
  private SearchRecyclerAdapter.EmsAdBannerViewHolder target;

  public SearchRecyclerAdapter$EmsAdBannerViewHolder_ViewBinding(
      SearchRecyclerAdapter.EmsAdBannerViewHolder target, View source) {
    this.target = target;

    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ems_ad, "field 'adContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SearchRecyclerAdapter.EmsAdBannerViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainer = null;
  }
}
