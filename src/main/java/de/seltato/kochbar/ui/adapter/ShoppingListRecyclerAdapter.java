/*
 * Shows one tab per TabLayoutFragment in a RecyclerView, with icon, title, an optional background
 * image loaded through Glide, and a marker on the selected tab. The adapter does not handle
 * selection itself. A tap posts a ShoppingListClickEvent with the tab's position to the default
 * EventBus, and isSelected() is only read from each fragment during bind. So once the selection
 * changes, the rows must be rebound, for example through setFragments, before the marker moves.
 */
package de.seltato.kochbar.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.eventbus.ShoppingListClickEvent;
import de.seltato.kochbar.ui.fragment.TabLayoutFragment;
import de.seltato.kochbar.util.GlideHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShoppingListRecyclerAdapter
    extends RecyclerView.Adapter<ShoppingListRecyclerAdapter.ShoppingTabsViewHolder> {

  private Context context;
  /**
   * The constructor overwrites this empty list with the caller's list. That list is held, not
   * copied, so later edits by the caller show only after a notify call.
   */
  private List<TabLayoutFragment> fragments = new ArrayList<>();

  public ShoppingListRecyclerAdapter(Context context, List<TabLayoutFragment> fragments) {
    this.context = context;
    this.fragments = fragments;
  }

  @Override
  public ShoppingTabsViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    // Phones and tablets inflate different tab layouts. Both must contain all five IDs the holder
    // binds, or creating the holder throws.
    final int layout = KochbarApplication.isPhone()
        ? R.layout.shopping_list_tab
        : R.layout.shopping_list_tab_tablet;
    final View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    return new ShoppingTabsViewHolder(v);
  }

  /**
   * Swaps in the new list and rebinds every row. This is also the way to refresh the selected
   * marker after a click.
   */
  public void setFragments(List<TabLayoutFragment> fragments) {
    this.fragments = fragments;
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(final ShoppingTabsViewHolder holder, final int position) {
    final TabLayoutFragment fragment = fragments.get(position);

    holder.tabIcon.setImageResource(fragment.getIcon());
    holder.tabName.setText(fragment.getTitle());

    // TabLayout Hintergrundbild laden
    if (fragment.getImageUrl() != null) {
      // The view is made visible again explicitly because rows are reused and an earlier tab
      // without an image may have hidden it.
      holder.tabImage.setVisibility(View.VISIBLE);
      loadImage(holder, fragment);
    } else {
      holder.tabImage.setVisibility(View.GONE);
    }

    // OnClickListener vom TabLayout
    holder.wrapper.setOnClickListener(v ->
        EventBus.getDefault().post(new ShoppingListClickEvent(position))
    );

    // Visibility der Auswahl im TabLayout
    if (fragment.isSelected()) {
      // Both branches set the visibility explicitly, so a reused row never keeps the previous
      // tab's marker state.
      holder.tabSelectedMarker.setVisibility(View.VISIBLE);
    } else {
      holder.tabSelectedMarker.setVisibility(View.GONE);
    }
  }

  /**
   * Requests the URL as a bitmap with the centre-crop, cache-all options from GlideHelper. It then
   * overrides setResource so the bitmap is wrapped in a rounded-corner drawable instead of being
   * shown as a plain bitmap.
   */
  private void loadImage(final ShoppingTabsViewHolder holder, final TabLayoutFragment fragment) {
    Glide.with(context)
        .asBitmap()
        .load(fragment.getImageUrl())
        .apply(GlideHelper.INSTANCE.centerCropOptionCacheAll())
        .into(new BitmapImageViewTarget(holder.tabImage) {

          @Override
          protected void setResource(Bitmap resource) {
            final RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(
                context.getResources(),
                resource
            );
            // setCornerRadius takes pixels, so this radius does not scale with screen density.
            circularBitmapDrawable.setCornerRadius(10f);
            holder.tabImage.setImageDrawable(circularBitmapDrawable);
          }
        });
  }

  @Override
  public int getItemCount() {
    return fragments.size();
  }

  /**
   * The fields are package-visible so the binding class can assign and clear them.
   * ButterKnife.bind in the constructor fills them all from itemView.
   */
  class ShoppingTabsViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.shoppingListTabTitle)
    AppCompatTextView tabName;
    @BindView(R.id.shoppingListTabIcon)
    AppCompatImageView tabIcon;
    @BindView(R.id.shoppingListTabBackgroundImage)
    AppCompatImageView tabImage;
    @BindView(R.id.tab_selected_marker)
    View tabSelectedMarker;
    @BindView(R.id.shopping_list_tab_layout)
    ViewGroup wrapper;

    ShoppingTabsViewHolder(final View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
