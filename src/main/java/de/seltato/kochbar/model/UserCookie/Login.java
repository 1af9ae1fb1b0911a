/*
 * Parsed login response, holding the session cookie, the profile data, the success flag with an
 * error message and number, and the user's favourite list. The constructor starts the list empty,
 * and the two methods then edit it in place. addRecipeToFavorites relies on FavoriteWithIdAndCount
 * equality by recipe id, so adding an entry for a known recipe replaces the old entry.
 * removeRecipeFromFavorites drops at most one entry per call.
 */
package de.seltato.kochbar.model.UserCookie;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Model class to hold the parsed data of the login process
 */
public class Login implements Serializable {

    @SerializedName("cookie")
    private String cookie;
    @SerializedName("profile_url")
    private String profileUrl;
    @SerializedName("success")
    private boolean success;
    @SerializedName("errormessage")
    private String errormessage;
    @SerializedName("user_image")
    private String userImage;
    @SerializedName("errornumber")
    private int errornumber;
    /**
     * Favourite entries keyed by recipe id; they are read through getFavoriteRecipeIds, which
     * returns this list itself so that callers see later edits.
     */
    @SerializedName("favorite_recipe_ids")
    private List<FavoriteWithIdAndCount> favoriteWithIdAndCounts;
    @SerializedName("user")
    private User user;

    /**
     * Starts with an empty favorites list
     */
    public Login() {
        // Gives the list a non-null start, so adding before any list has been set works on an
        // empty list.
        favoriteWithIdAndCounts = new ArrayList<>();
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrormessage() {
        return errormessage;
    }

    public void setErrormessage(String errormessage) {
        this.errormessage = errormessage;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public int getErrornumber() {
        return errornumber;
    }

    public void setErrornumber(int errornumber) {
        this.errornumber = errornumber;
    }

    public List<FavoriteWithIdAndCount> getFavoriteRecipeIds() {
        return favoriteWithIdAndCounts;
    }

    public void setFavoriteWithIdAndCounts(List<FavoriteWithIdAndCount> favoriteWithIdAndCount) {
        this.favoriteWithIdAndCounts = favoriteWithIdAndCount;
    }

    /**
     * Expects a non-null list. Because contains and equals match on recipe id, an entry for a
     * known recipe takes the old entry's place and moves to the end: for ids [5, 7], adding a new
     * entry for 5 gives [7, 5] with the new count and flag. An unknown id is appended.
     */
    public void addRecipeToFavorites(FavoriteWithIdAndCount favoriteWithIdAndCount) {
        if (favoriteWithIdAndCounts.contains(favoriteWithIdAndCount)) {
            for (int i = 0; i < favoriteWithIdAndCounts.size(); i++) {
                if (favoriteWithIdAndCounts.get(i).equals(favoriteWithIdAndCount)) {
                    favoriteWithIdAndCounts.remove(i);
                    favoriteWithIdAndCounts.add(favoriteWithIdAndCount);
                    return;
                }
            }
        } else {
            favoriteWithIdAndCounts.add(favoriteWithIdAndCount);
        }
    }

    /**
     * Returns right after the first entry whose id matches, so any later duplicate stays. A null
     * id or an empty or null list leaves everything unchanged.
     */
    public void removeRecipeFromFavorites(Integer recipeId) {
        if (favoriteWithIdAndCounts == null || favoriteWithIdAndCounts.size() == 0) return;

        for (int i = 0; i < favoriteWithIdAndCounts.size(); i++) {
            if (recipeId != null && recipeId.equals(favoriteWithIdAndCounts.get(i).getRecipeId())) {
                favoriteWithIdAndCounts.remove(i);
                return;
            }
        }

    }
}
