/*
 * Looks up the image, text and card views of the main teaser by ID in the source view, stores them
 * in a MainTeaserViewHolder, and on unbind nulls them and forgets the holder.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class CategoryRecyclerAdapter$MainTeaserViewHolder_ViewBinding implements Unbinder {
  private CategoryRecyclerAdapter.MainTeaserViewHolder target;

  public CategoryRecyclerAdapter$MainTeaserViewHolder_ViewBinding(
      CategoryRecyclerAdapter.MainTeaserViewHolder target, View source) {
    this.target = target;

    // Each ID must exist in the inflated layout with the given type, or the lookup throws and
    // creating the holder fails.
    target.mainTeaserImage = Utils.findRequiredViewAsType(source, R.id.main_teaser_image, "field 'mainTeaserImage'",
        AppCompatImageView.class);
    target.mainTeaserText = Utils.findRequiredViewAsType(source, R.id.main_teaser_text, "field 'mainTeaserText'",
        AppCompatTextView.class);
    target.mainTeaserCard =
        Utils.findRequiredViewAsType(source, R.id.main_teaser_card, "field 'mainTeaserCard'", CardView.class);
  }

  @Override
  public void unbind() {
    CategoryRecyclerAdapter.MainTeaserViewHolder target = this.target;
    // This check makes unbind a one-time call; a repeat throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTeaserImage = null;
    target.mainTeaserText = null;
    target.mainTeaserCard = null;
  }
}
