/*
 * Declares three preference keys through easydatastorelib's @Preference annotation, each exposed
 * as an ObjectEntry holding a list of recipes or ingredients. Data saved earlier is found by these
 * exact key strings, so changing one leaves that data unread.
 */
package de.seltato.kochbar.domain.store;

import com.lacronicus.easydatastorelib.ObjectEntry;
import com.lacronicus.easydatastorelib.Preference;

import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeIngredient;

import java.util.List;

public interface PreferenceStoreInterface {

    @Preference(value = "SAVED_REDIPES")
    ObjectEntry<List<Recipe>> savedRecipes();

    @Preference(value = "FAVOURITE_RECIPES_V2")
    ObjectEntry<List<Recipe>> favouriteRecipesv2();

    @Preference(value = "RECIPE_INGREDIENTS_V2")
    ObjectEntry<List<RecipeIngredient>> myIngredients();

}
