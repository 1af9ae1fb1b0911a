/*
 * Hosts an Android MediaPlayer on this SurfaceView, plays the current video's source at the
 * selected quality, and reports loading, progress, completion and errors to registered listeners.
 * Playback starts in surfaceCreated or changeVideo: either one builds a fresh player, sets its
 * data source and calls prepareAsync. onPrepared, or fakeCompletion for inventory fake URLs, then
 * runs onPreparedAction, which measures the ratio and either starts playback or reports
 * completion. start applies any pending seek, starts the player and schedules a once-per-second
 * progress tick on mProgressHandler. The shared flags isPrepared, isFinished, isFakeState,
 * isBlocked and isDisabled decide which calls take effect, and setVideoPlayerConfig must be called
 * before setVideo or onPause.
 */
package de.seltato.videoplayer;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;

import de.seltato.utils.RTLiLog;
import de.seltato.videoplayer.interfaces.OnLoadListener;
import de.seltato.videoplayer.interfaces.OnProgressChangedListener;
import de.seltato.videoplayer.interfaces.OnQualityChangedListener;
import de.seltato.videoplayer.interfaces.OnSurfaceDelegateListener;
import de.seltato.videoplayer.interfaces.OnVideoPlayerErrorListener;
import de.seltato.videoplayer.plugins.reporting.VideoError;
import de.seltato.videoplayer.utils.Utils;
import de.seltato.videoplayer.videos.AbstractVideo;
import de.seltato.videoplayer.videos.AbstractVideo.VideoQuality;
import de.seltato.videoplayer.videos.AbstractVideo.VideoRatio;
import de.seltato.videoplayer.videos.Livestream;

import java.io.IOException;

public class VideoSurface extends AbstractSurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener {

    public static final String TAG = "VideoSurface";
    /**
     * Delay both before the first progress tick and between ticks of progressRunnable.
     */
    public static final long PROGRESS_TICK_MS = 1000;

    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;

    private OnSurfaceDelegateListener onSurfaceChangedListener;
    private OnProgressChangedListener mProgressCallback;
    private VideoPlayerConfig videoPlayerConfig;

    private Runnable progressRunnable;
    private Handler mProgressHandler;
    private ProgressDialog progressDialog;

    private OnVideoPlayerErrorListener onVideoPlayerErrorListener;
    private OnLoadListener onLoadListener;
    private VideoQuality quality;
    private OnQualityChangedListener onQualityChangedListener;
    private boolean autostart;

    /**
     * Last percentage delivered by onBufferingUpdate, handed out unchanged by getBufferPercentage.
     */
    private int currentBufferPercentage = 0;

    private AbstractVideo video;
    /**
     * Pending start position in milliseconds. start applies it through seekTo and clears it only
     * once a seek has reached the player.
     */
    private int startSeekTo = 0;
    /**
     * Set when the video has an inventory fake URL. No data source is given in that case, and
     * onPreparedAction and onError turn it into a completion instead of playback.
     */
    private boolean isFakeState;
    /**
     * While true, changeVideo and surfaceCreated return before building a player.
     */
    private boolean interruptChange = false;
    /**
     * False from the moment a data source is set until preparation, an error, a completion or an
     * IOException. Meanwhile changeVideo refuses, start returns and seekTo stores the position. It
     * starts true so that the first changeVideo can proceed.
     */
    private boolean isPrepared = true;
    /**
     * Width-to-height ratio used by AUTO_DETECT layout; it falls back to 16/9.
     */
    private float currentMeasuredVideoRatio;
    /**
     * Set by disable and never cleared here; after that, changeVideo, surfaceCreated and start do
     * nothing.
     */
    private boolean isDisabled = false;
    /**
     * Set by onCompletion and cleared by onPreparedAction. While set, start returns,
     * getCurrentPosition reports 0 and progress ticks send no update.
     */
    private boolean isFinished = false;
    /**
     * Ratio the layout was last invalidated for in start; a different ratio triggers a relayout.
     */
    private VideoRatio lastRatio = null;
    /**
     * Set by surfaceChanged and consumed by the next progress tick, which relays out the view. It
     * starts true so that the first tick also relays out.
     */
    private boolean hasOrientationChanged = true;
    private boolean isBlocked;
    private AbstractVideo blockedVideo;
    /**
     * Whether the last seekTo call actually reached the player, rather than only being stored in
     * startSeekTo.
     */
    private boolean hasSeekedTo;


