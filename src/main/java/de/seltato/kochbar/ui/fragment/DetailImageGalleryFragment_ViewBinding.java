/*
 * Binds the gallery fragment's pager field to the required view in the root view. unbind nulls it
 * again and throws when the bindings are already cleared.
 */
package de.seltato.kochbar.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;
import de.seltato.kochbar.ui.HackyViewPager;

public class DetailImageGalleryFragment_ViewBinding implements Unbinder {
  private DetailImageGalleryFragment target;

  public DetailImageGalleryFragment_ViewBinding(DetailImageGalleryFragment target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", HackyViewPager.class);
  }

  @Override
  public void unbind() {
    DetailImageGalleryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer holds the pager, so a second unbind fails at the check
    // above.
    target.pager = null;
  }
}
