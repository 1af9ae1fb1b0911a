package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model class for the server answer with similar recipes or tips.
 */
public class SimilarRecipe {

    @SerializedName("results")
    private List<Recipe> results;

    public List<Recipe> getResults() {
        return results;
    }
}
