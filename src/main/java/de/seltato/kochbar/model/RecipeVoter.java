/*
 * One read-only row filled by Gson. The JSON "image" key lands in imageUrl, the date stays a
 * parsed PublishDate, and a missing rating reads as 0.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

/**
 * One rating of a recipe, as listed in all ratings.
 */
public class RecipeVoter {

    @SerializedName("date")
    private PublishDate date;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("image")
    private String imageUrl;
    @SerializedName("rating")
    private int rating;

    public PublishDate getDate() {
        return date;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getRating() {
        return rating;
    }
}
