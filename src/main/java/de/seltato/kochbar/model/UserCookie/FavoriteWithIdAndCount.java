/*
 * Favourite entry for one recipe: its id, its favourite count and whether the user has marked it.
 * Identity rests on the recipe id alone, which lets the favourite lists in Login and Me find and
 * replace an entry by id even when its count or flag differs.
 */
package de.seltato.kochbar.model.UserCookie;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * Model class to hold the data of the favorite list of a user
 */
public class FavoriteWithIdAndCount implements Serializable {

    @SerializedName("recipe_id")
    private Integer recipeId;
    /**
     * Boxed Integer, so it can be null when the response omits it or an entry is built with only
     * an id.
     */
    @SerializedName("favor_count")
    private Integer favoriteCount;
    @SerializedName("favor")
    private boolean isFavorite;

    public boolean isFavorite() {
        return isFavorite;
    }

    public Integer getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(Integer recipeId) {
        this.recipeId = recipeId;
    }

    public Integer getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(Integer favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * Compares only recipe ids through Objects.equals, so entries with different counts or flags
     * are equal, and two entries with null ids are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof FavoriteWithIdAndCount) {
            if (Objects.equals(this.getRecipeId(), ((FavoriteWithIdAndCount) o).getRecipeId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hashes just the id, which matches equals; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(recipeId);
    }
}
