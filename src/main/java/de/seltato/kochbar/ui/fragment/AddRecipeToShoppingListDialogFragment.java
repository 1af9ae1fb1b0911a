/*
 * Lets the user choose which of a recipe's ingredients go onto the shopping list, which is stored
 * as a list of Recipe objects in the default shared preferences. newInstance copies the recipe
 * through a Gson JSON round trip and merges repeated ingredients. It puts the recipe, the
 * ingredient list, the application context and the preference store into static fields that
 * onCreateView and onAddClicked read. The same JSON goes into the arguments so onCreateView can
 * rebuild that state when the static ingredients are null. The adapter tracks ticked rows through
 * onClick. onAddClicked saves the ticked subset unless a recipe with the same id is already
 * stored, then preloads an image and dismisses.
 */
package de.seltato.kochbar.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lacronicus.easydatastorelib.DatastoreBuilder;

import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.PreferenceStoreInterface;
import de.seltato.kochbar.firebase.FirebaseAnalyticsHelper;
import de.seltato.kochbar.model.Category;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeImage;
import de.seltato.kochbar.model.RecipeIngredient;
import de.seltato.kochbar.ui.adapter.AddIngredientsToShoppingListAdapter;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.GlideHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddRecipeToShoppingListDialogFragment extends DialogFragment implements AddIngredientsToShoppingListAdapter.OnClickItemListener {

    public static final String TAG = "AddRecipeToShoppingListDialogFragment";

    private static final String ARG_RECIPE = "recipe";

    private Unbinder unbinder;

    @BindView(R.id.add_ingredients_recycler)
    RecyclerView ingredientsRecycler;

    AddIngredientsToShoppingListAdapter ingredientsAdapter;
    LinearLayoutManager linearLayoutManager;

    /**
     * These are static, so every instance shares them, and each newInstance call replaces the
     * values an already open dialog reads.
     */
    private static List<RecipeIngredient> ingredients;
    private static Recipe recipe;
    private static Context context;
    private static PreferenceStoreInterface preferenceStoreInterface;

    public static AddRecipeToShoppingListDialogFragment newInstance(Context context_, Recipe recipe_) {
        // The store reads and writes the savedRecipes list through the default SharedPreferences
        // of the given context.
        preferenceStoreInterface = new DatastoreBuilder(PreferenceManager.getDefaultSharedPreferences(context_)).create(PreferenceStoreInterface.class);
        AddRecipeToShoppingListDialogFragment fragment = new AddRecipeToShoppingListDialogFragment();
        // A copy, so that the detail screen's recipe keeps its own ingredients and amounts.
        String recipeJson = new Gson().toJson(recipe_);
        recipe = new Gson().fromJson(recipeJson, Recipe.class);
        ingredients = new ArrayList<>();
        ingredients = getIngredientsWithoutDoubles(recipe.getIngredients());

        Bundle args = new Bundle();
        // The JSON is kept in the arguments so that a fragment recreated through the plain
        // constructor can rebuild recipe and ingredients in onCreateView.
        args.putString(ARG_RECIPE, recipeJson);
        fragment.setArguments(args);

        // The application context is kept rather than the caller's, and it is later used for
        // toasts, analytics and Glide.
        context = context_.getApplicationContext();

        return fragment;
    }

    /**
     * Keeps only entries whose type is exactly "ingredient", and requires non-null type and name
     * strings. For each kept entry, every other entry in the whole input list with an equal name
     * and unit has its amount added into that entry. The self check compares references, so two
     * distinct but equal-looking objects still combine. The result comes out of a HashSet, so its
     * order follows the set and not the recipe's order.
     */
    public static List<RecipeIngredient> getIngredientsWithoutDoubles(List<RecipeIngredient> ingredientsNotChecked) {
        Set<RecipeIngredient> uniqueIngredientsSet = new HashSet<>();
        for (RecipeIngredient ingredient : ingredientsNotChecked) {
            if (ingredient.getIngredientType().equals("ingredient")) {
                for (RecipeIngredient ingredientDouble : ingredientsNotChecked) {
                    if (ingredientDouble != ingredient) {
                        if (isNameEqual(ingredient, ingredientDouble) && isUnitEqual(ingredient, ingredientDouble)) {
                            combineIngredient(ingredient, ingredientDouble);
                        }
                    }
                }
                uniqueIngredientsSet.add(ingredient);
            }
        }
        List<RecipeIngredient> uniqueIngredients = new ArrayList<>(uniqueIngredientsSet);
        return uniqueIngredients;
    }

    public static boolean isNameEqual(RecipeIngredient recipeIngredient1, RecipeIngredient recipeIngredient2) {
        return recipeIngredient1.getName().equals(recipeIngredient2.getName());
    }

    public static boolean isUnitEqual(RecipeIngredient recipeIngredient1, RecipeIngredient recipeIngredient2) {
        // Compares units null-safely: two null units count as equal, while null against "g" does
        // not.
        return recipeIngredient1.getUnit() == null ? recipeIngredient2.getUnit() == null : recipeIngredient1.getUnit().equals(recipeIngredient2.getUnit());
    }

    public static void combineIngredient(RecipeIngredient stayingIngredient, RecipeIngredient deletedIngredient) {
        // The sum is stored back as a String, and the other ingredient is left unchanged.
        stayingIngredient.setAmount(String.valueOf(stayingIngredient.getAmount() + deletedIngredient.getAmount()));
    }

    @OnClick(R.id.add_to_shopping_list_cancel)
    public void onCancelClicked() {
        dismiss();
    }

    @OnClick(R.id.add_to_shopping_list_send)
    public void onAddClicked() {
        // The event is reported before the duplicate check, so a tap that saves nothing is still
        // counted.
        AnalyticsReportingUtil.reportAddedToShoppingList(context);
        List<Recipe> savedRecipes = new ArrayList<>();
        // A null stored value means nothing is saved yet, so the empty list is used and later
        // written back with this recipe.
        if (preferenceStoreInterface.savedRecipes().get() != null)
            savedRecipes = preferenceStoreInterface.savedRecipes().get();

        boolean recipeIsAlreadyInShoppingList = false;
        for (Recipe savedRecipe : savedRecipes) {
            // Duplicates are detected by recipe id alone, so a recipe already on the list is never
            // added again with a different ingredient selection.
            if (savedRecipe.getId() == recipe.getId())
                recipeIsAlreadyInShoppingList = true;
        }

        if (recipeIsAlreadyInShoppingList) {
            Toast.makeText(context, "Zutaten bereits in der Einkaufsliste vorhanden", Toast.LENGTH_LONG).show();
            dismiss();
            return;
        } else {
            // Only the first three categories are reported
            List<String> categoryList = new ArrayList<>();
            // The index runs from 0 to 2 at most. With five categories, the names at indexes 0, 1
            // and 2 are collected, and a null entry still uses up one of those three slots.
            for (int i = 0; recipe.getCategories() != null && i < recipe.getCategories().size() && i <= 2; i++) {
                if (recipe.getCategories() != null && recipe.getCategories().get(i) != null) {
                    categoryList.add(recipe.getCategories().get(i).getName());
                    if(i == 2) break;
                }
            }
            FirebaseAnalyticsHelper.getInstance(getActivity()).addShoppingListRecipeName(recipe.getName(), categoryList);
            // Replaces the copied recipe's ingredients with only the checked ones.
            recipe.setIngredients(ingredientsAdapter.getCheckedIngredients());

            // Each ticked ingredient is stamped with the recipe id so that stored ingredients can
            // be matched to their recipe.
            List<RecipeIngredient> recipeIngredientList = new ArrayList<>();
            for (RecipeIngredient recipeIngredient : recipe.getIngredients()) {
                recipeIngredient.setRecipeId(recipe.getId());
                recipeIngredientList.add(recipeIngredient);
            }
            recipe.setIngredients(recipeIngredientList);

            // With nothing ticked, only a toast is shown and nothing is stored, but the method
            // still goes on to the preload and dismisses the dialog.
            if (recipe.getIngredients().size() == 0) {
                Toast.makeText(context, "Es müssen Zutaten gewählt sein", Toast.LENGTH_SHORT).show();
            } else {
                savedRecipes.add(recipe);
                // The whole list, old recipes plus this one, is written back in a single put.
                preferenceStoreInterface.savedRecipes().put(savedRecipes);
                Toast.makeText(context, "Zutaten zur Einkaufsliste hinzugefügt", Toast.LENGTH_SHORT).show();
            }
        }
        // Preload the recipe image so the shopping list can show it
        if (recipe.getPrimaryImage() != null && recipe.getPrimaryImage().getImageSquare() != null) {
            // The first image that is present wins: the primary square image, then the first 16:9
            // image, then the video's image. It is downloaded at 200 by 200 into Glide's cache
            // without being displayed.
            Glide.with(context).load(GlideHelper.INSTANCE.correctUrl(recipe.getPrimaryImage().getImageSquare())).downloadOnly(200, 200);
        } else if (recipe.getImages() != null && recipe.getImages().size() > 0 && recipe.getImages().get(0) != null && recipe.getImages().get(0).getImage16to9() != null) {
            Glide.with(context).load(GlideHelper.INSTANCE.correctUrl(recipe.getImages().get(0).getImage16to9())).downloadOnly(200, 200);
        } else if (recipe.getVideoResult() != null && recipe.getVideoResult().getVideo() != null && recipe.getVideoResult().getVideo().getImageUrl() != null) {
            Glide.with(context).load(GlideHelper.INSTANCE.correctUrl(recipe.getVideoResult().getVideo().getImageUrl())).downloadOnly(200, 200);
        }
        dismiss();
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them, and that
     * path relies on the arguments set in newInstance.
     */
    public AddRecipeToShoppingListDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_add_recipe, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Null static ingredients mean newInstance did not run in this process, for example after
        // the process was recreated, so every static field is rebuilt from the argument JSON.
        if (ingredients == null && getArguments() != null) {
            context = inflater.getContext().getApplicationContext();
            preferenceStoreInterface = new DatastoreBuilder(PreferenceManager.getDefaultSharedPreferences(context)).create(PreferenceStoreInterface.class);
            recipe = new Gson().fromJson(getArguments().getString(ARG_RECIPE), Recipe.class);
            ingredients = getIngredientsWithoutDoubles(recipe.getIngredients());
        }
        linearLayoutManager = new LinearLayoutManager(context);
        // The adapter gets the shared ingredient list itself, and it keeps the ticked state that
        // onAddClicked reads later.
        ingredientsAdapter = new AddIngredientsToShoppingListAdapter(ingredients);
        ingredientsAdapter.setListener(this);
        ingredientsRecycler.setAdapter(ingredientsAdapter);
        ingredientsRecycler.setLayoutManager(linearLayoutManager);

        // Replaces the dialog window's default background with a transparent one.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unbind clears the bound recycler field and both click listeners, and it throws if
        // it is called a second time on the same binding.
        unbinder.unbind();
    }


    @Override
    public void onClick(int position) {
        // A tap toggles the row, selecting it if unselected and deselecting it otherwise.
        if (!ingredientsAdapter.isItemAtPositionSelected(position)) {
            ingredientsAdapter.selectItem(position);
        } else {
            ingredientsAdapter.deselectItem(position);
        }
    }
}
