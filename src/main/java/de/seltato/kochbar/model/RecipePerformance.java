/*
 * Data object for a recipe's rating, vote, call, comment and favourite counts as parsed from JSON
 * by Gson. The rating is stored as a float but read back as an int.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class to hold the performance parameters of a recipe
 */
public class RecipePerformance implements Serializable {

    @SerializedName("rating")
    protected float rating;
    @SerializedName("votes")
    private int votes;
    @SerializedName("calls")
    private int calls;
    @SerializedName("comments")
    protected int comments;
    @SerializedName("favs")
    private int favs;

    /**
     * Two setRating overloads exist, and the int one is widened to float on assignment.
     */
    public void setRating(float rating) {
        this.rating = rating;
    }

    /**
     * Casts toward zero, so a stored rating of 4.7 is returned as 4 and any fraction is dropped.
     */
    public int getRating() {
        return (int)rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public int getCalls() {
        return calls;
    }

    public void setCalls(int calls) {
        this.calls = calls;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getFavs() {
        return favs;
    }

    public void setFavs(int favs) {
        this.favs = favs;
    }
}
