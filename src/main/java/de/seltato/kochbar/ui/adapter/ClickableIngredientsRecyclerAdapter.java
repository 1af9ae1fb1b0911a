/*
 * Shows a list of ingredients as checkable rows followed by one extra delete row, and reports taps
 * on either kind of row to a single listener as an adapter position. The row type follows from the
 * position alone: the index equal to the list size is the delete row, and every other index is an
 * ingredient. Ingredient rows take their checkbox state and text colours from each ingredient's
 * selected flag. The list passed in is kept as the same object and is reordered in place by
 * moveIngredientToBottom.
 */
package de.seltato.kochbar.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.RecipeIngredient;

import java.text.DecimalFormat;
import java.util.List;

public class ClickableIngredientsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_INGREDIENT = 0;
    public static final int VIEW_TYPE_DELETE = 1;

    /**
     * Prints amounts with up to three decimals and drops trailing zeros, e.g. 2.0 as "2" and
     * 0.3333 as "0.333".
     */
    private DecimalFormat formatter = new DecimalFormat("0.###");

    private List<RecipeIngredient> ingredients;

    private OnClickItemListener onClickItemListener;

    Context context;

    public class IngredientViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recyclerIngredientName)
        AppCompatTextView ingredientName;

        @BindView(R.id.recyclerIngredientAmount)
        AppCompatTextView ingredientAmount;

        @BindView(R.id.ingredientCheckBox)
        AppCompatCheckBox ingredientCheckBox;

        @BindView(R.id.clickableItemWrapper)
        RelativeLayout clickableItemWrapper;

        @BindView(R.id.ingredientRelativeLayout)
        RelativeLayout ingredientRelativeLayout;

        @BindView(R.id.itemDivider)
        View itemDivider;

        IngredientViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class IngredientDeteleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.deleteItems)
        AppCompatTextView deleteIngredients;

        IngredientDeteleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the current adapter position of the tapped row; a position equal to the ingredient
     * count means the delete row.
     */
    public interface OnClickItemListener {
        void onClick(int position);
    }

    public ClickableIngredientsRecyclerAdapter(List<RecipeIngredient> ingredients, Context context) {
        this.ingredients = ingredients;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != VIEW_TYPE_DELETE) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_clickable_ingredient, parent, false);
            return new ClickableIngredientsRecyclerAdapter.IngredientViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_clickable_ingredient_delete, parent, false);
            return new ClickableIngredientsRecyclerAdapter.IngredientDeteleViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_DELETE:

                // The delete row is not cast to its holder class; only its root view gets the
                // click listener.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickItemListener != null) {
                            // getAdapterPosition is read at tap time instead of using the bound
                            // position, so the reported index stays correct after rows have moved
                            // since binding.
                            onClickItemListener.onClick(holder.getAdapterPosition());
                        }
                    }
                });
                break;
            case VIEW_TYPE_INGREDIENT:

                final IngredientViewHolder ingredientHolder = (IngredientViewHolder) holder;
                ingredientHolder.ingredientName.setText(ingredients.get(position).getName());
                ingredientHolder.ingredientAmount.setText(getAmountText(ingredients.get(position)));

                // Both branches set the checkbox and colours explicitly, because a recycled holder
                // still carries the look of the row it showed before.
                if (ingredients.get(position).isSelected())
                    setItemsChecked(ingredientHolder);
                else
                    setItemsUnchecked(ingredientHolder);

                ingredientHolder.clickableItemWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickItemListener != null) {
                            onClickItemListener.onClick(holder.getAdapterPosition());
                        }
                    }
                });

                break;
        }

    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        onClickItemListener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        // Example: with three ingredients, positions 0 to 2 are ingredients and position 3 is the
        // delete row.
        if (ingredients.size() == position) return VIEW_TYPE_DELETE;
        else return VIEW_TYPE_INGREDIENT;
    }


    /**
     * Takes the ingredient at position out of the list and appends it, so the rows after it shift
     * up by one. For example, moving index 1 of [A, B, C] gives [A, C, B] and a move from 1 to 2.
     * The position must be an ingredient index, because get throws for the delete row's index.
     */
    public void moveIngredientToBottom(int position, LinearLayoutManager llm) {
        RecipeIngredient selectedIngredient = ingredients.get(position);

        // Moving the first row keeps the view scrolled to position 0.
        if (position == 0) {
            llm.scrollToPosition(0);
        }

        ingredients.remove(position);
        ingredients.add(selectedIngredient);

        // After the remove and add, size minus one is the index of the appended item, which is the
        // target of the move animation.
        notifyItemMoved(position, ingredients.size() - 1);
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows at all, not even the delete row.
        if(ingredients.size() == 0){
            return 0;
        }
        // One extra row at the end for the delete item
        return ingredients.size() + 1;
    }

    private void setItemsChecked(IngredientViewHolder holder) {
        holder.ingredientCheckBox.setChecked(true);
        holder.ingredientAmount.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.grey, null));
        holder.ingredientName.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.grey, null));
    }

    private void setItemsUnchecked(IngredientViewHolder holder) {
        holder.ingredientCheckBox.setChecked(false);
        holder.ingredientAmount.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.lightTextColor, null));
        holder.ingredientName.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.darkTextColor, null));
    }

    /**
     * Builds the amount text from the ingredient_amount string with the number and the unit filled
     * in; an absent unit becomes an empty string.
     */
    private String getAmountText(RecipeIngredient ingredient) {
        Resources resources = context.getResources();
        String unit = ingredient.getUnit() != null ? ingredient.getUnit() : "";
        double amount = ingredient.getAmount();
        // Amounts below 0.001, including zero and negatives, leave the number part empty. For
        // example, 0 with unit "g" fills in "" and "g", while 0.25 fills in "0.25".
        if (amount < 0.001) {
            return String.format(resources.getString(R.string.ingredient_amount), "", unit);
        }
        return String.format(resources.getString(R.string.ingredient_amount), formatter.format(amount), unit);
    }

}
