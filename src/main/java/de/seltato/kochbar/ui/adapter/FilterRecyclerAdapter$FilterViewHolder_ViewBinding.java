/*
 * Connects the filter holder's chip text view to the view with id text_view_chip and clears it on
 * unbind. The lookup is required, so a layout without that id fails when the holder is built. A
 * second unbind throws, because the first one drops the target.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class FilterRecyclerAdapter$FilterViewHolder_ViewBinding implements Unbinder {
    private FilterRecyclerAdapter.FilterViewHolder target;

    public FilterRecyclerAdapter$FilterViewHolder_ViewBinding(FilterRecyclerAdapter.FilterViewHolder target, View source) {
        this.target = target;

        target.textViewChip = Utils.findRequiredViewAsType(source, R.id.text_view_chip, "field 'textViewChip'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        FilterRecyclerAdapter.FilterViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewChip = null;
    }
}
