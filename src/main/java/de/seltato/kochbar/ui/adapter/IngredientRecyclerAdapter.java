/*
 * Shows a recipe's ingredients in a RecyclerView and scales every amount from the serving count
 * given at construction to the current one. getAmountText works out each row's amount at bind time
 * as the amount divided by initialNumberPerson, times numberPersons, so setNumberPersons only has
 * to store the new count and rebind all rows. Rows whose type is "ingredient" get an amount, a
 * divider and the dark capitalised style; any other row shows its name alone in a different color
 * and size.
 */
package de.seltato.kochbar.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.RecipeIngredient;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class IngredientRecyclerAdapter extends RecyclerView.Adapter<IngredientRecyclerAdapter.IngredientViewHolder> {

    private List<RecipeIngredient> ingredients;
    /**
     * Prints up to three decimals and drops trailing zeros: 250.0 becomes "250" and 0.33333
     * becomes "0.333".
     */
    private DecimalFormat formater = new DecimalFormat("0.###");
    private int numberPersons;
    /**
     * Serving count the stored amounts refer to; set once in the constructor and never changed,
     * unlike numberPersons.
     */
    private int initialNumberPerson;
    Context context;

    public IngredientRecyclerAdapter(List<RecipeIngredient> ingredients, Context context, int numberPersons) {
        // A copy: the screen rescales its recipe's ingredients in place (shopping list, cook mode),
        // while these amounts must stay those for initialNumberPerson.
        this.ingredients = Arrays.asList(new Gson().fromJson(new Gson().toJson(ingredients), RecipeIngredient[].class));
        this.context = context;
        this.numberPersons = numberPersons;
        initialNumberPerson = numberPersons;
    }

    @NonNull
    @Override
    public IngredientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ingredient_recycler, parent, false);
        return new IngredientViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull IngredientViewHolder holder, int position) {
        holder.ingredientName.setText(ingredients.get(position).getName());
        // Both branches set every style and visibility, because a recycled holder may still carry
        // those of the other kind of row.
        if (ingredients.get(position).getIngredientType().equals("ingredient")) {
            holder.ingredientAmount.setText(getAmountText(ingredients.get(position)));
            holder.ingredientAmount.setVisibility(View.VISIBLE);
            holder.itemDivider.setVisibility(View.VISIBLE);
            holder.ingredientName.setTextColor(context.getResources().getColor(R.color.darkTextColor));
            // getDimension already returns pixels, so the size is passed as PX to avoid scaling it
            // a second time.
            holder.ingredientName.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.itemView.getContext().getResources().getDimension(R.dimen.text_size_scaling_from_12));
            holder.ingredientName.setAllCaps(true);
        } else {
            holder.ingredientName.setAllCaps(false);
            holder.ingredientAmount.setVisibility(View.GONE);
            holder.itemDivider.setVisibility(View.GONE);
            holder.ingredientName.setTextColor(context.getResources().getColor(R.color.text_color_pea));
            holder.ingredientName.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.itemView.getContext().getResources().getDimension(R.dimen.text_size_scaling_from_14));
        }
    }

    @Override
    public int getItemCount() {
        return ingredients.size();
    }

    public void setNumberPersons(int numberPersons) {
        this.numberPersons = numberPersons;
        // Rebinding every row is what makes the new count show, since getAmountText recomputes
        // amounts on each bind.
        notifyDataSetChanged();
    }

    private String getAmountText(RecipeIngredient ingredient) {
        Resources resources = context.getResources();
        String unit = ingredient.getUnit();
        // A null unit becomes empty text so the template never shows the word null.
        unit = unit == null ? "" : unit;

        // Example: 500 for 4 persons gives 125 per person; with numberPersons 2 the row shows 250.
        float newAmountPerPerson = ingredient.getAmount() / initialNumberPerson;
        // A per-person amount below 0.001, such as an amount of 0, leaves the number empty so only
        // the unit fills the template.
        if (newAmountPerPerson < 0.001) {
            return String.format(resources.getString(R.string.ingredient_amount), "", unit);
        } else {
            return String.format(resources.getString(R.string.ingredient_amount), formater.format(newAmountPerPerson * numberPersons), unit);
        }
    }

    class IngredientViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recyclerIngredientName)
        AppCompatTextView ingredientName;

        @BindView(R.id.recyclerIngredientAmount)
        AppCompatTextView ingredientAmount;

        @BindView(R.id.ingredient_recycler_divider)
        View itemDivider;

        IngredientViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
