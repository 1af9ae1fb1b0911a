package de.seltato.kochbar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.RecipeImage;
import de.seltato.kochbar.model.RecipeStep;

import java.util.List;

/**
 * Lists the steps of a tip. Each row shows either a headline or a description, plus a nested list
 * of the step's images when it has any.
 */
public class TipStepsRecyclerAdapter extends RecyclerView.Adapter<TipStepsRecyclerAdapter.TipStepViewHolder> {

    private List<RecipeStep> steps;

    public static class TipStepViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tip_step_headline) AppCompatTextView tipStepHeadLine;
        @BindView(R.id.tip_step_description) AppCompatTextView tipStepDescription;
        @BindView(R.id.tip_step_image_recycler) RecyclerView imageRecycler;

        public TipStepViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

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
    public TipStepViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.recycler_item_tip_step, parent, false);
        return new TipStepViewHolder(view);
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
    public void onBindViewHolder(TipStepViewHolder holder, int position) {

        // A null step leaves the row's views exactly as they were.
        RecipeStep step = steps.get(position);

        if (step != null) {

            // Only the exact, case-sensitive type "headline" uses the headline view, and every
            // other type is shown as a description. The step type must be non-null, since equals
            // is called on it. Both visibilities are set on every bind because a holder can move
            // between headline rows and description rows.
            if (step.getStepType().equals("headline")) {
                holder.tipStepHeadLine.setText(step.getStepText());
                holder.tipStepDescription.setVisibility(View.GONE);
                holder.tipStepHeadLine.setVisibility(View.VISIBLE);
            } else {
                holder.tipStepHeadLine.setVisibility(View.GONE);
                holder.tipStepDescription.setVisibility(View.VISIBLE);
                holder.tipStepDescription.setText(step.getStepText());
            }

            // A null or empty image list hides the nested recycler. Otherwise a fresh image
            // adapter is built on every bind.
            if (step.getImages() != null && step.getImages().size() > 0) {
                holder.imageRecycler.setVisibility(View.VISIBLE);
                initImageStepAdaper(holder.imageRecycler, step.getImages(), holder.itemView.getContext());
            } else {
                holder.imageRecycler.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Keeps the caller's list itself and redraws every row.
     */
    public void setSteps(List<RecipeStep> steps) {
        this.steps = steps;
        notifyDataSetChanged();
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any steps arrive.
        return steps == null ? 0 : steps.size();
    }

    /**
     * Each call gives the nested recycler a new adapter and a new vertical layout manager,
     * replacing whatever a recycled holder had before. setHasFixedSize declares that the nested
     * list's own size does not change with its content.
     */
    private void initImageStepAdaper(RecyclerView recycler, List<RecipeImage> images, Context context) {
        TipStepImageRecyclerAdapter stepImageAdapter = new TipStepImageRecyclerAdapter();
        stepImageAdapter.setImages(images);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(stepImageAdapter);
    }
}
