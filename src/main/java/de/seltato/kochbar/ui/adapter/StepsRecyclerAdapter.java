/*
 * Lists a recipe's steps. A step whose type is "headline" shows as a section title. Every other
 * step shows its text, a running number that skips headlines, and a separator line. The number is
 * recomputed on each bind from the steps before that position, so rows give the same result in any
 * bind order.
 */
package de.seltato.kochbar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.Recipe;

public class StepsRecyclerAdapter extends RecyclerView.Adapter<StepsRecyclerAdapter.StepsViewHolder> {

  Recipe recipe;
  Context context;
  /**
   * Working counter rewritten on every bind. Its value between binds has no meaning.
   */
  int headlineCount = 0;

  public StepsRecyclerAdapter(Context context, Recipe recipe) {
    this.recipe = recipe;
    this.context = context;
  }

  @Override
  public StepsViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    final View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.list_item_step_recycler, parent, false);
    return new StepsViewHolder(v);
  }

  @Override
  public void onBindViewHolder(final StepsViewHolder holder, final int position) {

    holder.stepDescription.setText(recipe.getSteps().get(position).getStepText());

    // One-based number of this row, and also the index of the following step.
    final int newPosition = position + 1;

    // count the headlines before this position, independent of binding order
    headlineCount = 0;
    for (int index = 0; index < position; index++) {
      // equals is called on getStepType(), so every step must have a non-null type.
      if (recipe.getSteps().get(index).getStepType().equals("headline")) {
        headlineCount++;
      }
    }

    // handle headlines
    if (recipe.getSteps().get(position).getStepType().equals("headline")) {
      holder.stepHeadline.setText(recipe.getSteps().get(position).getStepText());
      holder.stepHeadline.setVisibility(View.VISIBLE);
      holder.stepDescription.setVisibility(View.GONE);
      holder.stepNumber.setVisibility(View.GONE);
      holder.stepsLine.setVisibility(View.GONE);
      // The headline counts itself, so the number formula below works the same for every row,
      // though the number view is hidden for headlines.
      headlineCount++;
    } else {
      holder.stepHeadline.setVisibility(View.GONE);
      holder.stepDescription.setVisibility(View.VISIBLE);
      holder.stepNumber.setVisibility(View.VISIBLE);
      holder.stepsLine.setVisibility(View.VISIBLE);
    }
    // wenn der nächste item ein headline ist, dann wird der fehlende unterstrich hier
    // nachgeholt
    if (newPosition < getItemCount()) {
      // The line under a step is dropped when a headline follows it.
      if (recipe.getSteps().get(newPosition).getStepType().equals("headline")) {
        holder.stepsLine.setVisibility(View.GONE);
      }
    }

    // Example with steps headline, a, b, headline, c. For c at position 4, newPosition is 5 and
    // two headlines come before it, so it shows 3. For a at position 1 it is 2 minus 1, so 1.
    holder.stepNumber.setText(String.valueOf(newPosition - headlineCount));

    // hide the line under the last step
    if (position == getItemCount() - 1) {
      holder.stepsLine.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    // The recipe's steps list must be non-null. Its size sets the row count.
    return recipe.getSteps().size();
  }

  public class StepsViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.stepDescription)
    AppCompatTextView stepDescription;
    @BindView(R.id.stepNumber)
    AppCompatTextView stepNumber;
    @BindView(R.id.stepsLine)
    View stepsLine;
    @BindView(R.id.stepHeadline)
    AppCompatTextView stepHeadline;

    StepsViewHolder(final View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
