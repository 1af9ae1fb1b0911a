/*
 * Event carrying a pager position as an int, set once in the constructor.
 */
package de.seltato.kochbar.eventbus;

public class PagerAnimationEvent {

    private int position;

    public PagerAnimationEvent(int position) {

        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
