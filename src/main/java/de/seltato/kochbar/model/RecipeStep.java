/*
 * Data object for one recipe step, filled from JSON by Gson. It carries the step text, its type,
 * its position and its images. The headline and the position counted without headlines have no
 * serialized name and are set through their setters. The string getters turn null into a stored ""
 * so callers never see null text.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Model class to hold all data for a single step
 */
public class RecipeStep implements Serializable {

    @SerializedName("id")
    protected int id;
    @SerializedName("type")
    protected String stepType;
    @SerializedName("text")
    protected String stepText;
    @SerializedName("pos")
    protected int postition;
    @SerializedName("images")
    protected List<RecipeImage> images;

    /**
     * Unannotated fields, which the methods here only read and write through their setters.
     */
    protected String headline;
    protected int stepPositionWithoutHeadlines;

    /**
     * Replaces a null type with "" through the setter, so the default sticks for later calls.
     */
    public String getStepType() {
        if(stepType == null) {
            setStepType("");
        }
        return stepType;
    }

    public void setStepType(String stepType) {
        this.stepType = stepType;
    }

    public String getStepText() {
        if(stepText == null) {
            setStepText("");
        }
        return stepText;
    }

    public void setStepText(String stepText) {
        this.stepText = stepText;
    }

    public int getId() {
        return id;
    }

    public String getHeadline() {
        if(headline == null) {
            setHeadline("");
        }
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    /**
     * Has no default, so this returns null until a list is parsed or assigned.
     */
    public List<RecipeImage> getImages() {
        return images;
    }

    public int getPostition() {
        return postition;
    }

    public void setPostition(int postition) {
        this.postition = postition;
    }

    public int getStepPositionWithoutHeadlines() {
        return stepPositionWithoutHeadlines;
    }

    public void setStepPositionWithoutHeadlines(int stepPositionWithoutHeadlines) {
        this.stepPositionWithoutHeadlines = stepPositionWithoutHeadlines;
    }
}
