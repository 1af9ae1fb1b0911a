/*
 * Gson fills id, video_url, image_url and video_name into four read-only fields. The URLs stay
 * plain strings as received, and a missing id reads as 0. Serializable lets the video be written
 * along with a Serializable holder.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class for a recipe video.
 */
public class RecipeVideo implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("video_name")
    private String videoName;

    public int getId() {
        return id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoName() {
        return videoName;
    }
}
