/*
 * Connects a SimilarTipFragment to views inside a given root. The constructor fills three view
 * fields and makes the card view call onSimilarTipCardClicked when tapped, and unbind reverses
 * both. The constructor must run first; unbind then clears the fragment's fields and the card's
 * listener, and a second unbind call throws.
 */
package de.seltato.kochbar.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class SimilarTipFragment_ViewBinding implements Unbinder {
  private SimilarTipFragment target;

  /**
   * Holds the card view only so unbind can remove the click listener it set.
   */
  private View view7f0902dd;

  public SimilarTipFragment_ViewBinding(final SimilarTipFragment target, View source) {
    this.target = target;

    View view;
    target.similarTipImage = Utils.findRequiredViewAsType(source, R.id.similar_tip_card_image, "field 'similarTipImage'", AppCompatImageView.class);
    target.similarTipPlayButton = Utils.findRequiredViewAsType(source, R.id.similar_tip_card_play_button, "field 'similarTipPlayButton'", AppCompatImageView.class);
    target.similarTipHeadline = Utils.findRequiredViewAsType(source, R.id.similar_tip_card_title, "field 'similarTipHeadline'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.similar_tip_card, "method 'onSimilarTipCardClicked'");
    view7f0902dd = view;
    // The debouncing listener drops a click that arrives before its debounce resets, so a quick
    // double tap calls the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSimilarTipCardClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SimilarTipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.similarTipImage = null;
    target.similarTipPlayButton = null;
    target.similarTipHeadline = null;

    view7f0902dd.setOnClickListener(null);
    view7f0902dd = null;
  }
}