    /**
     * Each constructor runs init, so the holder callback, the dialog and the progress ticker exist
     * before any surface callback arrives.
     */
    public VideoSurface(Context context) {
        super(context);
        init();
    }

    public VideoSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void setProgressChangedCallback(OnProgressChangedListener callback) {
        mProgressCallback = callback;
    }

    @Override
    public void setOnSurfaceChangedListener(OnSurfaceDelegateListener onSurfaceChangedListener) {
        this.onSurfaceChangedListener = onSurfaceChangedListener;
    }

    @Override
    public void setVideoPlayerConfig(VideoPlayerConfig config) {
        videoPlayerConfig = config;
    }

    @Override
    public void setVideo(final AbstractVideo video) {
        // videoPlayerConfig must already be set; when the progress bar is enabled, onLoadListener
        // must be set as well.
        if (videoPlayerConfig.isShowProgressBar()) {
            onLoadListener.onLoadStarted();
        }
        showProgressDialog();
        // Only stores the reference. Loading is done by changeVideo or surfaceCreated.
        this.video = video;
        setVideoDependentSecureMode(video);
    }

    @Override
    public void changeVideo(AbstractVideo video) {
        // While blocked, the request only shows the loading dialog. unblock later replays the
        // video that was current when block was called.
        if (isBlocked) {
            showProgressDialog();
            RTLiLog.d(TAG, "The surface is currently blocked");
        }
        if (isDisabled || isBlocked) {
            return;
        }
        // The source is resolved for the current quality before any check, so a null URL is
        // recorded in the crash metadata even if the change is then refused.
        String videoUrl = video.getSource(quality);

        if (videoUrl == null) {
            RTLiLog.addCrashMetadata("Videoplayer", "video details", video.toString());
        }
        RTLiLog.addCrashMetadata("Videoplayer", "video object", video.getClass().getName());
        RTLiLog.addCrashMetadata("Videoplayer", "video url", String.valueOf(videoUrl));
        RTLiLog.d(TAG, "Going to play: " + video);
        if (interruptChange) {
            RTLiLog.d(TAG, "But was interrupted :-(");
            return;
        }
        if (!isPrepared) {
            RTLiLog.d(TAG, "The surface is not fully prepared, can NOT change the Video");
            return;
        }
        RTLiLog.d(TAG, "changeVideo called");
        //Pause viedo, stop and release it
        pause();
        stopMediaPlayer();
        releaseMediaPlayer();

        //Just save current video as reference
        setVideo(video);

        //Setup the media player
        initializeMediaPlayer();
        //Just feed the Video
        RTLiLog.e(TAG, "Feeding player!");
        try {
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Cleared before prepareAsync so that start and seekTo calls made while preparing are
            // deferred until onPreparedAction sets it again.
            isPrepared = false;
            // The fake-URL check uses a state with position 0 and HIGH quality, so it does not
            // depend on the selected quality.
            if (!Utils.hasInventoryFakeUrl(new VideoState(video, 0, VideoQuality.HIGH))) {
                if (videoUrl == null) {
                    // A missing source for the chosen quality is thrown as an IOException and
                    // caught below. The new player then stays unprepared, but isPrepared is
                    // restored so that a later change is not refused.
                    throw new IOException("No source for quality " + quality);
                }
                Uri uri = Uri.parse(videoUrl);
                mediaPlayer.setDataSource(getContext(), uri);
                mediaPlayer.prepareAsync();
            } else {
                isFakeState = true;
                fakeCompletion();
            }

        } catch (IOException e) {
            RTLiLog.w(TAG, e.getMessage());
            isPrepared = true;
        }
    }

    @Override
    public void continueVideo(AbstractVideo video, int where) {
        // The position is applied after preparation. For example, continueVideo(v, 30000) leads
        // through changeVideo and onPrepared to start, which calls seekTo(30000); that call sets
        // hasSeekedTo, and startSeekTo is reset to 0.
        startSeekTo = where;
        RTLiLog.addCrashMetadata("Videoplayer", "start seek", startSeekTo);
        changeVideo(video);
    }

