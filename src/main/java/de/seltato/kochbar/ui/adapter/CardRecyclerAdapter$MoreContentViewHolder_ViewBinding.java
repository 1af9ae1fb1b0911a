/*
 * Looks up the nested horizontal list for the more-content card in the source view and stores it
 * in the holder, and unbind reverses this by nulling the field. Each instance unbinds only once,
 * since the cleared holder reference makes a repeated call throw IllegalStateException.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class CardRecyclerAdapter$MoreContentViewHolder_ViewBinding implements Unbinder {
  private CardRecyclerAdapter.MoreContentViewHolder target;

  public CardRecyclerAdapter$MoreContentViewHolder_ViewBinding(
      CardRecyclerAdapter.MoreContentViewHolder target, View source) {
    this.target = target;

    target.moreContentRecyclerView = Utils.findRequiredViewAsType(source, R.id.more_content_recyclerview, "field 'moreContentRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CardRecyclerAdapter.MoreContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreContentRecyclerView = null;
  }
}
