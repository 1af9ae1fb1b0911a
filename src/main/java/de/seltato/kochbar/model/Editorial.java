/*
 * Editorial block holding a headline, a text, and lists of TopRecipe and RecipeVideo items, filled
 * by Gson from the keys shown. Fields are package-private, so other classes in this package can
 * read or set them directly as well as through the accessors. Lists missing from the JSON stay
 * null.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Editorial implements Serializable {

    /**
     * An int, so a missing "id" key leaves it 0 rather than null.
     */
    @SerializedName("id")
    int id;

    @SerializedName("headline")
    String editorialHeadline;

    @SerializedName("text")
    String editorialText;

    @SerializedName("recipes")
    List<TopRecipe> recipes;

    @SerializedName("videos")
    List<RecipeVideo> videos;

    public int getId() {
        return id;
    }

    public String getEditorialHeadline() {
        return editorialHeadline;
    }

    public String getEditorialText() {
        return editorialText;
    }

    public List<TopRecipe> getRecipes() {
        return recipes;
    }

    public List<RecipeVideo> getVideos() {
        return videos;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEditorialHeadline(String editorialHeadline) {
        this.editorialHeadline = editorialHeadline;
    }

    public void setEditorialText(String editorialText) {
        this.editorialText = editorialText;
    }

    public void setRecipes(List<TopRecipe> recipes) {
        this.recipes = recipes;
    }

    public void setVideos(List<RecipeVideo> videos) {
        this.videos = videos;
    }


}
