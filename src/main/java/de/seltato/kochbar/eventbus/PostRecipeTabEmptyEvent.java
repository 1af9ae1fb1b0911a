/*
 * Event carrying only a recipe id, fixed at construction and read through getRecipeId.
 */
package de.seltato.kochbar.eventbus;

public class PostRecipeTabEmptyEvent {

    private int recipeId;

    public PostRecipeTabEmptyEvent(int recipeId) {
        this.recipeId = recipeId;
    }

    public int getRecipeId() {
        return recipeId;
    }
}
