package de.seltato.videoplayer.videos;

import java.io.Serializable;

/**
 * Abstract class for base video
 */
public abstract class AbstractVideo implements Serializable {

    /**
     * The enum Pricing.
     */
    public enum Pricing {
        /**
         * Free pricing.
         */
        FREE,
        /**
         * Pay pricing.
         */
        PAY
    }

    /**
     * The constant TAG.
     */
    protected static final String TAG = "AbstractVideo";

    /**
     * The Serial version UID.
     */
    private static final long serialVersionUID = -2473482734199275175L;

    // ########## instance attributes ##########

    /**
     * The Ratio.
     */
    protected VideoRatio ratio;
    /**
     * The Source low quality.
     */
    protected String sourceLowQuality;
    /**
     * The Source high quality.
     */
    protected String sourceHighQuality;
    /**
     * The Duration.
     */
    protected int duration;
    /**
     * The Is controllable.
     */
    protected boolean isControllable;
    /**
     * The Is seekable.
     */
    protected boolean isSeekable;
    /**
     * The Title.
     */
    protected String title;
    /**
     * The Subtitle.
     */
    protected String subtitle;
    /**
     * The Pricing.
     */
    protected Pricing pricing;
    /**
     * The Pay status.
     */
    protected int payStatus;
    /**
     * The Ivw tag.
     */
    protected String ivwTag;
    /**
     * The Id.
     */
    protected String id;
    /**
     * The Is pausable.
     */
    protected boolean isPausable;

    /**
     * Is the video protected...
     */
    protected boolean isProtected;

    /**
     * Instantiates a new Abstract video.
     */
    public AbstractVideo() {
        // id and ivwTag start as "" and must never be set to null, because equals and hashCode
        // call them without a null check. ratio and pricing likewise must stay non-null for
        // hashCode.
        this.ratio = VideoRatio.AUTO_DETECT;
        this.duration = 0;
        this.isControllable = false;
        this.pricing = Pricing.FREE;
        this.payStatus = 0;
        this.id = "";
        this.ivwTag = "";
        this.isPausable = true;
    }

    /**
     * Is protected boolean.
     *
     * @return the boolean
     */
    public boolean isProtected() {
        return isProtected;
    }

    /**
     * Sets protected.
     */
    public void setProtected(boolean isProtected) {
        this.isProtected = isProtected;
    }

    // #################### getters / setters #################### //

    /**
     * The different Video quality settings, used in
     * {@link AbstractVideo#getSource(VideoQuality)} and {@link AbstractVideo
     * #setSource(String, VideoQuality)}
     */
    public enum VideoQuality {
        /**
         * High video quality.
         */
        HIGH,
        /**
         * Low video quality.
         */
        LOW
    }

    /**
     * Gets source quality.
     *
     * @param quality the quality
     * @return the source quality
     */
    public String getSource(VideoQuality quality) {
        // If exactly one source is set, that source is returned for either quality. If both are
        // null, the result is null.
        String sourceToReturn = "";
        if (sourceHighQuality == null || sourceLowQuality == null) {
            if (sourceLowQuality == null) {
                sourceToReturn = sourceHighQuality;
            } else if (sourceHighQuality == null) {
                sourceToReturn = sourceLowQuality;
            }
        } else {
            // quality must not be null once both sources are set, because switching on a null enum
            // throws.
            switch (quality) {
                case HIGH:
                    sourceToReturn = sourceHighQuality;
                    break;
                case LOW:
                    sourceToReturn = sourceLowQuality;
                    break;
                default:
                    break;
            }
        }

        return sourceToReturn;
    }

    /**
     * Sets source.
     *
     * @param source  the source
     * @param quality the quality
     */
    public void setSource(String source, VideoQuality quality) {
        // A null quality throws here. A null source clears that quality, so getSource then falls
        // back to the other one.
        switch (quality) {
            case HIGH:
                this.sourceHighQuality = source;
                break;
            case LOW:
                this.sourceLowQuality = source;
                break;
            default:
                break;
        }
    }

    /**
     * Gets ration.
     *
     * @return the ration
     */
    public VideoRatio getRatio() {
        return ratio;
    }

    /**
     * The different Ratio settings, used in {@link AbstractVideo#setRatio(VideoRatio)}.
     */
    public enum VideoRatio {
        /**
         * 16 to 9.
         */
        _16_9,
        /**
         * 4 to 3.
         */
        _4_3,
        /**
         * Auto detection / use video sizes.
         */
        AUTO_DETECT,
    }

    /**
     * Sets ratio.
     *
     * @param ratio the ratio
     */
    public void setRatio(VideoRatio ratio) {
        this.ratio = ratio;
    }

