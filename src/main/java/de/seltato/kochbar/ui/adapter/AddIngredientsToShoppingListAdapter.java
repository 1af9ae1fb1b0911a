/*
 * Shows a recipe's ingredients as a checklist for choosing which go onto the shopping list. The
 * constructor marks every ingredient passed in as selected and copies the references into its own
 * list, so all rows start checked. onBindViewHolder sets each checkbox from the ingredient's
 * selected flag. A tap on a row's wrapper calls the external listener and then redraws the
 * checkbox from the flag. getCheckedIngredients collects the selected ingredients and clears their
 * flags as it goes.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.RecipeIngredient;

import java.util.ArrayList;
import java.util.List;

public class AddIngredientsToShoppingListAdapter extends RecyclerView
    .Adapter<AddIngredientsToShoppingListAdapter.AddIngredientsViewHolder> {
  private List<RecipeIngredient> ingredients = new ArrayList<>();
  private OnClickItemListener listener;

  static class AddIngredientsViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.add_ingredient_dialog_text_view)
    AppCompatTextView ingredientTextView;
    @BindView(R.id.add_ingredient_dialog_check_box)
    AppCompatCheckBox ingredientCheckBox;
    @BindView(R.id.linear_layout_checkbox_wrapper)
    LinearLayout wrapper;

    AddIngredientsViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public interface OnClickItemListener {
    void onClick(int position);
  }

  public AddIngredientsToShoppingListAdapter(List<RecipeIngredient> ingredients) {
    for (RecipeIngredient ingredient : ingredients) {
      // The flag is set on the caller's own objects, so the items in the list passed in are marked
      // selected as well.
      ingredient.setSelected(true);
      this.ingredients.add(ingredient);
    }
  }

  public OnClickItemListener getListener() {
    return listener;
  }

  public void setListener(OnClickItemListener listener) {
    this.listener = listener;
  }

  @Override
  public AddIngredientsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater
        .from(parent.getContext())
        .inflate(R.layout.list_item_add_ingredients, parent, false);
    return new AddIngredientsViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(final AddIngredientsViewHolder holder, int position) {
    holder.ingredientTextView.setText(ingredients.get(position).getName());

    toggleItemSelection(holder, position);

    holder.wrapper.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no listener set, taps do nothing and the checkbox keeps its state.
        if (listener == null) {
          return;
        }
        // The adapter never flips the flag itself on a tap, so the checkbox only changes if the
        // listener updates it, for example through selectItem or deselectItem. The position is
        // read at click time because the row may have moved since it was bound.
        listener.onClick(holder.getAdapterPosition());
        toggleItemSelection(holder, holder.getAdapterPosition());
      }
    });
  }

  @Override public int getItemCount() {
    return ingredients.size();
  }

  public List<RecipeIngredient> getCheckedIngredients() {
    List<RecipeIngredient> tempIngredients = new ArrayList<>();
    for (RecipeIngredient ingredient : ingredients) {
      if (ingredient.isSelected()) {
        // Each returned ingredient is deselected here. If nothing else reselects any ingredient, a
        // second call right after the first returns an empty list.
        ingredient.setSelected(false);
        tempIngredients.add(ingredient);
      }
    }

    return tempIngredients;
  }

  public void selectItem(int position) {
    ingredients.get(position).setSelected(true);
  }

  public void deselectItem(int position) {
    ingredients.get(position).setSelected(false);
  }

  public boolean isItemAtPositionSelected(int position) {
    return ingredients.get(position).isSelected();
  }

  public List<RecipeIngredient> getIngredients() {
    return ingredients;
  }

  /**
   * Copies the ingredient's selected flag onto the checkbox without changing the flag.
   */
  private void toggleItemSelection(AddIngredientsViewHolder holder, int position) {
    if (ingredients.get(position).isSelected()) {
      holder.ingredientCheckBox.setChecked(true);
    } else {
      holder.ingredientCheckBox.setChecked(false);
    }
  }
}