    @Override
    public void setStartSeekTo(int where) {
        this.startSeekTo = where;
    }

    @Override
    public void forceError(String where) {
        // where is parsed as the error code, so a non-numeric string throws NumberFormatException.
        // The extra value is fixed.
        onError(mediaPlayer, Integer.parseInt(where), -1337);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The delegate is told about the surface even when this view is disabled or finished.
            if (onSurfaceChangedListener != null) {
                onSurfaceChangedListener.onSurfaceCreated(holder);
            }

            if (isDisabled || isFinished()) {
                return;
            }

            RTLiLog.d(TAG, "Surface created!");
            surfaceHolder = holder;
            if (surfaceHolder != null) {
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            if (this.interruptChange) {
                RTLiLog.d(TAG, "Method surfaceCreated was interrupted by some plugin");
                return;
            }
            // Any exception from here on, for example from a missing video or source, is caught
            // below and reported as a completion rather than an error.
            RTLiLog.addCrashMetadata("Videoplayer", "video playing:", video.toString());
            // A player left over from an earlier surface is released before a new one is bound to
            // this holder.
            releaseMediaPlayer();
            initializeMediaPlayer();
            mediaPlayer.setDisplay(holder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            VideoState state = new VideoState(video, 0, VideoQuality.HIGH);
            isPrepared = false;
            if (!Utils.hasInventoryFakeUrl(state)) {
                Uri uri = Uri.parse(video.getSource(quality));
                mediaPlayer.setDataSource(getContext(), uri);
                mediaPlayer.prepareAsync();
            } else {
                isFakeState = true;
                fakeCompletion();
            }
        } catch (Exception e) {
            onCompletion(mediaPlayer);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The player's display is rebound to the new holder. A player in the wrong state throws,
        // which is printed and ignored.
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDisplay(holder);
            } catch (IllegalStateException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        if (onSurfaceChangedListener != null) {
            onSurfaceChangedListener.onSurfaceChanged(holder, format, width, height);
        }
        // The next progress tick relays out the view for the new dimensions.
        hasOrientationChanged = true;
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (onSurfaceChangedListener != null) {
            onSurfaceChangedListener.onSurfaceDestroyed(holder);
        }

        surfaceHolder = holder;
        // The player is stopped and released because its display goes away; surfaceCreated builds
        // a new one.
        if (mediaPlayer != null) {
            stopMediaPlayer();
            releaseMediaPlayer();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer = mp;
        onPreparedAction();
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // For a fake video an error counts as a normal end. Returning true keeps MediaPlayer from
        // also calling onCompletion.
        if (isFakeState) {
            isFakeState = false;
            onCompletion(mediaPlayer);
            return true;
        }
        if (!Utils.hasInventoryFakeUrl(getVideoState())) {
            RTLiLog.e(TAG, "onError called? " + what + " / " + extra);
        }
        RTLiLog.addCrashMetadata("Videoplayer", "last error", what);
        RTLiLog.addCrashMetadata("Videoplayer", "last error (extra)", extra);
        // Marked prepared again so that a following changeVideo is not refused.
        isPrepared = true;
        // The error counts as handled only when an error listener is registered; that path also
        // reports the video as finished. Returning false lets MediaPlayer call onCompletion
        // itself.
        if (onVideoPlayerErrorListener != null) {
            VideoError videoError = new VideoError();
            videoError.setVideoState(getVideoState());
            videoError.setErrorCode(what);
            videoError.setErrorDetails(extra);
            onVideoPlayerErrorListener.onVideoPlayerError(videoError);
            if (mProgressCallback != null)
                mProgressCallback.onVideoFinished(getVideoState());
            return true;
        }
        return false;

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        RTLiLog.e(TAG, "VideoSurface::onCompletion");
        // The progress ticks stop here, and the reported state has position 0 because isFinished
        // is now set.
        isPrepared = true;
        isFinished = true;
        if (mProgressHandler != null) {
            mProgressHandler.removeCallbacksAndMessages(null);
        }
        if (mProgressCallback != null) {
            mProgressCallback.onVideoFinished(getVideoState());
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        currentBufferPercentage = percent;
    }

    @Override
    public void start() {
        if (isDisabled || !isPrepared || isFinished() || video == null) {
            return;
        }
        RTLiLog.d(TAG, "Starting MP");
        // Only acts when the player is idle, so repeated calls do not restart or reseek playback.
        if (!isPlaying()) {
            //Apply a pending start position, if any
            if (startSeekTo > 0 && mediaPlayer != null) {
                seekTo(startSeekTo);
                if (hasSeekedTo) {
                    startSeekTo = 0;
                }
            }
            // With autostart off, this one call only switches it back on, so the next start call
            // will play.
            if (autostart) {
                if (mediaPlayer != null) {
                    if (onLoadListener != null) {
                        onLoadListener.onLoadFinished();
                    }
                    hideProgressDialog();
                    mediaPlayer.start();
                }
            } else {
                autostart = true;
            }
            if (lastRatio == null || !lastRatio.equals(video.getRatio())) {
                invalidateSurfaceLayout();
                lastRatio = video.getRatio();
            }

            if (mediaPlayer != null) {
                // The duration is stored in whole seconds; for example, 125400 ms becomes 125. A
                // player that reports -1 or 0 leaves the duration unchanged.
                int duration = mediaPlayer.getDuration() / 1000;
                if (duration > 0) {
                    RTLiLog.d(TAG, "Settings duration to: " + duration);
                    video.setDuration(duration);
                }
            }
            // Pending ticks are removed first so that at most one progress loop runs.
            mProgressHandler.removeCallbacksAndMessages(null);
            mProgressHandler.postDelayed(progressRunnable, PROGRESS_TICK_MS);
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public int getDuration() {
        // Converts the seconds stored on the video back to milliseconds, so 125 gives 125000 and
        // sub-second precision is lost.
        return video.getDuration() * 1000;
    }

    @Override
    public int getCurrentPosition() {
        try {
            // Reports 0 while no player exists, while preparing and after completion; a player in
            // an invalid state also yields 0.
            if (mediaPlayer != null && isPrepared && !isFinished) {
                return mediaPlayer.getCurrentPosition();
            }
        } catch (IllegalStateException isex) {
            isex.printStackTrace();

        }
        return 0;
    }

    @Override
    public void seekTo(int position) {
        // Livestreams ignore seeks entirely, and no pending position is stored for them.
        if (video instanceof Livestream) {
            return;
        }
        // A position that cannot be applied now is kept as pending. start only applies it if it is
        // positive, so a negative value is effectively dropped.
        if (mediaPlayer == null || !isPrepared || position < 0) {
            startSeekTo = position;
            hasSeekedTo = false;
        } else {
            try {
                RTLiLog.d(TAG, "MediaPlayer seeks to: " + position);
                mediaPlayer.seekTo(position);
                hasSeekedTo = true;
            } catch (IllegalStateException isex) {
                isex.printStackTrace();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            if (mediaPlayer != null && isPrepared) {
                return mediaPlayer.isPlaying();
            }
        } catch (IllegalStateException isex) {
            isex.printStackTrace();
        }
        return false;
    }

    @Override
    public int getBufferPercentage() {
        return currentBufferPercentage;
    }

    @Override
    public boolean canPause() {
        // With no video loaded, pausing is allowed.
        return video == null || video.isPausable();
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void invalidateSurfaceLayout() {
        // Posted to the view's message queue so that the relayout runs on the UI thread even when
        // called from elsewhere.
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
                requestLayout();
            }
        });
    }

    @Override
    public VideoQuality getQuality() {
        return quality;
    }

    @Override
    public void setQuality(VideoQuality quality) {
        this.quality = quality;
    }

    @Override
    public boolean canToggleFullscreen() {
        if (videoPlayerConfig == null) {
            return false;
        }
        return videoPlayerConfig.isFullscreenToggleable();
    }

    @Override
    public void setOnVideoPlayerErrorListener(OnVideoPlayerErrorListener videoPlayerErrorListener) {
        this.onVideoPlayerErrorListener = videoPlayerErrorListener;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        if (videoPlayerConfig.pauseOnEnterBackground()) {
            pause();
            hideProgressDialog();
        }
    }

    @Override
    public VideoState getVideoState() {
        VideoState videoState = new VideoState(video, getCurrentPosition(), getQuality());
        videoState.setPlaying(isPlaying());
        return videoState;
    }

    @Override
    public VideoQuality toggleQuality() {
        // Any quality other than HIGH switches to HIGH.
        if (quality.equals(VideoQuality.HIGH)) {
            setQuality(VideoQuality.LOW);
        } else {
            setQuality(VideoQuality.HIGH);
        }
        pause();
        // The state is captured after pausing, so it carries the new quality and the position to
        // resume from; continueVideo then rebuilds the player at that position.
        VideoState videoState = getVideoState();
        if (onQualityChangedListener != null) {
            onQualityChangedListener.onQualityChanged(videoState);
        }
        continueVideo(video, videoState.getCurrentPositon());
        return null;
    }

    @Override
    public boolean canToggleQuality() {
        // Toggling is offered only when the two qualities resolve to different source URLs.
        return !video.getSource(VideoQuality.HIGH).equals(video.getSource(VideoQuality.LOW));
    }

    @Override
    public void setAutostart(boolean autostart) {
        this.autostart = autostart;
    }

    @Override
    public void setOnQualityChangedListener(OnQualityChangedListener onQualityChangedListener) {
        this.onQualityChangedListener = onQualityChangedListener;
    }

    @Override
    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    @Override
    public void onDestroy() {
        hideProgressDialog();
        stopMediaPlayer();
        releaseMediaPlayer();
        if (mProgressHandler != null) {
            mProgressHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //Don't do anything
    }


    public void stopMediaPlayer() {
        // Only a playing player is stopped, and only then are the progress ticks cleared.
        if (mediaPlayer != null && isPlaying()) {
            hideProgressDialog();
            RTLiLog.e(TAG, "Stopping video!");
            mediaPlayer.stop();
            mProgressHandler.removeCallbacksAndMessages(null);
        }
    }

    public void showProgressDialog() {
        // Posted to the UI thread. The dialog is shown only when the config enables it, and
        // failures such as a missing window are only logged.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (videoPlayerConfig.isShowProgressDialog()) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }
                } catch (Exception e) {
                    RTLiLog.d(TAG, e.getMessage());
                }
            }
        });
    }

    @Override
    public void hideProgressDialog() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    RTLiLog.d(TAG, e.getMessage());
                }
            }
        });
    }

    private void fakeCompletion() {
        // After 100 ms on the main looper, onPreparedAction sees isFakeState and reports
        // completion without ever starting a player.
        new Handler(getContext().getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onPreparedAction();
            }
        }, 100);
    }

    private void onPreparedAction() {
        // forceLayout after measuring the ratio makes the next layout pass call onMeasure with the
        // new ratio.
        setMeasuredVideoRatio();
        forceLayout();
        invalidate();
        RTLiLog.d(TAG, "Surface is now prepared");
        isFinished = false;
        isPrepared = true;
        // The fake flag is consumed here, so a fake video finishes immediately while a real one
        // starts playing.
        if (isFakeState) {
            isFakeState = false;
            onCompletion(mediaPlayer);
        } else {
            start();
        }
    }

    @Override
    public void interruptChange(boolean toggledQuality) {
        interruptChange = toggledQuality;
    }

    @Override
    public void disable() {
        hideProgressDialog();
        isDisabled = true;
    }

    @Override
    public boolean isFinished() {
        return isFinished;
    }

    @Override
    public boolean isValid() {
        // On Ice Cream Sandwich and earlier this is always true; newer versions need a holder
        // whose surface is valid.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH || (surfaceHolder != null && surfaceHolder.getSurface().isValid());
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        RTLiLog.i("VideoSurface MediaPlayerInfo: ", what + " / " + extra);
        // Returning false marks the info as not handled.
        return false;
    }

    private void setMeasuredVideoRatio() {
        // 16:9 is the fallback for fake videos and for a player that reports no size; for example,
        // 1280x720 gives about 1.78.
        currentMeasuredVideoRatio = 16 / 9f;

        if (!Utils.hasInventoryFakeUrl(getVideoState())
                && mediaPlayer != null
                && mediaPlayer.getVideoWidth() > 0
                && mediaPlayer.getVideoHeight() > 0) {
            currentMeasuredVideoRatio = mediaPlayer.getVideoWidth() / (float) mediaPlayer.getVideoHeight();
        }
    }


    private void initializeMediaPlayer() {
        // This view is registered for every player callback, so each new player reports to the
        // same handlers.
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void init() {
        RTLiLog.addCrashMetadata("Videoplayer", "active player", getClass().getSimpleName());
        // Defaults are HIGH quality and autostart on.
        quality = VideoQuality.HIGH;
        autostart = true;
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getResources().getString(R.string.progress_dialog));
        progressDialog.setCanceledOnTouchOutside(false);
        // Cancelling the dialog with back tears down the player through close and reports the load
        // as aborted.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                close();
            }
        });

        surfaceHolder = getHolder();
        if (surfaceHolder != null) {
            // Registering the callback is what routes surfaceCreated, surfaceChanged and
            // surfaceDestroyed to this view.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (hasOrientationChanged) {
                    hasOrientationChanged = false;
                    invalidateSurfaceLayout();
                }
                if (!isFinished() && mProgressCallback != null) {
                    VideoState state = getVideoState();
                    if (state != null) {
                        try {
                            if (video != null) {
                                AbstractVideo video = state.getVideo();
                                // Refreshes the video's duration in seconds from the player while
                                // it plays; exceptions are only logged.
                                if (mediaPlayer != null && mediaPlayer.isPlaying() && mediaPlayer.getDuration() > -1) {
                                    video.setDuration(mediaPlayer.getDuration() / 1000);
                                }
                            }
                        } catch (Exception e) {
                            RTLiLog.d(TAG, "Can't read duration");
                        }
                    }
                    mProgressCallback.onProgressChanged(state);
                }
                // The tick reposts itself unconditionally, so it runs until a
                // removeCallbacksAndMessages call clears it.
                mProgressHandler.postDelayed(this, PROGRESS_TICK_MS);
            }
        };
        // The handler is bound to the looper of the thread that constructs the view.
        mProgressHandler = new Handler();
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Cleared after release so that isPlaying, seekTo and getCurrentPosition treat the
            // player as absent.
            mediaPlayer = null;
        }
    }

    @Override
    public void close() {
        stopMediaPlayer();
        releaseMediaPlayer();
        // Requires a progress callback to have been set.
        mProgressCallback.onAbortLoading();

    }

    @Override
    public void block() {
        isBlocked = true;
        // The current video is remembered so that unblock can replay it through changeVideo.
        blockedVideo = video;
    }

    @Override
    public void unblock() {
        // unblock has no effect unless block was called while a video was set.
        if (isBlocked && blockedVideo != null) {
            isBlocked = false;
            changeVideo(blockedVideo);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (video == null) {
            // Without a video the view takes no space.
            setMeasuredDimension(0, 0);
        } else {
            int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
            int width = viewWidth;
            int height;

            setMeasuredVideoRatio();
            switch (video.getRatio()) {
                case _16_9:
                    // The division runs first and truncates; for example, a width of 1080 gives
                    // 1080 / 16 = 67, and 67 * 9 = 603.
                    height = (width / 16 * 9);
                    break;
                case _4_3:
                    height = (width / 4 * 3);
                    break;
                case AUTO_DETECT:
                    height = (int) (width / currentMeasuredVideoRatio);
                    break;
                default:
                    RTLiLog.w(TAG, "The hight of the surface was set to the same of the width because it could not be determined!");
                    height = width;
                    break;
            }

            // Too tall for the available space: fit to the view height instead
            if (viewHeight < height) {
                switch (video.getRatio()) {
                    case _16_9:
                        width = (viewHeight * 16 / 9);
                        break;
                    case _4_3:
                        width = (viewHeight * 4 / 3);
                        break;
                    case AUTO_DETECT:
                        width = (int) (viewHeight * currentMeasuredVideoRatio);
                        break;
                    default:
                        RTLiLog.w(TAG, "The width of the surface was set to the same of the hieght because it could not be determined!");
                        width = viewHeight;
                        break;
                }
                height = viewHeight;
            }
            setMeasuredDimension(width, height);
        }
    }
}
