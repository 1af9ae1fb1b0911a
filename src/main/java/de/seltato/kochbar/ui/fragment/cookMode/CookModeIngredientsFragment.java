/*
 * Shows a recipe's ingredients in a vertical RecyclerView, handing the adapter the ingredient list
 * together with the recipe's persons count. The recipe arrives through setRecipe or is restored
 * from saved state, and onCreateView reads it to build the adapter, so one of the two must have
 * happened before the view is created. ButterKnife fills the recycler field on inflation and the
 * kept unbinder releases it.
 */
package de.seltato.kochbar.ui.fragment.cookMode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.ui.adapter.IngredientRecyclerAdapter;
import de.seltato.kochbar.ui.fragment.TaggedFragment;

import icepick.State;

public class CookModeIngredientsFragment extends TaggedFragment {

    public static final String TAG = "CookModeIngredientsFragment";
    @State Recipe recipe;
    @BindView(R.id.cook_mode_ingredient_list_recycler) RecyclerView ingredientsRecycler;
    IngredientRecyclerAdapter ingredientRecyclerAdapter;
    private LinearLayoutManager linearLayoutManager;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ingredientsView = inflater.inflate(R.layout.fragment_cook_mode_ingredients, container, false);
        unbinder = ButterKnife.bind(this, ingredientsView);

        // Set up the layout
        linearLayoutManager = new LinearLayoutManager(getContext());
        // The adapter is rebuilt each time the view is created, from the recipe as it stands then;
        // a null recipe throws here.
        ingredientRecyclerAdapter = new IngredientRecyclerAdapter(recipe.getIngredients(), getContext(), recipe.getPersons());
        // Tells the RecyclerView that its own size does not depend on the adapter's contents,
        // which spares a full relayout when items change.
        ingredientsRecycler.setHasFixedSize(true);
        ingredientsRecycler.setAdapter(ingredientRecyclerAdapter);
        ingredientsRecycler.setLayoutManager(linearLayoutManager);
        return ingredientsView;
    }

    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls ingredientsRecycler; a second call would throw, since the binding clears
        // its target after the first.
        unbinder.unbind();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
