/*
 * Keeps the shopping list, which is stored in the default SharedPreferences through a
 * PreferenceStoreInterface built with easydatastorelib, in step with what the user does in the
 * list. An ingredient with recipe id 0 is one of the user's own and lives in myIngredients. Any
 * other id points to a recipe in savedRecipes, and the ingredient is found there by recipe id and
 * then by name. Each private step builds a new store, reads the list, changes it in place and
 * writes it back. The public remove and toggle methods call both the own-ingredient step and the
 * recipe step, and the recipe-id check lets only one of them act.
 */
package de.seltato.kochbar.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.lacronicus.easydatastorelib.DatastoreBuilder;

import de.seltato.kochbar.domain.store.PreferenceStoreInterface;
import de.seltato.kochbar.eventbus.PostRecipeTabEmptyEvent;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeIngredient;
import de.seltato.kochbar.ui.adapter.ClickableIngredientsRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Helper class for Shopping List
 * Gives methods to select, remove and toggle the selected state of an ingredient
 */
public class ShoppingListHelper {
    ShoppingListHelper(){}

    public static void orderSelectedItems(List<RecipeIngredient> shoppingListIngredients, ClickableIngredientsRecyclerAdapter myPurchaseAdapter) {
        // Sorts by RecipeIngredient's natural order in place, then tells the adapter to redraw,
        // since the adapter is expected to show this same list.
        Collections.sort(shoppingListIngredients);

        myPurchaseAdapter.notifyDataSetChanged();
    }

    public static void removeItemFromPreferences(RecipeIngredient ingredient, Context context){
        removeIngredientInRecipes(ingredient, context);
        removeIngredientInOwnIngredients(ingredient, context);
    }
    public static void removeItemFromPreferencesInMYPurchase(RecipeIngredient ingredient, Context context){
        removeIngredientInRecipesInMyPurchase(ingredient, context);
        removeIngredientInOwnIngredients(ingredient, context);
    }

    public static void removeAllItemsInOwnIngredients(Context context){

        PreferenceStoreInterface store =
                new DatastoreBuilder(PreferenceManager.getDefaultSharedPreferences(context))
                        .create(PreferenceStoreInterface.class);

        // Storing null clears the whole own-ingredient list rather than writing an empty one.
        store.myIngredients().put(null);
    }

    /**
     * Only selected entries are removed, each through its own read-modify-write of the
     * preferences.
     */
    public static void removeClickedItems(List<RecipeIngredient> ingredients, Context context) {
        for(RecipeIngredient ingredient : ingredients){
            if(ingredient.isSelected()) {
                removeItemFromPreferences(ingredient, context);
            }
        }
    }

    public static void toggleSelectionInPreferences(RecipeIngredient item, Context context){
        selectIngredientInOwnIngredients(item, context);
        selectIngredientInRecipes(item, context);
    }

    private static void removeIngredientInRecipes(RecipeIngredient ingredient, Context context){

        PreferenceStoreInterface store =
                new DatastoreBuilder(PreferenceManager.getDefaultSharedPreferences(context))
                        .create(PreferenceStoreInterface.class);

        List<Recipe> recipes = store.savedRecipes().get();

        List<Recipe> newRecipeList = new ArrayList<>();

        // Own ingredients (id 0) are handled by removeIngredientInOwnIngredients, and savedRecipes
        // is then not rewritten.
        if (ingredient.getRecipeId() != 0) {
            for(Recipe recipe : recipes){
                if(recipe.getId() == ingredient.getRecipeId()){
                    // After a removal, i is stepped back so the element moved into slot i is
                    // checked too. Every ingredient with a matching name goes: two "Salz" entries
                    // in the recipe are both removed.
                    for(int i = 0; i < recipe.getIngredients().size(); i++){
                        if(recipe.getIngredients().get(i).getName().equals(ingredient.getName())){

                            recipe.getIngredients().remove(i);
                            i--;
                        }
                    }
                }
                // Every recipe is kept here, even one left with no ingredients. The MyPurchase
                // variant below drops it instead.
                newRecipeList.add(recipe);
            }

            store.savedRecipes().put(newRecipeList);
        }
    }
    private static void removeIngredientInRecipesInMyPurchase(RecipeIngredient ingredient, Context context){

        PreferenceStoreInterface store =
                new DatastoreBuilder(PreferenceManager.getDefaultSharedPreferences(context))
                        .create(PreferenceStoreInterface.class);

        List<Recipe> recipes = store.savedRecipes().get();

        List<Recipe> newRecipeList = new ArrayList<>();

        if (ingredient.getRecipeId() != 0) {
            for(Recipe recipe : recipes){
                boolean addIngredient = true;
                if(recipe.getId() == ingredient.getRecipeId()){
                    for(int i = 0; i < recipe.getIngredients().size(); i++){
                        if(recipe.getIngredients().get(i).getName().equals(ingredient.getName())){

                            recipe.getIngredients().remove(i);
                            i--;

                            // a recipe without ingredients is dropped from the shopping list
                            if(recipe.getIngredients() != null && recipe.getIngredients().size() == 0) {
                                addIngredient = false;
                                EventBus.getDefault().post(new PostRecipeTabEmptyEvent(recipe.getId()));
                            }
                        }
                    }
                }

                if(addIngredient){
                    newRecipeList.add(recipe);
                }
            }

            store.savedRecipes().put(newRecipeList);
        }
    }

