/*
 * Callback that receives one RecipeIngredient each time an ingredient is added.
 */
package de.seltato.kochbar.domain.interfaces;

import de.seltato.kochbar.model.RecipeIngredient;

public interface OnIngredientAddListener {

    void onItemAdded(RecipeIngredient item);
}
