package de.seltato.videoplayer.interfaces;

/**
 * Interface definition for a callback to be invoked when the progress bar was changed manually.
 */
public interface OnSeekbarChangedListener {
    enum Direction {BACKWARDS, FORWARD}
    ;

    /**
     * Reports a manual seek; the target position is given both as a percentage and in seconds.
     */
    void onSeekbarChangedManually(Direction direction, int targetPercent, int targetSeconds);
}
