/*
 * Connects the view with id view_pager_gallery_image to GalleryImageFragment.galleryImage when
 * constructed and clears that field on unbind.
 */
package de.seltato.kochbar.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class GalleryImageFragment_ViewBinding implements Unbinder {
  private GalleryImageFragment target;

  @UiThread
  public GalleryImageFragment_ViewBinding(GalleryImageFragment target, View source) {
    this.target = target;

    // Butter Knife throws if the layout lacks this id or the view is not an AppCompatImageView.
    target.galleryImage = Utils.findRequiredViewAsType(source, R.id.view_pager_gallery_image, "field 'galleryImage'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryImageFragment target = this.target;
    // A second unbind fails, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.galleryImage = null;
  }
}
