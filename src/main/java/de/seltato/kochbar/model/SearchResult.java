/*
 * Top-level object for a parsed search response. It combines paging metadata, the echoed search
 * parameters, the list of matching recipes and an editorial block. Gson fills each field from its
 * key, and any missing part stays null.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model class for the search result
 */
public class SearchResult {
    @SerializedName("meta")
    private Meta meta;
    @SerializedName("search")
    private Search search;
    @SerializedName("results")
    private List<Recipe> results;
    /**
     * Mapped from the "editorial" key; it is null when the response has none.
     */
    @SerializedName("editorial")
    private Editorial editorial;

    public Meta getMeta() {
        return meta;
    }

    public Search getSearch() {
        return search;
    }

    public List<Recipe> getResults() {
        return results;
    }

    public Editorial getEditorial() {
        return editorial;
    }

    public void setSearch(Search search) {
        this.search = search;
    }

    public void setResults(List<Recipe> results) {
        this.results = results;
    }

    public void setEditorial(Editorial editorial) {
        this.editorial = editorial;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }
}
