/*
 * Shows one recipe's ingredients as a shopping list tab: onCreateView binds the views, reads the
 * person count from the recipe and fills a RecyclerView through
 * ClickableIngredientsRecyclerAdapter, whose last row acts as the delete control. The +/- buttons
 * rescale every ingredient amount, then store the new count in the recipe and in the saved-recipe
 * preferences. Tapping an ingredient toggles its selection in preferences and moves it in the
 * list, and swiping left removes it. When the list runs empty or a delete is confirmed, a
 * PostRecipeTabEmptyEvent with the recipe id is posted on EventBus.
 */
package de.seltato.kochbar.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lacronicus.easydatastorelib.DatastoreBuilder;

import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.PreferenceStoreInterface;
import de.seltato.kochbar.eventbus.PostRecipeTabEmptyEvent;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeIngredient;
import de.seltato.kochbar.ui.adapter.ClickableIngredientsRecyclerAdapter;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.GlideHelper;
import de.seltato.kochbar.util.ShoppingListHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment that shows the ingredients of a recipe and shows the button to increase the persons amount
 * Also handles the logic of tracking which ingredients are deactivated or activated in shopping list
 */

public class RecipeIngredientsFragment extends TabLayoutFragment implements ClickableIngredientsRecyclerAdapter.OnClickItemListener {

    private final static String TAG = "RecipeIngredientsFragment";

    /**
     * Must be set before onCreateView, which reads its ingredients and person count; package
     * visibility lets the Icepick helper assign it.
     */
    Recipe recipe;   // Recipe
    @BindView(R.id.ingredientListRecycler)
    RecyclerView ingredientListRecycler;    // RecyclerView for Ingredients

    ClickableIngredientsRecyclerAdapter ingredientRecyclerAdapter;

    /**
     * Working copy of the recipe's person count, kept between 1 and 100 by the click handlers and
     * used as the divisor when amounts are rescaled.
     */
    int numberPersons;
    @BindView(R.id.numberPersonsTextView)
    AppCompatTextView numberPersonsTextView;  // Text view showing the number of persons in the recipe
    private List<RecipeIngredient> ingredientsList; // Ingredient list
    PreferenceStoreInterface preferenceStoreInterface;
    /**
     * Unit word passed into the person_amount string; refreshNumberPersonTextView switches it to
     * the singular form when the count is 1.
     */
    String personen = "Personen";

    private boolean isSelected = false;

    /**
     * Kept as a field because moveIngredientToBottom needs the same layout manager the recycler
     * uses.
     */
    LinearLayoutManager linearLayoutManager;

    private Unbinder unbinder;

    /**
     * Creates a new instance of RecipeIngredientsFragment and sets the recipe.
     * @param recipe recipe of the tab
     * @return fragment instance
     */
    public static RecipeIngredientsFragment newInstance(Recipe recipe) {
        RecipeIngredientsFragment recipeIngredientsFragment = new RecipeIngredientsFragment();
        recipeIngredientsFragment.setRecipe(recipe);
        return recipeIngredientsFragment;
    }

    // ###########################
    // Click Events
    // ###########################

    /**
     * On Increase Person Button click listener
     */
    @OnClick(R.id.buttonIncreaseNumberPersons)
    public void onIncreaseClicked() {

        // Increase the number of persons by one, update value and text view.
        if (numberPersons < 100) {

            // Amounts are rescaled before the count is incremented, because updateValue divides by
            // the old count: 4 units for 2 persons become 4 + 4/2 = 6 for 3.
            updateIngredientValue(true);
            updateNumberPersons(++numberPersons);
            AnalyticsReportingUtil.reportShoppingListPersonCount(getContext());
        }

    }

    /**
     * On Decrease Person Button click listener
     */
    @OnClick(R.id.buttonDecreaseNumberPersons)
    public void onDecreaseClicked() {
        // Decrease the number of persons by one, update value and text view.
        if (numberPersons > 1) {
            // Rescaling likewise uses the old count before the decrement: 6 units for 3 persons
            // become 6 - 6/3 = 4 for 2.
            updateIngredientValue(false);
            updateNumberPersons(--numberPersons);
            AnalyticsReportingUtil.reportShoppingListPersonCount(getContext());
        }

    }


