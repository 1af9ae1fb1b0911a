package de.seltato.videoplayer.videos;

import de.seltato.utils.RTLiLog;

/**
 * Class representing the {@link AbstractVideo} subclass for a live stream.
 * 
 * <p><b>Attention:</b>
 * A {@link Livestream} has no fixed duration; it is always -1
 * and calls to {@link #setDuration(int)} are ignored.
 * 
 */
public class Livestream extends AbstractVideo {

    public Livestream() {
        // Calls the superclass directly because this class's setDuration is a no-op; this is the
        // only place the -1 gets stored.
        super.setDuration(-1);
        setControllable(true);
    }

    @Override
    public int getDuration() {
        return super.getDuration();
    }

    /**
     * You should not set a duration on a {@link Livestream}.
     * 
     * @param milliSeconds
     *            which will be ignored in favor of -1.
     */
    @Override
    public void setDuration(int milliSeconds) {
        // Only logs a warning; the stored duration stays -1.
        RTLiLog.w("AbstractVideo",
                "You can not set a duration on a livestream object - Ignoring this call!");
    }

}
