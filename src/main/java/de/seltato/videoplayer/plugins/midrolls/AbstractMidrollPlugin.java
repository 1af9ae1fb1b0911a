/*
 * Drives lazy loading of midroll ads from playback events. While content plays, each tick scans
 * the playlist over the next few seconds for an unprepared LazyMidroll. While a non-inventory
 * midroll that ends its ad chain is near its end, it walks back to the head of the chain and, if
 * that head is a RescheduledMidrollContainer, prepares the next container. When an inventory
 * midroll ending its chain is about to change, the next container is prepared at once and in
 * blocking mode. Preparation is posted to a Handler, marks the midroll as in preparation and hands
 * off to the subclass, while seeks go to an optional rescheduling strategy.
 */
package de.seltato.videoplayer.plugins.midrolls;

import android.os.Handler;

import de.seltato.utils.RTLiLog;
import de.seltato.videoplayer.Playlist;
import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.interfaces.OnSeekbarChangedListener;
import de.seltato.videoplayer.plugins.AbstractPlugin;
import de.seltato.videoplayer.videos.AbstractVideo;
import de.seltato.videoplayer.videos.AdVideo;
import de.seltato.videoplayer.videos.ContentVideo;
import de.seltato.videoplayer.videos.InventoryMidroll;
import de.seltato.videoplayer.videos.LazyMidroll;
import de.seltato.videoplayer.videos.Midroll;
import de.seltato.videoplayer.videos.RescheduledMidrollContainer;

public abstract class AbstractMidrollPlugin extends AbstractPlugin {
    /**
     * Seconds of lookahead: how far ahead content is scanned and how close to its end a midroll
     * must be before the next container is prepared.
     */
    private static final int CHECK_FOR_MIDROLLS_RANGE = 5;
    private final Playlist playlist;
    private Handler mHandler;
    private OnMidrollReschedule midrollStrategy;

    public AbstractMidrollPlugin(Playlist playlist) {
        this.playlist = playlist;
    }

    @Override
    public void onBeforeVideoChange(VideoState videoState) {
        // Inventory midrolls are skipped by tick and handled only here, just before the player
        // leaves them.
        if (videoState.getVideo() instanceof InventoryMidroll) {
            checkForFurtherMidrolls(videoState);
        }
    }

    @Override
    public void onVideoChanged(VideoState videoState) {
    }

    public void tick(VideoState videoState) {
        AbstractVideo video = videoState.getVideo();
        if (video instanceof ContentVideo) {
            checkContentForUpcomingMidroll(videoState);
        } else if (video instanceof Midroll && !(video instanceof InventoryMidroll)) {
            checkMidrollForUpcomingMidroll(videoState);
        }
    }

    public void setMidrollStrategy(OnMidrollReschedule midrollStrategy) {
        this.midrollStrategy = midrollStrategy;
    }

    @Override
    public void onSeekBarChanged(OnSeekbarChangedListener.Direction direction, int fromMillisecond, int toMillisecond) {
        // With no strategy set, seeking leaves the scheduled midrolls where they are.
        if (midrollStrategy != null) {
            midrollStrategy.onMidrollReschedule(playlist, direction, fromMillisecond, toMillisecond);
        }
    }

    /**
     * Checks if the current played Midroll is near to it's end.
     * If so, it checks if there are further Midrolls and prepares them
     * for playback.
     *
     * @param videoState Current Videostate of the Player
     */
    private void checkMidrollForUpcomingMidroll(VideoState videoState) {
        AdVideo midroll = (Midroll) videoState.getVideo();
        // Only the last ad in a chain triggers preparation; earlier ads return at once.
        if (midroll.hasNextAdVideo()) {
            return;
        }
        // Walks back to the head of the chain, since only the head can be a
        // RescheduledMidrollContainer that links to the next one.
        while (midroll.hasPreviousMidroll()) {
            midroll = midroll.getPreviousAdVideo();
        }
        if (midroll instanceof RescheduledMidrollContainer) {
            prepareNextMidrollContainer((RescheduledMidrollContainer) midroll, videoState, CHECK_FOR_MIDROLLS_RANGE, false);
        }
    }

