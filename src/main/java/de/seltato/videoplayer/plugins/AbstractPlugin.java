package de.seltato.videoplayer.plugins;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import de.seltato.videoplayer.IVideoSurface;
import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.interfaces.OnSeekbarChangedListener;

/**
 * Interface for a plugin of the {@link IVideoSurface} VideoPlayer.
 */
public abstract class AbstractPlugin {

    /**
     * Shared log tag, used by subclasses such as QualitySwitchPlugin and StopMusicServicePlugin.
     */
    public static final String TAG = "VideoPlayerPlugin";

    /**
     * Null until setup runs; an override of setup that skips super.setup leaves it null.
     */
    protected IVideoSurface surfaceView;

    /**
     * Null until setup runs. It is replaced on every onResume, so callbacks always use the latest
     * context passed in.
     */
    protected Context context;

    /**
     * Method that gets invoked on plugin creation.
     *
     * @param surfaceView Videosurface
     * @param context     the application context
     */
    public void setup(IVideoSurface surfaceView, Context context) {
        // Callbacks such as onTouch and tick dereference these, so setup must come first.
        this.surfaceView = surfaceView;
        this.context = context;
    }

    /**
     * Will be invoked when a activity that runs videoplayer gets resumed.
     */
    public void onResume(Context context) {
        // Overrides that drop super.onResume keep the context from setup.
        this.context = context;
    }

    /**
     * Will be invoked when a activity that runs videoplayer gets destroyed.
     */
    public void finish() {
    }

    /**
     * Will be invoked before a new media source is set.
     *
     * @param state the videos' state
     */
    public void onBeforeVideoChange(VideoState state) {
    }

    /**
     * Will be invoked when a new media source is set.
     *
     * @param state the videos' state
     */
    public void onVideoChanged(VideoState state) {
    }

    /**
     * Will be invoked when the current video finished.
     *
     * @param state the videos' state
     */
    public void onVideoFinished(VideoState state) {
    }

    /**
     * Will be invoked when the video is touched.
     *
     * @param state the videos' state
     * @param ev    the MotionEvent
     */
    public void onTouch(VideoState state, MotionEvent ev) {
    }

    /**
     * Will be invoked when the plugin gets a chance to perform some periodical task.
     *
     * @param state the videos' state
     */
    public void tick(VideoState state) {
    }

    /**
     * Will be invoked when the surface is created.
     *
     * @param holder Surface holder
     */
    public void onSurfaceCreated(SurfaceHolder holder) {
    }

    /**
     * Will be invoked when the surface is destroyed.
     *
     * @param holder Surface holder
     */
    public void onSurfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Will be invoked when the surface changed.
     * You can find more information in the @{@link SurfaceHolder.Callback} documentation.
     */
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Will be invoked when a key event is dispatched to the plugin before the views of the application.
     *
     * @param keyCode the value of the pressed key
     * @param event   description of the key event
     * @param videoState the videos' state
     */
    public void onKeyDown(int keyCode, KeyEvent event, VideoState videoState) {
    }

    /**
     * Will be invoked when the user changed progress manually
     * @param direction Whether forward or backwards
     * @param targetPercent	The progress percent that the use changed to
     * @param targetSeconds The progress seconds that the use changed to
     */
    public void onSeekBarChanged(OnSeekbarChangedListener.Direction direction, int targetPercent, int targetSeconds) {
    }
}