    /**
     * Gets duration.
     *
     * @return the duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Sets duration.
     *
     * @param duration the duration
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Is controllable boolean.
     *
     * @return the boolean
     */
    public boolean isControllable() {
        return isControllable;
    }

    /**
     * Sets controllable.
     *
     * @param isControllable the is controllable
     */
    public void setControllable(boolean isControllable) {
        this.isControllable = isControllable;
    }

    /**
     * Is seekable boolean.
     *
     * @return the boolean
     */
    public boolean isSeekable() {
        return isSeekable;
    }

    /**
     * Sets seekable.
     *
     * @param isSeekable the is seekable
     */
    public void setSeekable(boolean isSeekable) {
        this.isSeekable = isSeekable;
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gets subtitle.
     *
     * @return the subtitle
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Sets subtitle.
     *
     * @param subtitle the subtitle
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Gets pricing.
     *
     * @return the pricing
     */
    public Pricing getPricing() {
        return pricing;
    }

    /**
     * Sets pricing.
     *
     * @param pricing the pricing
     */
    public void setPricing(Pricing pricing) {
        this.pricing = pricing;
    }

    /**
     * Gets pay status.
     *
     * @return the pay status
     */
    public int getPayStatus() {
        return payStatus;
    }

    /**
     * Sets pay status.
     *
     * @param payStatus the pay status
     */
    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * Gets ivw tag.
     *
     * @return the ivw tag
     */
    public String getIvwTag() {
        return ivwTag;
    }

    /**
     * Sets ivw tag.
     *
     * @param ivwTag the ivw tag
     */
    public void setIvwTag(String ivwTag) {
        this.ivwTag = ivwTag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isPausable() {
        return isPausable;
    }

    public void setPausable(boolean isPausable) {
        this.isPausable = isPausable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AbstractVideo that = (AbstractVideo) o;

        // Every field is compared here. hashCode below uses only a subset of them, which still
        // gives equal objects equal hashes.
        if (isControllable != that.isControllable) {
            return false;
        }
        if (isSeekable != that.isSeekable) {
            return false;
        }
        if (payStatus != that.payStatus) {
            return false;
        }
        if (isPausable != that.isPausable) {
            return false;
        }
        if (isProtected != that.isProtected) {
            return false;
        }
        if (!id.equals(that.id)) {
            return false;
        }
        if (!ivwTag.equals(that.ivwTag)) {
            return false;
        }
        if (pricing != that.pricing) {
            return false;
        }
        if (ratio != that.ratio) {
            return false;
        }
        if (sourceHighQuality != null ? !sourceHighQuality.equals(that.sourceHighQuality) : that.sourceHighQuality != null) {
            return false;
        }
        if (sourceLowQuality != null ? !sourceLowQuality.equals(that.sourceLowQuality) : that.sourceLowQuality != null) {
            return false;
        }
        if (subtitle != null ? !subtitle.equals(that.subtitle) : that.subtitle != null) {
            return false;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // isPausable and isProtected are left out of the hash. They are still compared in equals.
        int result = ratio.hashCode();
        result = 31 * result + (sourceLowQuality != null ? sourceLowQuality.hashCode() : 0);
        result = 31 * result + (sourceHighQuality != null ? sourceHighQuality.hashCode() : 0);
        result = 31 * result + (isControllable ? 1 : 0);
        result = 31 * result + (isSeekable ? 1 : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + pricing.hashCode();
        result = 31 * result + payStatus;
        result = 31 * result + id.hashCode();
        result = 31 * result + ivwTag.hashCode();
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName()).append("{");
        sb.append("ratio=").append(this.ratio).append(" ");
        sb.append("sourceLowQuality=").append((null == this.sourceLowQuality) ? "null" : this.sourceLowQuality)
                .append(" ");
        sb.append("sourceHighQuality=").append((null == this.sourceHighQuality) ? "null" : this.sourceHighQuality)
                .append(" ");
        sb.append("isControllable=").append(this.isControllable).append(" ");
        sb.append("isSeekable=").append(this.isSeekable).append(" ");
        sb.append("title=").append(this.title).append(" ");
        sb.append("subtitle=").append(this.subtitle).append(" ");
        sb.append("pricing=").append(this.pricing).append(" ");
        sb.append("payStatus=").append(this.payStatus).append(" ");
        sb.append("id=").append(this.id).append(" ");
        sb.append("ivwTag=").append(this.ivwTag).append(" ");
        sb.append("isProtected=").append(this.isProtected).append(" ");
        sb.append("ivwTag=").append(this.ivwTag).append(" ");
        sb.append("isPausable=").append(this.isPausable).append("}");
        return sb.toString();
    }
}
