/*
 * Connects the four view fields of DetailImageGalleryItemFragment to their views by id and clears
 * them again. The constructor fills the fields from the inflated layout, and unbind nulls them and
 * may run only once.
 */
package de.seltato.kochbar.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;

import de.seltato.kochbar.R;
import de.seltato.kochbar.util.FlingLayout;

public class DetailImageGalleryItemFragment_ViewBinding implements Unbinder {
  private DetailImageGalleryItemFragment target;

  @UiThread
  public DetailImageGalleryItemFragment_ViewBinding(DetailImageGalleryItemFragment target, View source) {
    this.target = target;

    // Each lookup must find a view of the given id and type; otherwise an exception quoting the
    // description string is thrown, so a layout change that removes an id fails when the view is
    // created.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", PhotoView.class);
    target.caption_tv = Utils.findRequiredViewAsType(source, R.id.image_caption_tv, "field 'caption_tv'", AppCompatTextView.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.list_item_detail_image_gallery_play_button, "field 'playButton'", AppCompatImageView.class);
    target.flingLayout = Utils.findRequiredViewAsType(source, R.id.fling_layout, "field 'flingLayout'", FlingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailImageGalleryItemFragment target = this.target;
    // target is cleared before the fields are nulled, so a second unbind call reaches this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.caption_tv = null;
    target.playButton = null;
    target.flingLayout = null;
  }
}
