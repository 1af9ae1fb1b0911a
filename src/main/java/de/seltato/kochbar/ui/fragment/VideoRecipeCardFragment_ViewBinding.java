/*
 * Looks up the card's image, title text and card view by id in an inflated layout and writes them
 * into a VideoRecipeCardFragment's fields; unbind sets them back to null.
 */
package de.seltato.kochbar.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class VideoRecipeCardFragment_ViewBinding implements Unbinder {
  private VideoRecipeCardFragment target;

  /**
   * Each lookup fails at once if the id is missing from source or the view found there has another
   * type, so the layout must hold all three.
   */
  public VideoRecipeCardFragment_ViewBinding(VideoRecipeCardFragment target, View source) {
    this.target = target;

    target.videoImage = Utils.findRequiredViewAsType(source, R.id.video_card_image, "field 'videoImage'", AppCompatImageView.class);
    target.videoTitleText = Utils.findRequiredViewAsType(source, R.id.video_card_title_text, "field 'videoTitleText'", AppCompatTextView.class);
    target.videoCard = Utils.findRequiredViewAsType(source, R.id.video_card, "field 'videoCard'", CardView.class);
  }

  @Override
  public void unbind() {
    // Clearing target before the fields makes a second unbind call throw instead of running again.
    VideoRecipeCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoImage = null;
    target.videoTitleText = null;
    target.videoCard = null;
  }
}
