/*
 * Copies a LazyMidroll's state into a new object and adds two things: the original time and a link
 * to a following container. The links form a singly linked chain that ends at null. equals and
 * hashCode include both added fields, so comparing or hashing one container recursively covers
 * every container after it in the chain.
 */
package de.seltato.videoplayer.videos;

/**
 * A copy of a {@link LazyMidroll} that remembers its original time
 * and can be linked to the next {@link RescheduledMidrollContainer}.
 *
 */
public class RescheduledMidrollContainer extends LazyMidroll{
    
    /**
     * Next container in the chain; null marks the last one, which is what
     * hasNextRescheduledMidrollContainer tests.
     */
    private RescheduledMidrollContainer nextRescheduledMidrollContainer;
    
    /**
     * Stays 0 until setOriginalTime is called, since the constructor does not set it.
     */
    private int originalTime;

    /**
     * Reads every inherited field from the given midroll once. Later changes to that midroll do
     * not reach this container, but objects such as the opener and closer are shared references.
     */
    public RescheduledMidrollContainer(LazyMidroll midroll) {
        super.inPreparation = midroll.isInPreparation();
        super.isPrepared = midroll.isPrepared();
        super.opener = midroll.getOpener();
        super.closer = midroll.getCloser();
        super.isFinished = midroll.isFinished();
        super.destination = midroll.getDestination();
        super.nextAdVideo = midroll.getNextAdVideo();
        super.previousAdVideo = midroll.getPreviousAdVideo();
        super.ratio = midroll.getRatio();
        super.duration = midroll.getDuration();
        super.sourceLowQuality = midroll.getSource(VideoQuality.LOW);
        super.sourceHighQuality = midroll.getSource(VideoQuality.HIGH);
        super.isControllable = midroll.isControllable();
        super.isSeekable = midroll.isSeekable();
        super.title = midroll.getTitle();
        super.subtitle = midroll.getSubtitle();
        super.pricing = midroll.getPricing();
        super.payStatus = midroll.getPayStatus();
        super.id = midroll.getId();
        super.ivwTag = midroll.getIvwTag();
    }
    
    public int getOriginalTime() {
        return originalTime;
    }

    public void setOriginalTime(int originalTime) {
        this.originalTime = originalTime;
    }
    
    public RescheduledMidrollContainer getNextRescheduledMidrollContainer() {
        return nextRescheduledMidrollContainer;
    }

    public void setNextRescheduledMidrollContainer(
            RescheduledMidrollContainer nextRescheduledMidrollContainer) {
        this.nextRescheduledMidrollContainer = nextRescheduledMidrollContainer;
    }
    
    public boolean hasNextRescheduledMidrollContainer(){
        if(nextRescheduledMidrollContainer!=null){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RescheduledMidrollContainer)) return false;
        if (!super.equals(o)) return false;

        RescheduledMidrollContainer container = (RescheduledMidrollContainer) o;

        if (originalTime != container.originalTime) return false;
        // Recurses into the next container's equals, so two containers are equal only if their
        // whole remaining chains match.
        if (nextRescheduledMidrollContainer != null ? !nextRescheduledMidrollContainer.equals(container.nextRescheduledMidrollContainer) : container.nextRescheduledMidrollContainer != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + originalTime;
        // Also recurses down the chain, consistent with equals, so changing a later link changes
        // this hash.
        result = 31 * result + (nextRescheduledMidrollContainer != null ? nextRescheduledMidrollContainer.hashCode() : 0);
        return result;
    }
}
