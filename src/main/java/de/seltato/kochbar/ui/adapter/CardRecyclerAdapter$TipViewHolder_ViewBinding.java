/*
 * Binds the tip card holder's five views (card, image, header, sub-header and play button) from
 * the source view by id, and nulls them again in unbind. Required lookups make a missing or
 * wrongly typed view fail when the holder is built. Only one unbind is allowed per instance,
 * because the nulled holder reference makes a second one throw IllegalStateException.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class CardRecyclerAdapter$TipViewHolder_ViewBinding implements Unbinder {
  private CardRecyclerAdapter.TipViewHolder target;

  public CardRecyclerAdapter$TipViewHolder_ViewBinding(CardRecyclerAdapter.TipViewHolder target,
      View source) {
    this.target = target;

    target.homeTipCardView = Utils.findRequiredViewAsType(source, R.id.home_card_tip, "field 'homeTipCardView'", CardView.class);
    target.homeTipCardImage = Utils.findRequiredViewAsType(source, R.id.home_card_tip_image, "field 'homeTipCardImage'", AppCompatImageView.class);
    target.homeTipHeaderTextView = Utils.findRequiredViewAsType(source, R.id.home_card_tip_header, "field 'homeTipHeaderTextView'", AppCompatTextView.class);
    target.homeTipSubHeaderTextView = Utils.findRequiredViewAsType(source, R.id.home_card_tip_sub_header, "field 'homeTipSubHeaderTextView'", AppCompatTextView.class);
    // Same id as the recipe card's play button; the lookup stays inside this tip card's own view,
    // so the two do not clash.
    target.tipPlayButton = Utils.findRequiredViewAsType(source, R.id.view_pager_gallery_play_button, "field 'tipPlayButton'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    CardRecyclerAdapter.TipViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeTipCardView = null;
    target.homeTipCardImage = null;
    target.homeTipHeaderTextView = null;
    target.homeTipSubHeaderTextView = null;
    target.tipPlayButton = null;
  }
}
