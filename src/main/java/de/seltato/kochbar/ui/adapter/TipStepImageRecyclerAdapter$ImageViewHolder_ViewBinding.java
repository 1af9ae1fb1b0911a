/*
 * Connects the image holder of the tip step image list to its layout. The constructor looks up the
 * view with id tip_step_image in the item view and stores it in the holder's imageView field as an
 * AppCompatImageView, and unbind clears that field again.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class TipStepImageRecyclerAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private TipStepImageRecyclerAdapter.ImageViewHolder target;

  @UiThread
  public TipStepImageRecyclerAdapter$ImageViewHolder_ViewBinding(
      TipStepImageRecyclerAdapter.ImageViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.tip_step_image, "field 'imageView'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipStepImageRecyclerAdapter.ImageViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
