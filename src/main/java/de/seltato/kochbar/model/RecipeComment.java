/*
 * Write-only request body: it has setters only, and Gson reads the private fields directly. An
 * unset recipeId goes out as 0.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body, serialized as {"recipeId": n, "comment": text}.
 */
public class RecipeComment {

    @SerializedName("recipeId")
    private int recipeId;
    @SerializedName("comment")
    private String commentContent;

    public void setRecipeId(int recipeId) {
        this.recipeId = recipeId;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
