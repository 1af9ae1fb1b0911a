/*
 * Wraps the list of compilations that Gson reads from the "compilations" key of a response.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Results {
    @SerializedName("compilations")
    List<Compilation> results;

    public List<Compilation> getResults()
    {
        return results;
    }

    public void setResults(List<Compilation> results){
        this.results = results;
    }
}
