package de.seltato.videoplayer.videos;

/**
 * The type Content video.
 */
public class ContentVideo extends AbstractVideo {
    /**
     * Instantiates a new Content video.
     */
    public ContentVideo() {
        // Content videos start out controllable and seekable, unlike the base class where both are
        // false.
        this.setControllable(true);
        this.setSeekable(true);
    }
}
