/*
 * Shows filters as selectable chips. The selected flag lives on each FilterItem of the list passed
 * in, so a tap changes both the item and the chip. Every bind copies the item's flag back onto the
 * chip, and whoever holds the list sees the current selection.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.FilterItem;

import java.util.List;

/**
 * Adapter for Filter in the search fragment.
 */

public class FilterRecyclerAdapter extends RecyclerView.Adapter<FilterRecyclerAdapter.FilterViewHolder> {

    List<FilterItem> filterItems;

    public FilterRecyclerAdapter(List<FilterItem> filterItems) {
        this.filterItems = filterItems;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_filter,
                parent, false);
        return new FilterViewHolder(newView);
    }

    @Override
    public void onBindViewHolder(final FilterViewHolder holder, final int position) {

        holder.textViewChip.setText(filterItems.get(position).getFilterName());
        // A tap flips the item's flag and the chip's selected state together, keeping the two
        // equal. The position captured at bind time picks the item.
        holder.textViewChip.setOnClickListener(v -> {
            if (filterItems.get(position).isSelected()) {
                filterItems.get(position).setSelected(false);
                holder.textViewChip.setSelected(false);
            } else {
                filterItems.get(position).setSelected(true);
                holder.textViewChip.setSelected(true);
            }
        });
        // Set on every bind, so a recycled chip does not keep the selected look of the item it
        // showed before.
        if (filterItems.get(position).isSelected()) {
            holder.textViewChip.setSelected(true);
        } else {
            holder.textViewChip.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return filterItems.size();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_view_chip)
        AppCompatTextView textViewChip;

        FilterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
