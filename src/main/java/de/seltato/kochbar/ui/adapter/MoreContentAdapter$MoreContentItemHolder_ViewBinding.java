/*
 * Looks up the keyword chip text view of a more-content row by resource id and stores it in the
 * holder; unbind sets it back to null. Since target is cleared first, a second unbind throws
 * IllegalStateException instead of running twice.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class MoreContentAdapter$MoreContentItemHolder_ViewBinding implements Unbinder {
  private MoreContentAdapter.MoreContentItemHolder target;

  @UiThread
  public MoreContentAdapter$MoreContentItemHolder_ViewBinding(
      MoreContentAdapter.MoreContentItemHolder target, View source) {
    this.target = target;

    target.moreContentChip = Utils.findRequiredViewAsType(source, R.id.text_chip_more_content, "field 'moreContentChip'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreContentAdapter.MoreContentItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreContentChip = null;
  }
}
