/*
 * Holds the search parameters that a search response echoes back: the query, the included and
 * excluded terms, and the suggested includes and excludes. Gson fills it, and it offers only
 * getters. Each list stays null when its key is absent.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model class to hold the parsed data of the search results
 */
public class Search {
    @SerializedName("query")
    private String query;
    @SerializedName("includes")
    private List<String> includes;
    @SerializedName("excludes")
    private List<String> excludes;
    /**
     * Suggested terms are kept separate from the applied includes and excludes.
     */
    @SerializedName("suggested_includes")
    private List<String> suggestedIncludes;
    @SerializedName("suggested_excludes")
    private List<String> suggestedExcludes;

    public String getQuery() {
        return query;
    }

    public List<String> getIncludes() {
        return includes;
    }

    public List<String> getExcludes() {
        return excludes;
    }

    public List<String> getSuggestedIncludes() {
        return suggestedIncludes;
    }

    public List<String> getSuggestedExcludes() {
        return suggestedExcludes;
    }
}
