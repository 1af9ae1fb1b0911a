/*
 * Event carrying a tab position, fixed at construction and read through getTabPosition.
 */
package de.seltato.kochbar.eventbus;

public class ShoppingListClickEvent {

    private int tabPosition;

    public ShoppingListClickEvent(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public int getTabPosition() {
        return tabPosition;
    }
}
