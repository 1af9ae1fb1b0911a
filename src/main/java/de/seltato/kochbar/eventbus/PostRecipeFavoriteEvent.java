/*
 * Event wrapping a FavoriteWithIdAndCount. Unlike the other events here, its payload field is
 * package-private and can be replaced through setFavObject.
 */
package de.seltato.kochbar.eventbus;

import de.seltato.kochbar.model.UserCookie.FavoriteWithIdAndCount;

public class PostRecipeFavoriteEvent {

    FavoriteWithIdAndCount favObject;

    public PostRecipeFavoriteEvent(FavoriteWithIdAndCount favObject) {
        this.favObject = favObject;
    }

    public FavoriteWithIdAndCount getFavObject() {
        return favObject;
    }

    public void setFavObject(FavoriteWithIdAndCount favObject) {
        this.favObject = favObject;
    }
}
