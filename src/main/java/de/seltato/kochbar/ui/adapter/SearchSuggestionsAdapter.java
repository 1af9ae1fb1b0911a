/*
 * Shows search suggestions as a mixed list of headline rows and clickable suggestion rows. Each
 * item's Type ordinal is used as the view type, so onCreateViewHolder turns it back into a Type to
 * pick the layout and holder, and onBindViewHolder casts holder and item by the item's own type.
 * Tapping a suggestion row hands its shown text to the listener; headlines take no taps. A null
 * list shows no rows.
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
import de.seltato.kochbar.ui.searchview.SuggestionHeadline;
import de.seltato.kochbar.ui.searchview.SuggestionItem;
import de.seltato.kochbar.ui.searchview.SuggestionRecyclerItem;

import java.util.List;

public class SearchSuggestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SuggestionRecyclerItem> recyclerItems;
    private OnSuggestionItemClickListener onSuggestionItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;

        // values()[viewType] undoes the ordinal() from getItemViewType, so the two stay in step
        // whatever order the Type constants have.
        switch (SuggestionRecyclerItem.Type.values()[viewType]) {
            case ITEM_HEADLINE:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_suggestion_headline, parent, false);
                holder = new SearchSuggestionHeadlineViewHolder(itemView);
                break;
            case ITEM_SUGGESTION:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_suggestion_item, parent, false);
                holder = new SearchSuggestionViewHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SuggestionRecyclerItem item = recyclerItems.get(position);

        switch (item.getType()) {
            case ITEM_HEADLINE:
                // These casts hold because the holder was created for this same position's type.
                SearchSuggestionHeadlineViewHolder headlineHolder = (SearchSuggestionHeadlineViewHolder) holder;
                SuggestionHeadline headline = (SuggestionHeadline) item;
                headlineHolder.headline.setText(headline.getName());
                break;
            case ITEM_SUGGESTION:
                SearchSuggestionViewHolder suggestionHolder = (SearchSuggestionViewHolder) holder;
                SuggestionItem suggestionItem = (SuggestionItem) item;
                suggestionHolder.suggestion.setText(suggestionItem.getName());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return recyclerItems.get(position).getType().ordinal();
    }

    /**
     * The list is kept as passed, and every row is rebound even if only part of it changed.
     */
    public void setRecyclerItems(List<SuggestionRecyclerItem> recyclerItems) {
        this.recyclerItems = recyclerItems;
        notifyDataSetChanged();
    }

    public void setOnSuggestionItemClickListener(OnSuggestionItemClickListener onSuggestionItemClickListener) {
        // The listener is read at each tap, so it can be set or replaced at any time; while it is
        // null, taps do nothing.
        this.onSuggestionItemClickListener = onSuggestionItemClickListener;
    }

    @Override
    public int getItemCount() {
        return recyclerItems == null ? 0 : recyclerItems.size();
    }

    /**
     * Not static, so onClick can read the adapter's current listener.
     */
    class SearchSuggestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.list_item_suggestion)
        AppCompatTextView suggestion;

        SearchSuggestionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Set once per holder; the text read at tap time is whatever the latest bind put
            // there.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onSuggestionItemClickListener != null) {
                onSuggestionItemClickListener.onItemClick(suggestion.getText().toString());
            }
        }
    }

    class SearchSuggestionHeadlineViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.list_item_suggestion_headline)
        AppCompatTextView headline;

        SearchSuggestionHeadlineViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the suggestion's displayed text, not its position.
     */
    public interface OnSuggestionItemClickListener {
        void onItemClick(String name);
    }
}
