/*
 * Data object for a featured recipe entry: its own id, a headline and a teaser text, plus the full
 * nested recipe. Gson fills it from JSON, and the setters let code build one by hand.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class to hold the data about top recipes
 */
public class TopRecipe implements Serializable {
    @SerializedName("id")
    int id;
    @SerializedName("headline")
    String topRecipeHeadline;
    @SerializedName("text")
    String topRecipeText;
    /**
     * Nested recipe object, parsed with the same mapping as any other recipe.
     */
    @SerializedName("recipe")
    Recipe recipe;

    public int getId() {
        return id;
    }

    public String getTopRecipeHeadline() {
        return topRecipeHeadline;
    }

    public String getTopRecipeText() {
        return topRecipeText;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTopRecipeHeadline(String topRecipeHeadline) {
        this.topRecipeHeadline = topRecipeHeadline;
    }

    public void setTopRecipeText(String topRecipeText) {
        this.topRecipeText = topRecipeText;
    }

    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }
}
