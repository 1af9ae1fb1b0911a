/*
 * Feeds a list-style menu of option rows and section-header rows, kept together in one list of
 * titles in the order they were added. addSectionHeaderItem records each header's index in a
 * sorted set; getItemViewType uses that set to pick the header or option layout, and isEnabled
 * uses it to make headers unclickable. Views are inflated once per row and reused through a
 * ViewHolder kept in the view tag. Some positions are special: row 0 shows login or logout by the
 * user's state, and option rows 7 and 8 show likeButton and pinterestButton in place of the image.
 */
package de.seltato.kochbar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.UserHelper;

import java.util.ArrayList;
import java.util.TreeSet;

public class MoreListAdapter extends BaseAdapter {

    /**
     * View types must lie from 0 to getViewTypeCount minus 1, which is why the two types are 0 and
     * 1.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 0;
    private ArrayList<String> titles = new ArrayList<>();
    private TreeSet<Integer> sectionHeader = new TreeSet<>();
    private LayoutInflater inflater;
    private Context applicationContext;

    public MoreListAdapter(Context applicationContext) {
        this.applicationContext = applicationContext;
        inflater = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(final String item) {
        titles.add(item);
        notifyDataSetChanged();
    }

    public void addSectionHeaderItem(final String item) {
        titles.add(item);
        // The index of the title just added: after three items, a header lands at 3.
        sectionHeader.add(titles.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, so the list keeps a separate pool of recycled views for each, and
        // convertView always matches the row's type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return sectionHeader.contains(position) ? 1 : 0;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public String getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        int rowType = getItemViewType(position);

        ViewHolder holder = null;

        // The layout is chosen only when a row is first inflated. A recycled view keeps that
        // layout, so the extra buttons are set up again on every call.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (rowType) {
                case 1:
                    itemView = inflater.inflate(R.layout.list_item_more_header, null);
                    holder.textView = itemView.findViewById(R.id.list_item_header_text);
                    break;
                case 0:
                    itemView = inflater.inflate(R.layout.list_item_more_option, null);
                    holder.textView = itemView.findViewById(R.id.list_item_option_text);
                    holder.wrapper = itemView.findViewById(R.id.list_item_item_wrapper);
                    holder.likeButton = itemView.findViewById(R.id.like_button);
                    holder.pinterestButton = itemView.findViewById(R.id.pinterest_button);
                    holder.imageView = itemView.findViewById(R.id.app_compat_image_view);
                    break;
            }
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        // Only option rows have the buttons and image; header holders leave them null.
        if (rowType == 0) {
            // Positions 7 and 8 count headers too, so which rows get these buttons depends on the
            // order of the add calls.
            holder.likeButton.setVisibility(position == 7 ? View.VISIBLE : View.GONE);
            holder.pinterestButton.setVisibility(position == 8 ? View.VISIBLE : View.GONE);
            holder.imageView.setVisibility(position == 7 || position == 8 ? View.GONE : View.VISIBLE);
        }

        // set item text
        if (position == 0) {
            // Row 0's stored title is ignored; the login state is read on each call, so the text
            // follows it on the next redraw.
            if (UserHelper.isLoggedIn(applicationContext)) {
                holder.textView.setText(R.string.navi_logout);
            } else {
                holder.textView.setText(R.string.navi_login);
            }
        } else {
            holder.textView.setText(titles.get(position));
        }

        return itemView;
    }

    @Override
    public boolean isEnabled(int position) {
        return (getItemViewType(position) != 1);
    }

    public static class ViewHolder {
        private TextView textView;
        LinearLayout wrapper;
        AppCompatButton likeButton;
        AppCompatButton pinterestButton;
        AppCompatImageView imageView;
    }
}
