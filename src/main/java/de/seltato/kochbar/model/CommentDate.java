/*
 * Holds a comment's date string from the JSON key "date" and converts it to a day.month.year form
 * for display.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommentDate implements Serializable {

    @SerializedName("date")
    protected String commentDate;

    public String getCommentDate() {
        return commentDate;
    }

    /**
     * A null date yields the fixed text "k.A.". Otherwise the text is parsed as yyyy-MM-dd and
     * printed as dd.MM.yyyy. Because parsing is non-lenient, a month of 13 or a February 30
     * throws, and the raw string comes back unchanged. Text after a valid date, such as a time
     * part, is ignored by parse. New formatters are made on every call, so no formatter state is
     * shared between calls.
     */
    public String getShortDate() {
        if (commentDate == null) return "k.A.";

        DateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN);
        inFormat.setLenient(false);

        DateFormat outFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
        outFormat.setLenient(false);

        try {
            return outFormat.format(inFormat.parse(commentDate));
        } catch (ParseException e) {
            return commentDate;
        }
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }
}
