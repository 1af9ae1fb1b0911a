/*
 * Assigns TipStepFragment's four view fields from children of a root view and clears them again in
 * unbind. No listeners are set, so unbind only nulls fields.
 */
package de.seltato.kochbar.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import de.seltato.kochbar.R;

public class TipStepFragment_ViewBinding implements Unbinder {
  private TipStepFragment target;

  public TipStepFragment_ViewBinding(TipStepFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so construction fails
    // at once on a mismatched layout.
    target.tipStepRecyclerView = Utils.findRequiredViewAsType(source, R.id.tip_step_recycler_view, "field 'tipStepRecyclerView'", RecyclerView.class);
    target.categoryFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.tip_step_category_flex_box, "field 'categoryFlexboxLayout'", FlexboxLayout.class);
    target.tipAuthorName = Utils.findRequiredViewAsType(source, R.id.detail_tip_author_name, "field 'tipAuthorName'", AppCompatTextView.class);
    target.tipPublishDate = Utils.findRequiredViewAsType(source, R.id.detail_tip_tip_date, "field 'tipPublishDate'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    TipStepFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw instead of nulling the fields twice.
    this.target = null;

    target.tipStepRecyclerView = null;
    target.categoryFlexboxLayout = null;
    target.tipAuthorName = null;
    target.tipPublishDate = null;
  }
}
