package de.seltato.videoplayer.videos;

/**
 * Class representing the {@link ContentVideo} subclass for Widevine content.
 *
 * Keeps the first source set for each quality, so the initial URL stays
 * available after later calls to {@link #setSource(String, VideoQuality)} replace it.
 *
 */
public class WidevineContent extends ContentVideo{

    protected String originalSourceHQ;
    protected String originalSourceLQ;
    /**
     * Sets the video source for a certain quality setting.
     *
     * @param source
     *            is the URL of the video
     * @param quality
     *            for video's source
     */
    @Override
    public void setSource(String source, VideoQuality quality){
        super.setSource(source, quality);

        // Every quality other than HIGH is recorded as the low-quality original.
        if (quality.equals(VideoQuality.HIGH)) {
            // Only the first non-null source is kept. A null source leaves the slot open for a
            // later call.
            if (this.originalSourceHQ == null){
                originalSourceHQ = source;
            }
        } else {
            if (this.originalSourceLQ == null){
                originalSourceLQ = source;
            }
        }
    }

    public String getInitialSource(VideoQuality quality) {
        // Falls back to the other quality's first source. For example, if only LOW was ever set, a
        // HIGH query returns the LOW URL. Qualities other than HIGH and LOW get null.
        if (quality.equals(VideoQuality.HIGH)) {
            if(this.originalSourceHQ!= null) {
                return originalSourceHQ;
            } else if(this.originalSourceLQ!= null) {
                return originalSourceLQ;
            }
        } else if (quality.equals(VideoQuality.LOW)) {
            if(this.originalSourceLQ!= null) {
                return originalSourceLQ;
            } else if(this.originalSourceHQ!= null) {
                return originalSourceHQ;
            }
        }
        return null;
    }
}
