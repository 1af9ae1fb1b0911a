package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class to hold the parsed data of the server response when a recipe video is downloaded
 */
public class RecipeVideoResult implements Serializable {

    /**
     * The "url" key holds an object parsed as RecipeVideo, not a plain string.
     */
    @SerializedName("url")
    protected RecipeVideo video;

    public RecipeVideo getVideo() {
        return video;
    }

    public void setVideo(RecipeVideo video) {
        this.video = video;
    }
}
