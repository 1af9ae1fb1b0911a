package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model class to hold the parsed data of the server response when a list of voters is downloaded
 */
public class RecipeVoteResult {
    /**
     * Voters arrive under "results", and both fields stay null if their key is missing. Unlike
     * RecipeResult, this class is not Serializable.
     */
    @SerializedName("results")
    protected List<RecipeVoter> recipeVoter;
    @SerializedName("meta")
    protected Meta meta;

    public List<RecipeVoter> getRecipeVoter() {
        return recipeVoter;
    }

    public void setRecipeVoter(List<RecipeVoter> voter) {
        this.recipeVoter = voter;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }
}
