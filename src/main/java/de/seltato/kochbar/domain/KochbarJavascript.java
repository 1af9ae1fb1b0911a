/*
 * Declares two operations: upload a photo by URL and add a named shopping list.
 */
package de.seltato.kochbar.domain;

public interface KochbarJavascript {

    void uploadPhoto(String url);

    void addShoppingList(String name, String ingredients);
}
