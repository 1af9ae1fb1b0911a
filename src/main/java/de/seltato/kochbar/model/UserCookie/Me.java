/*
 * Parsed response of the current-user request, holding the profile URL, the user, the image, the
 * terms-of-use state and the favourite list. The list starts empty and is edited in place. Entries
 * added here carry only a recipe id, and removal clears every entry with the given id.
 */
package de.seltato.kochbar.model.UserCookie;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Model class to hold the parsed data of the "Me" server request
 */
public class Me implements Serializable {

    @SerializedName("profile_url")
    private String profileUrl;
    @SerializedName("user")
    private User user;
    @SerializedName("user_image")
    private String userImage;
    @SerializedName("favorite_recipe_ids")
    private List<FavoriteWithIdAndCount> favoriteWithIdAndCounts;
    @SerializedName("agb")
    private Agb agb;

    /**
     * Starts with an empty favorites list
     */
    public Me() {
        favoriteWithIdAndCounts = new ArrayList<>();
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getUserImage() {
        return userImage;
    }


    public List<FavoriteWithIdAndCount> getFavoriteRecipeIds() {
        return favoriteWithIdAndCounts;
    }

    public void setFavoriteWithIdAndCounts(List<FavoriteWithIdAndCount> favoriteWithIdAndCount) {
        this.favoriteWithIdAndCounts = favoriteWithIdAndCount;
    }

    public Agb getAgb() {
        return agb;
    }

    public void setAgb(Agb agb) {
        this.agb = agb;
    }

    /**
     * Scans the whole list for the id and adds a new entry only when none matches. The new entry
     * has just the id set, so its count is null and its flag is false. An existing entry is left
     * as it is, and a null list makes this a no-op.
     */
    public void addRecipeToFavorites(Integer recipeId) {
        if (favoriteWithIdAndCounts == null) return;

        boolean isFavorite = false;
        if (favoriteWithIdAndCounts.size() != 0) {
            for (FavoriteWithIdAndCount favoriteWithIdAndCount : favoriteWithIdAndCounts) {
                if (recipeId != null && recipeId.equals(favoriteWithIdAndCount.getRecipeId())) {
                    isFavorite = true;
                }

            }
        }
        if (!isFavorite) {
            FavoriteWithIdAndCount favoriteWithIdAndCount = new FavoriteWithIdAndCount();
            favoriteWithIdAndCount.setRecipeId(recipeId);
            favoriteWithIdAndCounts.add(favoriteWithIdAndCount);
        }
    }

    /**
     * Removes every entry with the id. Stepping i back after each removal re-checks the element
     * that shifted into slot i, so ids [3, 3, 4] with 3 become [4] rather than [3, 4].
     */
    public void removeRecipeFromFavorites(Integer recipeId) {
        if (favoriteWithIdAndCounts == null || favoriteWithIdAndCounts.size() == 0) return;

        for (int i = 0; i < favoriteWithIdAndCounts.size(); i++) {
            if (recipeId != null && recipeId.equals(favoriteWithIdAndCounts.get(i).getRecipeId())) {
                favoriteWithIdAndCounts.remove(i);
                i--;
            }
        }
    }
}
