/*
 * Shows keywords as chips; tapping one reports the keyword to analytics and opens the search
 * screen with the chip's text under the "searchQuery" extra. The list stays null, and the adapter
 * empty, until setCompilationKeywords stores a list and redraws every row.
 */
package de.seltato.kochbar.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.seltato.kochbar.R;
import de.seltato.kochbar.ui.activity.SearchActivity;
import de.seltato.kochbar.util.AnalyticsReportingUtil;

import java.util.List;

public class MoreContentAdapter extends RecyclerView.Adapter<MoreContentAdapter.MoreContentItemHolder> {

    private List<String> compilationKeywords;

    @NonNull
    @Override
    public MoreContentItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_more_content, parent, false);
        return new MoreContentItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreContentItemHolder holder, int position) {
        // An empty keyword gives a blank chip with no click action; the else branch also clears
        // the text and listener that a recycled holder kept from an earlier keyword.
        if (compilationKeywords != null && compilationKeywords.size() > 0 && !compilationKeywords.get(position).isEmpty()) {
            holder.moreContentChip.setText(compilationKeywords.get(position));
            holder.moreContentChip.setOnClickListener(v -> {
                // position was captured at bind time, and the keyword is read from the list that
                // is current at the moment of the tap.
                AnalyticsReportingUtil.reportMoreContent(holder.itemView.getContext(), compilationKeywords.get(position));
                Intent searchIntent = new Intent(holder.itemView.getContext(), SearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("searchQuery", holder.moreContentChip.getText().toString());
                searchIntent.putExtras(bundle);
                holder.itemView.getContext().startActivity(searchIntent);
            });
        } else {
            holder.moreContentChip.setText("");
            holder.moreContentChip.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is not reached before keywords
        // arrive.
        return compilationKeywords != null ? compilationKeywords.size() : 0;
    }

    public static class MoreContentItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_chip_more_content)
        AppCompatTextView moreContentChip;

        public MoreContentItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setCompilationKeywords(List<String> compilationKeywords) {
        this.compilationKeywords = compilationKeywords;
        // The list is kept as passed, so later changes to it show only after another refresh.
        notifyDataSetChanged();
    }
}
