/*
 * Callback that may move scheduled midrolls after a seek, given the playlist, direction and
 * millisecond positions.
 */
package de.seltato.videoplayer.plugins.midrolls;

import de.seltato.videoplayer.Playlist;
import de.seltato.videoplayer.interfaces.OnSeekbarChangedListener;

public interface OnMidrollReschedule {
    void onMidrollReschedule(Playlist playlist, OnSeekbarChangedListener.Direction direction, int fromMillisecond, int toMillisecond);
}