    private static void removeIngredientInOwnIngredients(RecipeIngredient ingredient, Context context) {

        PreferenceStoreInterface store =
                new DatastoreBuilder(PreferenceManager.getDefaultSharedPreferences(context))
                        .create(PreferenceStoreInterface.class);

        // The list is read even for recipe ingredients. It is only changed and written when the id
        // is 0.
        List<RecipeIngredient> ownIngredients = store.myIngredients().get();

        if (ingredient.getRecipeId() == 0) {

            for (int i = 0; i < ownIngredients.size(); i++) {
                if (ownIngredients.get(i).getName().equals(ingredient.getName())) {

                    ownIngredients.remove(i);
                    i--;
                    // Writes back after each removal, so two matches cause two writes of the same
                    // list.
                    store.myIngredients().put(ownIngredients);
                }
            }
        }
    }

    private static void selectIngredientInOwnIngredients(RecipeIngredient ingredient, Context context){

        PreferenceStoreInterface store =
                new DatastoreBuilder(PreferenceManager.getDefaultSharedPreferences(context))
                        .create(PreferenceStoreInterface.class);

        List<RecipeIngredient> ownIngredients = store.myIngredients().get();

        if (ingredient.getRecipeId() == 0) {

            for (int i = 0; i < ownIngredients.size(); i++) {
                if (ownIngredients.get(i).getName().equals(ingredient.getName())) {

                    // Flips the flag of every entry with a matching name, so duplicates keep their
                    // relative states.
                    if(ownIngredients.get(i).isSelected()){

                        ownIngredients.get(i).setSelected(false);

                    }else{

                        ownIngredients.get(i).setSelected(true);
                    }
                    store.myIngredients().put(ownIngredients);
                }
            }
        }
    }

    private static void selectIngredientInRecipes(RecipeIngredient ingredient, Context context) {

        PreferenceStoreInterface store =
                new DatastoreBuilder(PreferenceManager.getDefaultSharedPreferences(context))
                        .create(PreferenceStoreInterface.class);

        List<Recipe> recipes = store.savedRecipes().get();

                List<Recipe> newRecipeList = new ArrayList<>();

                // Names match only inside the recipe with the same id, so an ingredient shared by
                // two recipes is toggled in one only.
                if (ingredient.getRecipeId() != 0) {
                    for (Recipe recipe : recipes) {

                        if (recipe.getId() == ingredient.getRecipeId()) {
                            for (int i = 0; i < recipe.getIngredients().size(); i++) {
                                if (recipe.getIngredients().get(i).getName().equals(ingredient.getName())) {

                                    if(recipe.getIngredients().get(i).isSelected()){

                                        recipe.getIngredients().get(i).setSelected(false);

                                    }else{

                                        recipe.getIngredients().get(i).setSelected(true);
                                    }
                                }
                            }
                        }
                        // Every recipe is written back, changed or not, so the stored order stays
                        // the same.
                        newRecipeList.add(recipe);
                    }

                    store.savedRecipes().put(newRecipeList);
                }

    }

}
