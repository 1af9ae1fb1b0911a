/*
 * A comment as read from JSON: ids, commentator nickname, image and voting, the text, a nested
 * CommentDate, and a count of answers. Answers themselves are not part of the parsed keys. They
 * live in commentAnswers, which app code fills through setCommentAnswers. Serializable, so nested
 * answers travel with the comment.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KochbarComment implements Serializable {

    @SerializedName("id")
    protected int commentId;

    @SerializedName("commentator_id")
    protected int commentatorId;

    @SerializedName("commentator_nickname")
    protected String commentatorNickname;

    @SerializedName("commentator_image")
    protected String commentatorImage;

    @SerializedName("commentator_voting")
    protected int commentatorVoting;

    @SerializedName("comment")
    protected String comment;

    @SerializedName("create_date")
    protected CommentDate date;

    @SerializedName("answers_count")
    protected int answersCount;

    /**
     * Has no SerializedName, so Gson matches it only by this field name.
     */
    protected List<KochbarComment> commentAnswers;

    /**
     * Gson uses this no-arg constructor, so the list starts empty rather than null after parsing;
     * setCommentAnswers(null) can still make it null.
     */
    public KochbarComment(){
        commentAnswers = new ArrayList<>();
    }

    public List<KochbarComment> getCommentAnswers() {
        return commentAnswers;
    }

    public void setCommentAnswers(List<KochbarComment> commentAnswers) {
        this.commentAnswers = commentAnswers;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getCommentatorId() {
        return commentatorId;
    }

    public String getCommentatorNickname() {
        return commentatorNickname;
    }

    public String getCommentatorImage() {
        return commentatorImage;
    }

    public int getCommentatorVoting() {
        return commentatorVoting;
    }

    public String getComment() {
        return comment;
    }

    public int getAnswersCount() {
        return answersCount;
    }

    /**
     * Based on the server's answers_count, not on commentAnswers. With a count of 3 and an empty
     * list, this still returns true.
     */
    public boolean hasAnswers() {
        return answersCount != 0;
    }

    public CommentDate getDate() {
        return date;
    }
}
