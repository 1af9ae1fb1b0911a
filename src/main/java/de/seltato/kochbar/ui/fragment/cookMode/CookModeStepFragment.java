/*
 * Renders one cooking step: an optional headline, a "Schritt N" counter and the step text, all
 * read from recipeStep when the view is created. The step is set through setRecipeStep or restored
 * from saved state and must be present before onCreateView. Bound views are released in
 * onDestroyView, matching the view's lifetime.
 */
package de.seltato.kochbar.ui.fragment.cookMode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.RecipeStep;
import de.seltato.kochbar.ui.fragment.TaggedFragment;

import icepick.State;

public class CookModeStepFragment extends TaggedFragment {
    public static final String TAG = "CookModeStepFragment";
    @State RecipeStep recipeStep;

    @BindView(R.id.cook_mode_step_headline) AppCompatTextView headline;
    @BindView(R.id.cook_mode_step_count) AppCompatTextView stepCount;
    @BindView(R.id.cook_mode_step_text) AppCompatTextView stepText;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View stepView = inflater.inflate(R.layout.fragment_cook_mode_step, container, false);
        unbinder = ButterKnife.bind(this, stepView);
        // The headline is made visible only when one exists; otherwise its visibility stays as the
        // layout defines it.
        if (recipeStep.getHeadline() != null) {
            headline.setText(recipeStep.getHeadline());
            headline.setVisibility(View.VISIBLE);
        }
        // For example, a step position of 3 gives "Schritt 3".
        String positionText = "Schritt " + recipeStep.getStepPositionWithoutHeadlines();
        stepCount.setText(positionText);
        stepText.setText(recipeStep.getStepText());
        return stepView;
    }

    public void setRecipeStep(RecipeStep recipeStep) {
        this.recipeStep = recipeStep;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