    /**
     * On Create View: Setup recycler view, fill with data, bind click items
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ingredients_from_recipe, container, false);
        unbinder = ButterKnife.bind(this, v);
        ingredientsList = recipe.getIngredients();
        // Typed preference store over the default SharedPreferences, used by
        // updateRecipeInPreferences to read and write the saved recipe list.
        preferenceStoreInterface = new DatastoreBuilder(PreferenceManager.getDefaultSharedPreferences(getContext())).create(PreferenceStoreInterface.class);


        // Recycler View & Adapter
        ingredientListRecycler.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(getContext());
        // The count has to be loaded before refreshNumberPersonTextView below, or the text would
        // show the field's default of 0.
        getNumberPersons();
        ingredientRecyclerAdapter = new ClickableIngredientsRecyclerAdapter(ingredientsList, getContext());
        ingredientRecyclerAdapter.setOnClickItemListener(this);
        ingredientListRecycler.setAdapter(ingredientRecyclerAdapter);
        ingredientListRecycler.setLayoutManager(linearLayoutManager);


        setHasOptionsMenu(true);

        refreshNumberPersonTextView();

        //make item swipable
        initiateClickListener();

        return v;
    }

    /**
     * Initiate the listener to enable the swipe gesture for removing items
     */
    public void initiateClickListener() {
        // No drag directions are given, and the swipe directions passed here are narrowed per item
        // by getSwipeDirs.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false keeps items from being reordered by dragging.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

                // The ingredient is removed from the stored shopping list first, while it can
                // still be read at its adapter position, then from the in-memory list, and the
                // adapter is told of the removal.
                ShoppingListHelper.removeItemFromPreferences(ingredientsList.get(viewHolder.getAdapterPosition()), getContext());
                AnalyticsReportingUtil.reportShoppingListRemoveIngredient(getContext());
                ingredientsList.remove(viewHolder.getAdapterPosition());
                ingredientRecyclerAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());

