/*
 * Wraps the "results" array of a comment response as KochbarComment objects. The list is null when
 * the key is absent.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentResult {

    @SerializedName("results")
    protected List<KochbarComment> comments;

    public List<KochbarComment> getComments() {
        return comments;
    }

    public void setComments(List<KochbarComment> comments) {
        this.comments = comments;
    }
}
