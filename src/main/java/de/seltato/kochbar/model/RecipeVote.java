/*
 * setId fills the field sent under "recipeId"; a rating never set goes out as 0.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body, serialized as {"recipeId": n, "rating": 1..5}.
 */
public class RecipeVote {

    @SerializedName("recipeId")
    private int id;
    @SerializedName("rating")
    private int rating;

    public void setId(int id) {
        this.id = id;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