                // When no ingredients remain, the recipe is reported as deleted and its tab
                // is asked to close.
                if (ingredientsList.isEmpty()) {

                    refreshRecycler();
                    AnalyticsReportingUtil.reportShoppingListDeleteRecipe(getContext());
                    deleteCurrentRecipe();
                }
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // items of view type 1 (the delete button) cannot be swiped
                if (1 == ingredientRecyclerAdapter.getItemViewType(viewHolder.getAdapterPosition())) {
                    return 0;
                }
                // Every other row may be swiped only to the left, although the callback was
                // created with both directions.
                return ItemTouchHelper.LEFT;
            }

        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(ingredientListRecycler);
    }

    /**
     * This method is called, when the fragment's view is destroyed
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep a second onDestroyView from calling unbind again, which
        // Butter Knife answers with an IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }


    /**
     * Updates the value of the ingredients
     * @param up value up or down
     */
    public void updateIngredientValue(boolean up) {
        // Walks the recipe's ingredient list by index so each rescaled ingredient is stored back
        // at the same position.
        int i = 0;
        for (final RecipeIngredient recipeIngredient : recipe.getIngredients()) {

            recipe.getIngredients().set(i, updateValue(recipeIngredient, up));
            i++;
        }
    }

    public RecipeIngredient updateValue(RecipeIngredient ingredient, boolean upOrDown) {
        final float ingredientValue = ingredient.getAmount();
        //checking if value is really equal zero
        if (ingredientValue < 0.001) {
            // Amounts below 0.001, including zero and negative ones, are returned unchanged, so
            // ingredients without a quantity are not scaled.
            return ingredient;
        }
        if (upOrDown) {


            // Adds one person's share of the current amount; numberPersons still holds the old
            // count here, so 3 units for 3 persons become 3 + 1 = 4.
            float newIngredientValue = ingredientValue + (ingredientValue / numberPersons);
            ingredient.setAmount(String.valueOf(newIngredientValue));
        }
        if (!upOrDown) {


            // Subtracts one person's share: 4 units for 4 persons become 4 - 1 = 3.
            float newIngredientValue = ingredientValue - (ingredientValue / numberPersons);
            ingredient.setAmount(String.valueOf(newIngredientValue));
        }
        return ingredient;
    }

    //when the value of the persons it changed through the +/- buttons
    public void updateNumberPersons(int numberPersonsAmended) {
        // Writes the new count into the recipe so that updateRecipeInPreferences persists it
        // together with the rescaled amounts.
        recipe.setPersons(numberPersonsAmended);
        refreshNumberPersonTextView();
        updateRecipeInPreferences();

        ingredientRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Update the preferences for the current recipes - necessary for saving the state of the person count
     */
    public void updateRecipeInPreferences() {

        // When no saved list exists nothing is written, so the new count then lives only in
        // memory.
        if (preferenceStoreInterface.savedRecipes().get() != null) {

            final List<Recipe> recipes = preferenceStoreInterface.savedRecipes().get();

            for (int i = 0; i < recipes.size(); i++) {

                // Recipes are matched by name, and every entry with the same name is replaced by
                // this recipe.
                if (recipes.get(i).getName().equals(recipe.getName())) {

                    recipes.set(i, recipe);
                }
            }
            preferenceStoreInterface.savedRecipes().put(recipes);
        }
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }


    @Override
    public void refreshRecycler() {
        ingredientRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public int getRecipeId() {
        return recipe.getId();
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String getTitle() {
        if (recipe == null) return "";
        return recipe.getName();
    }

    @Override
    public String getImageUrl() {
        // Picks the first available image in this order: primary square image, the video's image
        // URL, first gallery image in square form, then in 16:9 form; each candidate goes through
        // GlideHelper.correctUrl, and null means none was found.
        if (recipe == null) return null;
        if (recipe.getPrimaryImage() != null && recipe.getPrimaryImage().getImageSquare() != null) {
            return GlideHelper.INSTANCE.correctUrl(recipe.getPrimaryImage().getImageSquare());
        } else if (recipe.getVideoResult() != null && recipe.getVideoResult().getVideo() != null && recipe.getVideoResult().getVideo().getImageUrl() != null) {
            return GlideHelper.INSTANCE.correctUrl(recipe.getVideoResult().getVideo().getImageUrl());
        } else if (recipe.getImages() != null && recipe.getImages().size() > 0 && recipe.getImages().get(0) != null && recipe.getImages().get(0).getImageSquare() != null) {
            return GlideHelper.INSTANCE.correctUrl(recipe.getImages().get(0).getImageSquare());
        } else if (recipe.getImages() != null && recipe.getImages().size() > 0 && recipe.getImages().get(0) != null && recipe.getImages().get(0).getImage16to9() != null) {
            return GlideHelper.INSTANCE.correctUrl(recipe.getImages().get(0).getImage16to9());
        } else {
            return null;
        }
    }

    public void deleteRecipe() {
        // Asks for confirmation first; only the positive button reports the deletion and posts the
        // empty-tab event.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage(R.string.delete_recipe_ingredients);

        alertDialogBuilder.setPositiveButton(R.string.delete, (dialog, which) -> {
            AnalyticsReportingUtil.reportShoppingListDeleteRecipe(getContext());
            deleteCurrentRecipe();
        });
        alertDialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        alertDialogBuilder.show();

    }

    private void deleteCurrentRecipe() {
        // The fragment removes nothing itself; it only posts the event carrying the recipe id on
        // the default EventBus.
        EventBus.getDefault().post(new PostRecipeTabEmptyEvent(recipe.getId()));
    }

    @Override
    public void onClick(int position) {

        // Negative positions, such as RecyclerView.NO_POSITION, are ignored.
        if (position < 0)
            return;
        // The last adapter row is the delete control, so a tap there opens the confirmation dialog
        // instead of toggling an ingredient.
        if (ingredientRecyclerAdapter.getItemCount() - 1 == position) {
            deleteRecipe();
            return;
        } else if (!ingredientsList.get(position).isSelected()) {
            ingredientsList.get(position).setSelected(true);

            ShoppingListHelper.toggleSelectionInPreferences(ingredientsList.get(position), getContext());


            // A fresh animator is installed on each selecting tap, with its counter back at 0; it
            // waits for the second onChangeFinished call, since the change animation started by
            // notifyItemChanged below typically finishes for both the old and the new view holder,
            // and only then reports and moves the ingredient to the bottom.
            ingredientListRecycler.setItemAnimator(new DefaultItemAnimator() {
                int k = 0;

                @Override
                public void onChangeFinished(RecyclerView.ViewHolder holder, boolean oldItem) {
                    if (++k == 2) {
                        AnalyticsReportingUtil.reportShoppingListDeactivate(getContext());
                        ingredientRecyclerAdapter.moveIngredientToBottom(position, linearLayoutManager);
                    }
                }

            });

        } else {
            // Deselecting clears the flag and toggles the preference entry back, then lets
            // ShoppingListHelper reorder the list through the adapter.
            ingredientsList.get(position).setSelected(false);
            AnalyticsReportingUtil.reportShoppingListActivate(getContext());

            ShoppingListHelper.toggleSelectionInPreferences(ingredientsList.get(position), getContext());
            ShoppingListHelper.orderSelectedItems(ingredientsList, ingredientRecyclerAdapter);

        }
        // Redraws the tapped row in every branch but the delete row; on selection this also starts
        // the change animation counted above.
        ingredientRecyclerAdapter.notifyItemChanged(position);
    }

    /**
     * Setting the string of the numberPersonsTextView to the current value of the numberPersons variable
     */
    private void refreshNumberPersonTextView() {
        if (numberPersons == 1) {
            personen = "Person";
        } else {
            personen = "Personen";
        }

        numberPersonsTextView.setText(getResources().getString(R.string.person_amount, String.valueOf(numberPersons), personen));
    }

    /**
     * Retrieving the number of persons for which the recipe is currently displayed
     * by accessing the recipe-object
     */
    private void getNumberPersons() {
        numberPersons = recipe.getPersons();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getIcon() {
        return 0;
    }
}
