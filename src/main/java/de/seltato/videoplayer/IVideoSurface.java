/*
 * Declares the player surface that BaseMediaController drives: the MediaPlayerControl playback
 * calls plus quality switching, fullscreen support, video loading and continuation, lifecycle
 * hooks and listener registration. Several methods share names and signatures with
 * android.view.View methods (getWidth, getLeft, post, getParent, getRootView, setOnTouchListener),
 * so a View subclass implementing this interface satisfies them through View itself.
 */
package de.seltato.videoplayer;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewParent;
import android.widget.MediaController;

import de.seltato.videoplayer.interfaces.OnLoadListener;
import de.seltato.videoplayer.interfaces.OnProgressChangedListener;
import de.seltato.videoplayer.interfaces.OnQualityChangedListener;
import de.seltato.videoplayer.interfaces.OnSurfaceDelegateListener;
import de.seltato.videoplayer.interfaces.OnVideoPlayerErrorListener;
import de.seltato.videoplayer.videos.AbstractVideo;

/**
 * This interface is used by the MediaController, provides a single interface to use any video surface view with the
 * MediaController
 * 
 */
public interface IVideoSurface extends MediaController.MediaPlayerControl {
	void block();

	boolean canToggleFullscreen();

	void changeVideo(AbstractVideo newVideo);

	void close();

	void continueVideo(AbstractVideo abstractVideo, int seekDuration);

	void disable();

	AbstractVideo.VideoQuality getQuality();

	View getView();

	boolean isValid();

	void onDestroy();

	void onResume();

	void setAutostart(boolean autostart);

	void setOnLoadListener(OnLoadListener loadListener);

	void setOnQualityChangedListener(OnQualityChangedListener onQualityChangedListener);

	void setOnSurfaceChangedListener(OnSurfaceDelegateListener onSurfaceDelegateListener);

	void setOnTouchListener(View.OnTouchListener onTouchListener);

	void setOnVideoPlayerErrorListener(OnVideoPlayerErrorListener onVideoPlayerErrorListener);

	void setProgressChangedCallback(OnProgressChangedListener progressChangedListener);

	void setQuality(AbstractVideo.VideoQuality videoQuality);

	void setVideo(AbstractVideo video);

	void setStartSeekTo(int currentSeekToInSeconds);
	
	int getWidth();
	
	int getHeight();
	
	int getLeft();
	
	int getTop();

	void forceError(String string);

	void invalidateSurfaceLayout();

	/**
	 * BaseMediaController ignores the returned quality and reads getQuality() afterwards to pick
	 * the button icon.
	 */
	AbstractVideo.VideoQuality toggleQuality();

	boolean canToggleQuality();

	void hideProgressDialog();

	/**
	 * Called on every controller refresh; the controller uses the returned state and its video
	 * without null checks.
	 */
	VideoState getVideoState();

	boolean post(Runnable changeVideoRunnable);

	ViewParent getParent();

	boolean isFinished();

	void onPause();

	void onConfigurationChanged(Configuration newConfig);

	void interruptChange(boolean interruptChange);

	void unblock();

	View getRootView();

	void setVideoPlayerConfig(VideoPlayerConfig vpConfig);
}
