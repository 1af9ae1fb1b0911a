/*
 * Wires the ad banner holder's single container field to the view with the ems_ad id inside the
 * source view, and unbind nulls it again. A second unbind throws IllegalStateException because the
 * holder reference is already cleared.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class CardRecyclerAdapter$EmsAdBannerViewHolder_ViewBinding implements Unbinder {
  private CardRecyclerAdapter.EmsAdBannerViewHolder target;

  public CardRecyclerAdapter$EmsAdBannerViewHolder_ViewBinding(
      CardRecyclerAdapter.EmsAdBannerViewHolder target, View source) {
    this.target = target;

    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ems_ad, "field 'adContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CardRecyclerAdapter.EmsAdBannerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainer = null;
  }
}
