/*
 * Request body with one recipe id under "recipeId". An unset id is written as 0.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

public class RecipeFavoritePost {

    @SerializedName("recipeId")
    private int recipeId;

    public void setRecipeId(int recipeId) {
        this.recipeId = recipeId;
    }
}
