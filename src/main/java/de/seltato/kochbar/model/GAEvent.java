/*
 * Gson fills all six fields from the annotated keys, and the getters of category, action, label,
 * value and comment serve AnalyticsEventReportable. Category, action, label and value have
 * setters, so a loaded event can be changed before it is reported, while id and comment stay as
 * read.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import de.seltato.reporting.interfaces.AnalyticsEventReportable;

import java.io.Serializable;

/**
 * An analytics event as defined in res/raw/gaevents.
 */
public class GAEvent implements AnalyticsEventReportable, Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("category")
    private String category;
    @SerializedName("action")
    private String action;
    @SerializedName("label")
    private String label;
    /**
     * A long that stays 0 when the key is absent, so a missing value and a zero report alike.
     */
    @SerializedName("value")
    private long value;
    @SerializedName("comment")
    private String comment;

    public String getId() {
        return id;
    }

    @Override
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    @Override
    public String getComment() {
        return comment;
    }
}
