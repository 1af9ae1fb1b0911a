/*
 * Holds a publish date string from the key "date" and converts it for display.
 */
package de.seltato.kochbar.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PublishDate implements Serializable {

    @SerializedName("date")
    private String date;

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Same conversion as CommentDate: yyyy-MM-dd is parsed non-leniently and printed as
     * dd.MM.yyyy. Here, though, null gives an empty string, and a parse failure is logged before
     * the raw text is returned. Text after a valid date is ignored by parse.
     */
    public String getShortDate() {
        if (date == null) return "";

        DateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN);
        inFormat.setLenient(false);

        DateFormat outFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
        outFormat.setLenient(false);

        try {
            return outFormat.format(inFormat.parse(date));
        } catch (ParseException e) {
            Log.e("error", "could not parse date");
            return date;
        }
    }
}
