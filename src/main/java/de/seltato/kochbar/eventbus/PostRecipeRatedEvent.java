/*
 * Event carrying a recipe id and its number of ratings. The constructor takes the count first and
 * the id second.
 */
package de.seltato.kochbar.eventbus;

public class PostRecipeRatedEvent {

    private int numberOfRatings;

    private int recipeId;

    public PostRecipeRatedEvent(int numberOfRatings, int recipeId) {
        this.recipeId = recipeId;
        this.numberOfRatings = numberOfRatings;
    }

    public int getNumberOfRatings() {
        return numberOfRatings;
    }

    public int getRecipeId() {
        return recipeId;
    }
}
