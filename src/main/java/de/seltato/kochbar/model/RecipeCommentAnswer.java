package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for answering a comment, serialized as {"commentId": n, "comment": text}.
 */
public class RecipeCommentAnswer {

    @SerializedName("commentId")
    private int commentId;
    @SerializedName("comment")
    private String commentContent;

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
