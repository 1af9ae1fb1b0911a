/*
 * Connects the cover card's view holder to its layout. The constructor looks up five views by id
 * in the given source view and writes each into a holder field, and unbind clears those same
 * fields again. Unbind may run only once per instance, because a second call finds no holder and
 * throws IllegalStateException.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;
import de.seltato.kochbar.ui.AnimationImageView;

import me.grantland.widget.AutofitTextView;

public class CardRecyclerAdapter$CoverViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. Unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private CardRecyclerAdapter.CoverViewHolder target;

  public CardRecyclerAdapter$CoverViewHolder_ViewBinding(CardRecyclerAdapter.CoverViewHolder target,
      View source) {
    this.target = target;

    target.mCoverImageBg = Utils.findRequiredViewAsType(source, R.id.cover_image_bg, "field 'mCoverImageBg'", ImageView.class);
    target.mCoverTitle = Utils.findRequiredViewAsType(source, R.id.cover_title, "field 'mCoverTitle'", AutofitTextView.class);
    target.mCoverSubTitle = Utils.findRequiredViewAsType(source, R.id.cover_subtitle, "field 'mCoverSubTitle'", TextView.class);
    target.mCoverExpand = Utils.findRequiredViewAsType(source, R.id.cover_expand_arrow, "field 'mCoverExpand'", AnimationImageView.class);
    target.kochbarRecommend = Utils.findRequiredViewAsType(source, R.id.kochbar_recommends_textview, "field 'kochbarRecommend'", TextView.class);
  }

  @Override
  public void unbind() {
    CardRecyclerAdapter.CoverViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverImageBg = null;
    target.mCoverTitle = null;
    target.mCoverSubTitle = null;
    target.mCoverExpand = null;
    target.kochbarRecommend = null;
  }
}
