package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

/**
 * One search suggestion: a recipe name offered while typing a search.
 */
public class SearchSuggestion {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
