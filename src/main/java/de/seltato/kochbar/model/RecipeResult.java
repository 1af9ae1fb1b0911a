package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Model class to hold the data of the servers answer when a list of recipes is downloaded
 */
public class RecipeResult implements Serializable {
    /**
     * No defaults are set, so both fields stay null when the response lacks their key.
     */
    @SerializedName("results")
    private List<Recipe> recipeResults;
    @SerializedName("meta")
    private Meta meta;

    public List<Recipe> getRecipeResults() {
        return recipeResults;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setRecipeResults(List<Recipe> recipeResults) {
        this.recipeResults = recipeResults;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }
}