    /**
     * This method gets triggered when an InventoryVideo finishes and is the last of
     * a row of InventoryVideos. It lazy loads further Midrolls.
     *
     * @param videoState Current Videostate of the Player
     */
    private void checkForFurtherMidrolls(VideoState videoState) {
        AdVideo midroll = (AdVideo) videoState.getVideo();
        if (midroll.hasNextAdVideo()) {
            return;
        }
        while (midroll.hasPreviousMidroll()) {
            midroll = midroll.getPreviousAdVideo();
        }
        if (midroll instanceof RescheduledMidrollContainer) {
            prepareNextMidrollContainer((RescheduledMidrollContainer) midroll, videoState, 0, true);
        }
    }

    private void prepareNextMidrollContainer(RescheduledMidrollContainer container, VideoState videoState, int offset, boolean blocking) {
        AbstractVideo video = videoState.getVideo();
        RTLiLog.d("VideoPlayerPlugin", "Checking: elapsed seconds: " + videoState.getElapsedSeconds() + " >= " + (video.getDuration() - offset));
        // With duration 30 and offset 5 this fires once 25 seconds have elapsed; inventory
        // midrolls pass regardless of time, matching the offset of 0 used for them.
        if (videoState.getElapsedSeconds() >= video.getDuration() - offset || video instanceof InventoryMidroll) {
            RescheduledMidrollContainer nextMidrollContainer = container.getNextRescheduledMidrollContainer();
            // The status flags keep later ticks from starting a second load of a container that is
            // finished, prepared or already loading.
            if (nextMidrollContainer != null && !nextMidrollContainer.isFinished() && !nextMidrollContainer.isPrepared() && !nextMidrollContainer.isInPreparation()) {
                prepareMidroll(nextMidrollContainer, videoState, blocking);
            }
        }
    }

    private void checkContentForUpcomingMidroll(VideoState videoState) {
        int currentSecond = videoState.getElapsedSeconds();
        // Checks one playlist position per second, so at second 100 it looks at 100 through 104
        // and starts only the first unprepared LazyMidroll found.
        for (int i = currentSecond; i < currentSecond + CHECK_FOR_MIDROLLS_RANGE; i++) {
            AbstractVideo video = playlist.getVideo(i);
            if (video instanceof LazyMidroll) {
                LazyMidroll lazyMidroll = (LazyMidroll) video;
                RTLiLog.d("VideoPlayerPlugin", "Checking Content for Upcomming Midroll (" + lazyMidroll.isFinished() + " / " + lazyMidroll.isPrepared() + " / " + lazyMidroll.isInPreparation() + " | finished / prepared / inpreparation)");
                if (!lazyMidroll.isFinished() && !lazyMidroll.isPrepared() && !lazyMidroll.isInPreparation()) {
                    // Stores the playlist second of the found midroll in the shared payload so the
                    // subclass can pass it on with the request.
                    videoState.getPayload().put("CURRENT_MIDROLL_CHECK_POSITION", i);
                    prepareMidroll(lazyMidroll, videoState, false);
                    return;
                }
            }
        }
    }

    private void prepareMidroll(final LazyMidroll lazyMidroll, final VideoState videoState, final boolean blocking) {
        // A Handler built here posts to the calling thread's looper, so the work runs after the
        // current tick returns rather than inside it.
        mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                RTLiLog.d("VideoPlayerPlugin", "Start preparing LazyMidroll");
                lazyMidroll.setInPreparation();
                prepareLazyMidroll(lazyMidroll, videoState, blocking);
            }
        });
    }

    /**
     * Subclasses load the ad for the given midroll; blocking is true only on the inventory path.
     */
    protected abstract void prepareLazyMidroll(final AbstractVideo lazyMidroll, final VideoState videoState, final boolean blocking);
}
