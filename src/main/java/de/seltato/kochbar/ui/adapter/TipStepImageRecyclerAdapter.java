package de.seltato.kochbar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.RecipeImage;
import de.seltato.kochbar.util.GlideHelper;

import java.util.List;

/**
 * Shows the images of one tip step, one row per image, each loaded in its 16:9 form. The list is
 * null until setImages is called, and the adapter shows no rows until then.
 */
public class TipStepImageRecyclerAdapter extends RecyclerView.Adapter<TipStepImageRecyclerAdapter.ImageViewHolder> {

    private List<RecipeImage> images;

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing false leaves attaching to RecyclerView, while parent still supplies the layout
        // params for the inflated row.
        View view = inflater.inflate(R.layout.recycler_item_tip_step_image, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(view);
        return viewHolder;
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at the given
     * position.
     * <p>
     * Note that unlike {@link ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which will
     * have the updated adapter position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // A null entry is allowed: nothing is loaded for that row, and its image view is left
        // untouched.
        RecipeImage image = images.get(position);

        if (image != null) {
            GlideHelper.INSTANCE.loadImage(holder.imageView, image.getImage16to9(),
                    holder.imageView.getContext());
        }
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any images arrive.
        return images == null ? 0 : images.size();
    }

    /**
     * Keeps the caller's list itself and redraws every row. Later changes to that list show only
     * after another notify.
     */
    public void setImages(List<RecipeImage> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * The constructor binds the single image view by id, so the inflated layout has to contain
     * tip_step_image.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tip_step_image) AppCompatImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
