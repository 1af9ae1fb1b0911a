package de.seltato.videoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import de.seltato.utils.RTLiLog;
import de.seltato.videoplayer.exceptions.InvalidPlaylistException;
import de.seltato.videoplayer.exceptions.InvalidVideoPlayerConfigException;
import de.seltato.videoplayer.exceptions.VideoFragmentException;
import de.seltato.videoplayer.exceptions.VideoPlayerException;
import de.seltato.videoplayer.interfaces.OnFullscreenToggleListener;
import de.seltato.videoplayer.interfaces.OnLoadListener;
import de.seltato.videoplayer.interfaces.OnPlaylistFinishedListener;
import de.seltato.videoplayer.interfaces.OnProgressChangedListener;
import de.seltato.videoplayer.interfaces.OnQualityChangedListener;
import de.seltato.videoplayer.interfaces.OnSeekbarChangedListener;
import de.seltato.videoplayer.interfaces.OnShareButtonClickedListener;
import de.seltato.videoplayer.interfaces.OnSurfaceDelegateListener;
import de.seltato.videoplayer.interfaces.OnUiChangedListener;
import de.seltato.videoplayer.interfaces.OnVideoPlayerErrorListener;
import de.seltato.videoplayer.plugins.AbstractPlugin;
import de.seltato.videoplayer.plugins.reporting.VideoError;
import de.seltato.videoplayer.plugins.reporting.VideoErrorReporting;
import de.seltato.videoplayer.utils.Utils;
import de.seltato.videoplayer.videos.AbstractVideo;
import de.seltato.videoplayer.videos.AdVideo;
import de.seltato.videoplayer.videos.Closer;
import de.seltato.videoplayer.videos.ContentVideo;
import de.seltato.videoplayer.videos.LazyMidroll;
import de.seltato.videoplayer.videos.Livestream;
import de.seltato.videoplayer.videos.Midroll;
import de.seltato.videoplayer.videos.Opener;
import de.seltato.videoplayer.videos.RescheduledMidrollContainer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays a playlist of content, ads, midrolls and livestreams on one surface. It switches videos on
 * scheduled seconds and resumes interrupted content, passing every event on to plugins.
 */
public class VideoFragment extends Fragment implements OnProgressChangedListener, View.OnTouchListener, OnSeekbarChangedListener, OnSurfaceDelegateListener, OnQualityChangedListener, OnFullscreenToggleListener, OnVideoPlayerErrorListener, OnShareButtonClickedListener, OnLoadListener {
	
	public static final String FRAGMENT_TAG = "VideoFragmentRTLiMediaPlayer";
	public static final String PLAYLIST_ARGUMENT_NAME = "PLAYLIST_ARGUMENT";
	public static final String OUTSTATE_LAST_VIDEOPOSITION = "OS_LAST_VIDEOPOSITION";
	public static final String CONFIG_ARGUMENT_NAME = "CONFIG_ARGUMENT";
	private static final String OUTSTATE_MEDIACONTROLLER = "MEDIACONTROLLER_OUTSTATE";
	public static final String OUTSTATE_PLAYLIST_FINISHED = "OS_PLAYLIST_FINISHED";
	private String TAG = "VideoFragment";
	private static final int STEPBACK_SECONDS_MIDROLL = 3; // how much plus time
														// to substract from the
														// resume point in a
														// midroll
	private OnPlaylistFinishedListener onPlaylistFinishedListener;
	private OnFullscreenToggleListener onFullscreenToggleListener;
	private OnVideoPlayerErrorListener onVideoPlayerErrorListener;
	private OnShareButtonClickedListener onShareButtonClickedListener;
	private IVideoSurface iVideoSurface;
	private Playlist playlist;
	private boolean isCustomProgressBar;
	private View progressBar;
	private int lastVideoPosition = 0;
	private AbstractVideo interruptedVideo;
	private int interruptedMillisecond;
	private AbstractVideo tempVideo;
	private List<AbstractPlugin> plugins = new ArrayList<AbstractPlugin>();
	private boolean isFinished = false;
	private VideoPlayerConfig videoPlayerConfig;
	private View videoViewParent;
	private BaseMediaController mediaController;
	private OnUiChangedListener onUiChangedListener;
	private int layoutResource = R.layout.video_fragment;
	private Class mediaControllerClass;
	private boolean enableCatchup; // whether the step back on midroll resume
								// is enabled
	private long controllerShownAt = 0; // timestamp when controler was shown by
									// user or automation
	private VideoErrorReporting mVideoErrorReportingInstance;
	private Handler mPluginHandler;
	private static final long PLUGIN_TICK_TIMEOUT = 1000;
	private Runnable tickTask;
	private long rotationTime;
	private KeyEvent mLastRealKeyDownEvent;

	/**
	 * onCreateView
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return View
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 3600 * 1000 puts the timestamp one hour ahead. The 800 ms check in toggleMediaController
		// returns early until show() sets it to the real time.
		controllerShownAt = System.currentTimeMillis() + 3600 * 1000; // this keeps
																// the controller
																// from being hidden
																// by touch until
																// it was shown once
		Utils.setApplicationContext(getActivity().getApplicationContext());
		RTLiLog.d(TAG, "CALL: onCreateView (VideoFragment)");
		videoViewParent = inflater.inflate(layoutResource, null);

		// Throw Exception if videoviewParent is null
		// User must provide a layout resource which contains VideoSurface
		// ViewGroup
		if (videoViewParent == null) {
			try {
				throw new VideoFragmentException("Parent view that wraps the surface element could not be found");
			} catch (VideoFragmentException e) {
				e.printStackTrace();
			}
		}
		videoPlayerConfig = null;

		try {
			playlist = unwrapPlaylist();
			videoPlayerConfig = unwrapVideoPlayerConfig();
		} catch (VideoPlayerException e) {
			RTLiLog.w(TAG, e.getMessage());
			return null;
		}

		String surfaceAdapterClassAddress = null;
		View surface = videoViewParent.findViewById(R.id.videoSurface);

		// Adapters are matched by exact runtime class name, so subclasses of these views get none.
		if (surface instanceof SurfaceView || surface != null) {
			String className = surface.getClass().getName();
			if (className.equals("io.vov.vitamio.widget.VideoView")) {
				surfaceAdapterClassAddress = "de.seltato.videoplayer.plugins.vitamio.VitamioSurfaceAdapter";
			}
			if (className.equals("de.seltato.videoplayer.plugins.primetime.views.PrimetimeSurface")) {
				surfaceAdapterClassAddress = "de.seltato.videoplayer.plugins.primetime.PrimetimeAdapter";
			}
		}

		// Loaded by name so the adapter classes are needed only when present. On any failure the
		// error is logged and iVideoSurface stays unset, unless the surface implements
		// IVideoSurface itself.
		if (surfaceAdapterClassAddress != null) {
			try {
				Class surfaceAdapterClass = Class.forName(surfaceAdapterClassAddress);
				if (surfaceAdapterClass != null) {
					// getConstructor needs a public constructor whose parameter types are exactly
					// the surface's runtime class and Activity.
					Constructor surfaceAdapterConstructor = surfaceAdapterClass.getConstructor(surface.getClass(), Activity.class);
					if (surfaceAdapterConstructor != null) {
						iVideoSurface = (IVideoSurface) surfaceAdapterConstructor.newInstance(surface, getActivity());
					}
				}
			} catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | InstantiationException | IllegalAccessException e) {
				RTLiLog.e(TAG, e.getMessage());
				e.printStackTrace();
			}
		}

		// A surface that implements IVideoSurface replaces any adapter built above.
		if ((surface instanceof IVideoSurface)) {
			iVideoSurface = (IVideoSurface) surface;
		}

		// Initialize MediaController
		if (mediaControllerClass != null) { // If custom mediacontroller is set
											// use this one!
			Constructor mediaControllerClassConstructor;
			try {
				// A custom controller needs a public (Context, IVideoSurface) constructor. On
				// failure the default controller below is used.
				mediaControllerClassConstructor = mediaControllerClass.getConstructor(Context.class, IVideoSurface.class);
				if (mediaControllerClassConstructor != null) {
					mediaController = (BaseMediaController) mediaControllerClassConstructor.newInstance(getActivity(), iVideoSurface);
				}
			} catch (NoSuchMethodException | InvocationTargetException | InstantiationException | IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		// The controller type follows the first video only. It is not swapped when later videos
		// are livestreams or not.
		if (mediaController == null) {
			if (playlist.getCurrentVideo() instanceof Livestream) {
				mediaController = new LivestreamMediaController(getActivity(), iVideoSurface);
			} else {
				mediaController = new BaseMediaController(getActivity(), iVideoSurface);
			}
		}

		mediaController.setAnchorView(videoViewParent);
		mediaController.setOnSeekbarChangedListener(this);
		mediaController.setOnFullscreenToggleListener(this);
		mediaController.setOnShareButtonClickedListener(this);
		mediaController.setOnUiChangedListener(onUiChangedListener);
		// Must run after the controller exists, so its saved state can be restored, and before the
		// seek below.
		unwrapLastVideoState(savedInstanceState);
		debugPlaylist();

		if (iVideoSurface != null && videoPlayerConfig != null) {
			iVideoSurface.setVideoPlayerConfig(videoPlayerConfig);

			// A restored fragment whose playlist had finished does not autostart again.
			if (isFinished)
				iVideoSurface.setAutostart(false);

			AbstractVideo currentVideo = playlist.getCurrentVideo();

			// A midroll at start plays its opener first. tempVideo keeps the midroll so the closer
			// and next ads can be reached later.
			if (currentVideo instanceof Midroll) {
				tempVideo = currentVideo;
				if (((Midroll) tempVideo).hasOpener()) {
					currentVideo = ((Midroll) tempVideo).getOpener();
				}
			}

			iVideoSurface.setOnLoadListener(this);
			iVideoSurface.setVideo(currentVideo);
			iVideoSurface.setProgressChangedCallback(this);
			iVideoSurface.setOnSurfaceChangedListener(this);
			iVideoSurface.setOnQualityChangedListener(this);
			iVideoSurface.setOnVideoPlayerErrorListener(this);

			// if there is a position to continue the video at, seek there
			if (lastVideoPosition > 0) {
				mediaController.seekTo(lastVideoPosition);
			}

			// listen to touches on the surface
			videoViewParent.setOnTouchListener(this);

			if (Build.VERSION.SDK_INT > 15) {
				videoViewParent.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						handleSystemUiVisibilityChange(visibility);
					}
				});
			}
		} else {
			// Without a surface the hosting activity is closed.
			getActivity().finish();
		}

		if (iVideoSurface != null) {
			initializePlugins();
		}

		// A custom progress bar is added only to a ViewGroup root. Otherwise the layout's
		// progressBar replaces it.
		if (videoViewParent instanceof ViewGroup && isCustomProgressBar) {
			((ViewGroup) videoViewParent).addView(progressBar);
		} else {
			progressBar = videoViewParent.findViewById(R.id.progressBar);
		}

		return videoViewParent;
	}
	
	/**
	 * Starts the current video
	 */
	public void start() {
		if (iVideoSurface != null) {
			iVideoSurface.start();
		}
	}

	/**
	 * Pauses the current video
	 */
	public void pause() {
		if (iVideoSurface != null) {
			iVideoSurface.pause();
		}
	}

	/**
	 * skip: switces to the next video in the playlist or calls the
	 * playlistfinished callback if there is no video left in the playlist
	 */
	public void skip() {
		// At the end of the playlist only the listener is called. isFinished stays unchanged,
		// unlike in onVideoFinished.
		AbstractVideo nextVideo = playlist.getNextVideo();

		if (nextVideo != null) {
			// The surface switches before the playlist's current video is updated.
			changeVideo(nextVideo);
			playlist.setCurrentVideo(nextVideo);
		} else {
			// if there is no next video, trigger event PlaylistFinished
			if (this.onPlaylistFinishedListener != null) {
				onPlaylistFinishedListener.onPlaylistFinished();
			}
		}
	}

	/**
	 * onPause: Save current video position and pause current video
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mediaController != null) {
			// The saved position is reused by onResume and onSaveInstanceState.
			lastVideoPosition = mediaController.getCurrentPosition();
		}

		if (iVideoSurface != null) {
			iVideoSurface.onPause();
		}
	}

	/**
	 * seekTo: let the videosurface go to the specific second
	 */
	public void seekTo(int second) {
		// Seconds to milliseconds, e.g. 90 → 90000. Values above 2147483 seconds overflow int.
		int milliSecond = second * 1000;
		if (mediaController != null) {
			mediaController.seekTo(milliSecond);
		}
	}

	/**
	 * onDestroy: notify iVideoSurface and plugins
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		finalizePlugins();
		if (iVideoSurface != null) {
			iVideoSurface.onDestroy();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (iVideoSurface != null) {
			// The surface is kept from starting playback itself when a position will be restored.
			if (lastVideoPosition > 0) {
				// interrupt the change without resuming playback
				iVideoSurface.interruptChange(false);
			}
		}

		if (mediaController != null && videoPlayerConfig.pauseOnEnterBackground()) {
			mediaController.pause();
			//continue video -0,5 seconds
			if(lastVideoPosition > 0) {
				// For example, a saved 60000 resumes paused at 59500. This runs only when the
				// config asks for a pause on entering background.
				mediaController.seekTo(lastVideoPosition - 500);
			}
		}

		if (iVideoSurface != null)
			notifyResume();
	}

	/**
	 * setLayoutResource: set the layout Resource of the fragment. So if the
	 * developer want to implement a custom mediacontroller, he need to provide
	 * his video_fragment.xml in the app resources and use this method
	 * 
	 * @param layoutResource
	 *            the layout resource id
	 */
	public void setLayoutResource(int layoutResource) {
		this.layoutResource = layoutResource;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfiguration) {
		super.onConfigurationChanged(newConfiguration);

		if (iVideoSurface != null)
			iVideoSurface.onConfigurationChanged(newConfiguration);

		// The controller is hidden and re-anchored after rotation. rotationTime feeds the 300 ms
		// window in handleSystemUiVisibilityChange.
		mediaController.hide();
		mediaController.setAnchorView(videoViewParent);
		rotationTime = SystemClock.uptimeMillis();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (iVideoSurface != null) {
			iVideoSurface.pause();
		}

		// These keys are read back in unwrapLastVideoState.
		outState.putInt(OUTSTATE_LAST_VIDEOPOSITION, lastVideoPosition);
		outState.putBoolean(OUTSTATE_PLAYLIST_FINISHED, isFinished);
		
		// save mediacontroller state
		if (mediaController != null) {
			outState.putBundle(OUTSTATE_MEDIACONTROLLER, mediaController.getOutState());
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Callback from videosurfaceadapter for progresschanged
	 * 
	 * @param currentState
	 *            current videostate
	 */
	@Override
	public void onProgressChanged(VideoState currentState) {
		// Milliseconds to whole seconds by integer division, e.g. 61999 → 61. Scheduled videos are
		// looked up by that second.
		int currentSecond = (int) Math.floor(currentState.getCurrentPositon() / 1000);
		RTLiLog.addCrashMetadata("Videoplayer", "video progress", currentState.getCurrentPositon());

		// Only content videos are interrupted. Progress from ads or livestreams never starts a
		// scheduled video.
		if (currentState.getVideo() instanceof ContentVideo && playlist.hasVideo(currentSecond)) {
			AbstractVideo currentVideo = playlist.getCurrentVideo();
			AbstractVideo videoToPlay = playlist.getVideo(currentSecond);

			// A finished midroll or an unprepared lazy midroll is skipped without any switch.
			if (videoToPlay instanceof Midroll && ((Midroll) videoToPlay).isFinished()) {
				return;
			}

			if (videoToPlay instanceof LazyMidroll && !((LazyMidroll) videoToPlay).isPrepared()) {
				return;
			}

			// The equals check keeps the same scheduled video from restarting on every tick within
			// the same second.
			if (videoToPlay != null && !videoToPlay.equals(currentVideo)) {
				interruptedVideo = currentVideo;
				interruptedMillisecond = currentState.getCurrentPositon();

				RTLiLog.d(TAG, "Current Video was interrupted at: " + interruptedMillisecond);
				RTLiLog.d(TAG, "Trying to start next video @" + currentSecond);

				// hide mediacontroller
				mediaController.hide();
				tempVideo = videoToPlay;

				// if the midroll has an opener, let the opener go first
				if (tempVideo instanceof Midroll && ((Midroll) tempVideo).hasOpener()) {
					tempVideo = ((Midroll) tempVideo).getOpener();
				}

				changeVideo(tempVideo);
				// The playlist keeps the midroll as current, not its opener.
				playlist.setCurrentVideo(videoToPlay);
			}
		}
	}

	/**
	 * onVideoFinished: callback from the video surface when a video has
	 * finished
	 */
	@Override
	public void onVideoFinished(VideoState finishedState) {
		notifyPluginsVideoFinished(finishedState);

		if (videoViewParent != null) {
			// Touches are detached between videos. changeVideo, continueInterruptedVideo and
			// onSurfaceChanged attach them again.
			videoViewParent.setOnTouchListener(null);
		}

		// if the opener finished, play the current video of the playlist
		if (finishedState.getVideo() instanceof Opener) {
			changeVideo(playlist.getCurrentVideo());
			return;
		}

		// A closer after a midroll continues with that midroll's next ad, if any.
		if (finishedState.getVideo() instanceof Closer && tempVideo instanceof Midroll) {
			AdVideo possibleNextAdVideo = ((Midroll) tempVideo).getNextAdVideo();

			if (possibleNextAdVideo != null) {
				changeVideo(possibleNextAdVideo);
				return;
			}
		}

		if (finishedState.getVideo() instanceof Midroll) {
			Midroll finishedMidroll = (Midroll) finishedState.getVideo();
			// Marking it finished keeps onProgressChanged from starting it again at the same
			// second.
			finishedMidroll.setFinished(true);

			if (finishedMidroll.hasNextAdVideo()) {
				changeVideo(finishedMidroll.getNextAdVideo());
				return;
			}

			// walk back to the first midroll of the chain
			Midroll rootMidroll = finishedMidroll;
			// Walks to the first midroll of the chain. Every previous ad video of a midroll must
			// be a Midroll, or the cast throws.
			while (rootMidroll.hasPreviousMidroll()) {
				rootMidroll = (Midroll) rootMidroll.getPreviousAdVideo();
			}

			// The next rescheduled container plays only when it is prepared. Otherwise the closer
			// plays, then interrupted content resumes.
			if (prepareNextMidrollContainer(rootMidroll)) {
				return;
			}

			if (finishedMidroll.hasCloser()) {
				tempVideo = finishedMidroll;
				changeVideo(finishedMidroll.getCloser());
				return;
			}

			// Cleared so a later Closer finish does not pick up ads from this chain.
			tempVideo = null;
		}

		// Interrupted content resumes before the playlist advances.
		if (hasInterruptedVideo()) {
			continueInterruptedVideo();
			return;
		}

		// if the next video is set, start it
		AbstractVideo nextVideo = playlist.getNextVideo();

		if (nextVideo != null) {
			changeVideo(nextVideo);
			playlist.setCurrentVideo(nextVideo);
			mediaController.hide();
		}
		// else end the fragment
		else {
			// At the end the tick stops, the surface is destroyed and isFinished is set, so a
			// restored fragment won't autostart.
			finalizePlugins();
			iVideoSurface.onDestroy();
			isFinished = true;

			// call the finished callback if exists
			if (onPlaylistFinishedListener != null) {
				onPlaylistFinishedListener.onPlaylistFinished();
			}
		}
	}

	@Override
	public void onAbortLoading() {
		if (onPlaylistFinishedListener != null) {
			onPlaylistFinishedListener.onPlaylistAborted();
		}
	}

	@Override
	public void onSeekbarChangedManually(Direction swipeDirection, int currentSecond, int afterSwipeSecond) {
		for (AbstractPlugin plugin : this.plugins) {
			plugin.onSeekBarChanged(swipeDirection, currentSecond, afterSwipeSecond);
		}
	}

	/**
	 * onTouch: Interface View.OnTouchListener
	 * 
	 * @param v
	 * @param event
	 * @return boolean true if the touch was a down event
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		VideoState state = getVideoState();

		// Plugins see every touch. Only ACTION_DOWN toggles the controller and consumes the event.
		for (AbstractPlugin plugin : plugins) {
			plugin.onTouch(state, event);
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			toggleMediaController(state);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * setOnPlaylistFinishListener: Sets a callback for the fragment, that will
	 * be called if the playlist of the fragment is finished
	 * 
	 * @param listener
	 */
	public void setOnPlaylistFinishListener(OnPlaylistFinishedListener listener) {
		this.onPlaylistFinishedListener = listener;
	}

	/**
	 * registerPlugin
	 * 
	 * @param plugin
	 */
	public void registerPlugin(AbstractPlugin plugin) {
		plugins.add(plugin);
	}

	/**
	 * setMediaController
	 * 
	 * @param mediaControllerClass
	 */
	public void setMediaController(Class mediaControllerClass) {
		// Only direct subclasses of the provided media controllers are allowed
		if (mediaControllerClass.getSuperclass().equals(BaseMediaController.class) || mediaControllerClass.getSuperclass().equals(LivestreamMediaController.class)) {
			this.mediaControllerClass = mediaControllerClass;

		} else {
			throw new IllegalArgumentException("The mediacontroller must be instance of baseMediaController");
		}
	}

	/**
	 * OnSurfaceChanged: notifies the plugins
	 * 
	 * @param holder
	 * @param format
	 * @param w
	 * @param h
	 */
	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// Touch handling is restored here after onVideoFinished removed it.
		if (videoViewParent != null) {
			videoViewParent.setOnTouchListener(this);
		}

		for (AbstractPlugin plugin : plugins) {
			plugin.onSurfaceChanged(holder, format, w, h);
		}
	}

	/**
	 * OnSurfaceCreated: notifies the plugins
	 * 
	 * @param holder
	 */
	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		for (AbstractPlugin plugin : plugins) {
			plugin.onSurfaceCreated(holder);
		}
	}

	/**
	 * OnSurfaceDestroyed: notifies the plugins
	 * 
	 * @param holder
	 */
	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		for (AbstractPlugin plugin : plugins) {
			plugin.onSurfaceDestroyed(holder);
		}
	}

	/**
	 * getVideoState: Get the current state of VideoView
	 * 
	 * @return VideoState
	 */
	public VideoState getVideoState() {
		if(iVideoSurface != null) {
			return iVideoSurface.getVideoState();
		} 
		
		return null;
	}

	/**
	 * onQualityChanged: Interface:OnQualityChangedListener
	 * 
	 * @param state
	 */
	@Override
	public void onQualityChanged(VideoState state) {
		// Plugins receive a quality change as onBeforeVideoChange.
		for(AbstractPlugin plugin : plugins) {
			plugin.onBeforeVideoChange(state);
		}
	}

	/**
	 * onFullscreenEnabled: Interface: OnFullscreenToggleListener
	 */
	@SuppressLint("NewApi")
	@Override
	public void onFullscreenEnabled() {
		RTLiLog.addCrashMetadata("Videoplayer", "fullscreen", true);

		// A registered listener replaces the default window flag handling entirely.
		if (onFullscreenToggleListener != null) {
			this.onFullscreenToggleListener.onFullscreenEnabled();
		} else {
			if (Build.VERSION.SDK_INT >= 11) {
				getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
		}
	}

	/**
	 * onFullscreenDisabled: Interface: OnFullscreenToggleListener
	 */
	@Override
	public void onFullscreenDisabled() {
		RTLiLog.addCrashMetadata("Videoplayer", "fullscreen", false);

		if (onFullscreenToggleListener != null) {
			this.onFullscreenToggleListener.onFullscreenDisabled();
		} else {
			if (Build.VERSION.SDK_INT >= 11) {
				getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
		}
	}
	
	/**
	 * invalidateSurfaceLayout: Remeasure and layout surface
	 */
	public void invalidateSurfaceLayout() {		
		if(iVideoSurface != null) {
			iVideoSurface.invalidateSurfaceLayout();
		}
	}

	/**
	 * onVideoPlayerError: Interface: onVideoPlayerError
	 */
	@Override
	public void onVideoPlayerError(VideoError error) {
		RTLiLog.e(TAG, "VideoFragment::onVideoPlayerError");
		VideoState state = getVideoState();

		// Dont send any error reports for inventory fake URLs
		if (Utils.hasInventoryFakeUrl(state)) {
			return;
		}

		error.setAppName(videoPlayerConfig.getAppName());
		error.setOffer(videoPlayerConfig.getAppName());

		// When the package is not found the app version stays unset. A NullPointerException, such
		// as from a missing application context, sets "n/a".
		try {
			Context context = Utils.getApplicationContext();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			error.setAppVersion(packageInfo.versionName + " (" + packageInfo.versionCode + ")");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			error.setAppVersion("n/a");
		}

		error.setSessionId(videoPlayerConfig.getVideoSessionId());
		error.setModel(Build.MODEL);
		error.setDevice(Build.MODEL);
		error.setVideoState(state);
		error.setOsVersion(Build.VERSION.RELEASE);

		error.setUserId(videoPlayerConfig.getUserId());
		error.setUserAgent(videoPlayerConfig.getUserAgent());

		// A high speed connection is reported as WLAN, any other as MOBILE.
		if (Utils.isHighSpeedConnection(getActivity())) {
			error.setConnectionType(VideoError.ConnectionType.WLAN);
		} else {
			error.setConnectionType(VideoError.ConnectionType.MOBILE);
		}

		// Created lazily unless one was given through setErrorReportingInstance.
		if (mVideoErrorReportingInstance == null) {
			mVideoErrorReportingInstance = new VideoErrorReporting();
		}

		mVideoErrorReportingInstance.reportError(getActivity(), error, videoPlayerConfig);

		if (onVideoPlayerErrorListener != null) {
			onVideoPlayerErrorListener.onVideoPlayerError(error);
		}
	}

	/**
	 * setOnVideoPlayerErrorListener
	 * 
	 * @param listener
	 */
	public void setOnVideoPlayerErrorListener(OnVideoPlayerErrorListener listener) {
		this.onVideoPlayerErrorListener = listener;
	}

	/**
	 * onShareButtonClicked: Interface onShareButtonClickedListener
	 */
	@Override
	public void onShareButtonClicked() {
		if (onShareButtonClickedListener != null) {
			onShareButtonClickedListener.onShareButtonClicked();
		}
	}

	/**
	 * setErrorReportingInstance
	 * 
	 * @param aErrorReportingInstance
	 */
	public void setErrorReportingInstance(VideoErrorReporting aErrorReportingInstance) {
		mVideoErrorReportingInstance = aErrorReportingInstance;
	}

	/**
	 * setOnUiChangedListener: Callback which is passed to the MediaControler, so a developer can
	 * show/hide additional views
	 * 
	 * @param aListener
	 */
	public void setOnUiChangedListener(OnUiChangedListener aListener) {
		this.onUiChangedListener = aListener;
	}
	
	/**
	 * setOnShareButtonClickedListener
	 * 
	 * @param listener
	 */
	public void setOnShareButtonClickedListener(OnShareButtonClickedListener listener) {
		this.onShareButtonClickedListener = listener;
	}

	/**
	 * setOnFullscreenToggleListener
	 * 
	 * @param listener
	 */
	public void setOnFullscreenToggleListener(OnFullscreenToggleListener listener) {
		this.onFullscreenToggleListener = listener;
	}

	/**
	 * Notifies the video surface to interrupt the current video change
	 * @param resumePlayer True if player should resume this video, False to not start this video
	 */
	public void setInterruptChange(boolean resumePlayer) {
		if(iVideoSurface != null) {
			iVideoSurface.interruptChange(resumePlayer);
		}
	}

	public void onKeyDown(int keyCode, KeyEvent event) {
		RTLiLog.i(TAG, "onKeyDown");
		RTLiLog.addCrashMetadata("Videoplayer", "last onKeyDown (keyCode)", keyCode);
		// Kept for the 500 ms window in handleSystemUiVisibilityChange.
		mLastRealKeyDownEvent = event;
		
		if (mediaController != null) {
			mediaController.onKeyDown(keyCode, event);
		}
		
		notifyPluginsForKeyDown(keyCode, event);
	}

	@Override
	public void onLoadStarted() {
		RTLiLog.addCrashMetadata("Videoplayer", "loading state", "started");
		// show progressbar during video loading
		if (videoPlayerConfig.isShowProgressBar() && progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadFinished() {
		RTLiLog.addCrashMetadata("Videoplayer", "loading state", "finished");
		// hide progressbar after video loading
		if (videoPlayerConfig.isShowProgressBar() && progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * setProgressBar Set a custom progress bar which should be shown during
	 * loading
	 * 
	 * @param customProgressBar
	 */
	public void setProgressBar(View customProgressBar) {
		progressBar = customProgressBar;
		isCustomProgressBar = true;
	}

	/**
	 * tells the videoplayer to continue the video from the given position
	 * 
	 * @param second
	 */
	public void setContinueSecond(int second) {
		// Stored in milliseconds in lastVideoPosition, which onCreateView passes to
		// mediaController.seekTo. A value set before creation wins over saved state.
		lastVideoPosition = second * 1000;
	}

	/**
	 * Used to enable the step back for the next midroll resume
	 * 
	 * @param enableCatchup
	 */
	public void enableMidrollCatchupOnce(boolean enableCatchup) {
		// continueInterruptedVideo also turns this on after the first exact resume.
		this.enableCatchup = enableCatchup;
	}

	private void notifyPluginsVideoFinished(VideoState finishedState) {
		for (AbstractPlugin plugin : plugins) {
			plugin.onVideoFinished(finishedState);
		}
	}

	/**
	 * debug Playlist in logcat
	 */
	private void debugPlaylist() {
		int currentCounter = 1;

		RTLiLog.d(TAG, "Initializing Fragment with Playlist: ");
		RTLiLog.d(TAG, "----------------------------------------");

		// debug videossequence
		for (AbstractVideo video : playlist.getVideoSequenceList()) {
			RTLiLog.d(TAG, currentCounter + ". " + video.getClass() + "     (" + video + ")");
			currentCounter++;
		}

		// debug scheduledvideos
		Map<Integer, AbstractVideo> scheduledVideos = playlist.getScheduledVideos();

		if (scheduledVideos != null) {
			for (Integer time : scheduledVideos.keySet()) {
				AbstractVideo video = scheduledVideos.get(time);
				RTLiLog.d(TAG, "Scheduled: @" + time + " -->" + video.getClass());
			}
		}

		RTLiLog.d(TAG, "----------------------------------------");
	}

	/**
	 * handleSystemUiVisibilityChange: Callback for SystemVisibilityListener
	 * 
	 * @param aMode
	 */
	private void handleSystemUiVisibilityChange(int aMode) {

		
		RTLiLog.i(TAG, "handleSystemUiVisibilityChange called with " + aMode);

		// If the system UI went fullscreen
		if((aMode & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0 && (aMode != 1796)) {
			// Hide the controls only for content videos or livestreams
			if (playlist.getCurrentVideo() instanceof ContentVideo || playlist.getCurrentVideo() instanceof Livestream) {
				mediaController.hide();	
			} 
		} else {
			// Ad videos get a simulated ACTION_DOWN so they react as if tapped. Content and
			// livestreams show the controller instead.
			if( !(playlist.getCurrentVideo() instanceof ContentVideo || playlist.getCurrentVideo() instanceof Livestream)) {
				// simulate a touch for ad videos
				if (playlist.getCurrentVideo() instanceof AdVideo) {
					long currentTime = SystemClock.uptimeMillis();
					int simulatedClickPosition = 123;
					
					// use a different simulated event if a key was pressed or the screen was rotated just before
					if (mLastRealKeyDownEvent != null && mLastRealKeyDownEvent.getEventTime() + 500 > currentTime || rotationTime + 300 > currentTime) {
						simulatedClickPosition = 111;
					}
					
					MotionEvent simulatedClick = getSimulatedMotionEvent(simulatedClickPosition);
					onTouch(videoViewParent, simulatedClick);
					// Each real key press affects at most one simulated touch.
					mLastRealKeyDownEvent = null;				
				} 
			} else {
				mediaController.show();
				controllerShownAt = System.currentTimeMillis();
			}
		}
	}

	private MotionEvent getSimulatedMotionEvent(int aPosition) {
		long time = SystemClock.uptimeMillis();
		// The offset (123 or 111) is added to the event time, not to the coordinates. Down time is
		// now, the position is 0,0 and meta state is 0.
		return MotionEvent.obtain(time, (time + aPosition), MotionEvent.ACTION_DOWN, 0, 0, 0);
	}
	
	/**
	 * notifyResume: Tell iVideoSurface + plugins about resume state
	 */
	private void notifyResume() {
		// The surface resumes before plugins are notified.
		iVideoSurface.onResume();
		
		for (AbstractPlugin plugin : plugins) {
			plugin.onResume(getActivity());
		}		
	}
	
	/**
	 * Receives the root midroll of the chain from onVideoFinished. Returns true only when playback
	 * has been switched.
	 */
	private boolean prepareNextMidrollContainer(Midroll finishedMidroll) {
		if (finishedMidroll instanceof RescheduledMidrollContainer) {
			RescheduledMidrollContainer container = (RescheduledMidrollContainer) finishedMidroll;

			if (container.getNextRescheduledMidrollContainer() != null && container.getNextRescheduledMidrollContainer().isPrepared()) {
				changeVideo(container.getNextRescheduledMidrollContainer());
				return true;
			}
		}

		return false;
	}

	private void changeVideo(AbstractVideo newVideo) {
		// Plugins get a state with position 0 before and after the surface switches. Quality is
		// read from the surface each time.
		notifyBeforeVideoChanged(new VideoState(newVideo, 0, iVideoSurface.getQuality()));

		if (newVideo != null) {
			RTLiLog.d(TAG, "Changing Video to: " + newVideo.getClass().getSimpleName());
		}

		iVideoSurface.changeVideo(newVideo);
		notifyPluginsForVideoChanged(new VideoState(newVideo, 0, iVideoSurface.getQuality()));

		if (videoViewParent != null) {
			videoViewParent.setOnTouchListener(this);
		}
	}


	/**
	 * toggle the mediacontroller if this is allowed
	 */
	private void toggleMediaController(VideoState state) {
		// Only controllable videos toggle the controller.
		if (state.getVideo().isControllable()) {
			RTLiLog.d(TAG, "Showing MediaControls");
			// hide the media controller if visible at the moment
			if (mediaController.isVisible) {
				// if controller is shown for less than 800ms don't allow to hide it
				if (controllerShownAt + 800 > System.currentTimeMillis()) {
					return;
				}
				mediaController.hide();
			} // show the media controller
			else {
				mediaController.show();
				controllerShownAt = System.currentTimeMillis();
			}
		} else {
			RTLiLog.d(TAG, "Can not show MediaControls! The AbstractVideo dosn't support that!");
		}
	}

	private void continueInterruptedVideo() {
		if (interruptedVideo != null) {
			int continueSecond;

			// For example, an interruption at 120000 ms resumes at 117000 ms. The first resume
			// without catch-up is exact and turns catch-up on for every later one.
			if (enableCatchup) {
				// substract seconds from the resume position
				continueSecond = interruptedMillisecond - (STEPBACK_SECONDS_MIDROLL * 1000);
			} else {
				// resume exactly at the interruption and step back next time
				enableCatchup = true;
				continueSecond = interruptedMillisecond;
			}

			notifyBeforeVideoChanged(new VideoState(interruptedVideo, continueSecond, iVideoSurface.getQuality()));
			iVideoSurface.continueVideo(interruptedVideo, continueSecond);

			playlist.setCurrentVideo(interruptedVideo);

			if (videoViewParent != null) {
				videoViewParent.setOnTouchListener(this);
			}
		}

		// Cleared in every case, so a later finish won't resume the same content again.
		interruptedVideo = null;
		interruptedMillisecond = 0;
	}

	private void notifyBeforeVideoChanged(VideoState changingState) {
		for (AbstractPlugin plugin : plugins) {
			plugin.onBeforeVideoChange(changingState);
		}
	}

	private boolean hasInterruptedVideo() {
		return interruptedVideo != null;
	}

	private void unwrapLastVideoState(Bundle outState) {
		if (outState != null) {
			int lastPosition = outState.getInt(VideoFragment.OUTSTATE_LAST_VIDEOPOSITION, 0);

			// do not override the initializing position which can be set
			// before
			if (lastVideoPosition == 0) {
				lastVideoPosition = lastPosition;
			}

			isFinished = outState.getBoolean(OUTSTATE_PLAYLIST_FINISHED, false);

			// restore mediacontroller state
			if (mediaController != null) {
				mediaController.setState(outState.getBundle(OUTSTATE_MEDIACONTROLLER));
			}
		}
	}

	/*
	 * unwrapPlaylist: Retrieve Playlist Object
	 */
	private Playlist unwrapPlaylist() throws InvalidPlaylistException {
		Playlist playlist;

		if (getArguments() == null) {
			throw new InvalidPlaylistException(getString(R.string.err_videofragment_no_arguments));
		}

		// A value of another type throws ClassCastException instead of InvalidPlaylistException.
		playlist = (Playlist) getArguments().get(VideoFragment.PLAYLIST_ARGUMENT_NAME);

		if (playlist == null) {
			throw new InvalidPlaylistException(getString(R.string.err_videofragment_no_playlist));
		}

		return playlist;
	}

	/**
	 * Retrieve videoPlayerConfig object
	 */
	private VideoPlayerConfig unwrapVideoPlayerConfig() throws InvalidVideoPlayerConfigException {
		VideoPlayerConfig videoPlayerConfig = null;

		if (getArguments() == null) {
			throw new InvalidVideoPlayerConfigException(getString(R.string.err_videofragment_no_arguments));
		}

		videoPlayerConfig = (VideoPlayerConfig) getArguments().get(VideoFragment.CONFIG_ARGUMENT_NAME);
		if (videoPlayerConfig == null) {
			throw new InvalidVideoPlayerConfigException(getString(R.string.err_videofragment_no_videoplayerconfig));
		}

		return videoPlayerConfig;
	}
	
	/**
	 * initializePlugins: Set up all plugins and start the plugin tick
	 */
	private void initializePlugins() {
		// Setup plugins for player
		for (AbstractPlugin plugin : plugins) {
			// All plugins are set up before the first video event.
			plugin.setup(iVideoSurface, getActivity());
		}
		
		// push first video changed event to plugins
		for (AbstractPlugin plugin : plugins) {
			plugin.onBeforeVideoChange(new VideoState(playlist.getCurrentVideo(), 0, iVideoSurface.getQuality()));
		}
		
		// Video progress checker tick
		mPluginHandler = new Handler();
		tickTask = new Runnable() {
			@Override
			public void run() {
				// Plugins can't determine the video progress by itself, so
				// fragment has to pass the current videostate
				VideoState state = getVideoState();
				for (AbstractPlugin plugin : plugins) {
					plugin.tick(state);
				}
				if (mPluginHandler != null) {
					// Reposts every 1000 ms until finalizePlugins nulls the handler.
					mPluginHandler.postDelayed(this, PLUGIN_TICK_TIMEOUT);
				}
			}
		};

		mPluginHandler.postDelayed(tickTask, PLUGIN_TICK_TIMEOUT);
	}

	/**
	 * finalizePlugins
	 */
	private void finalizePlugins() {
		if (mPluginHandler != null) {
			// A null token removes every pending tick.
			mPluginHandler.removeCallbacksAndMessages(null);
			mPluginHandler = null;
			tickTask = null;
		}

		// cleanup all plugins
		for (AbstractPlugin plugin : plugins) {
			plugin.finish();
		}
	}

	/**
	 * notifyPluginsForVideoChanged
	 * 
	 * @param state
	 */
	private void notifyPluginsForVideoChanged(VideoState state) {
		for (AbstractPlugin plugin : plugins) {
			plugin.onVideoChanged(state);
		}
	}

	/**
	 * notifyPluginsForKeyDown: notify plugins about KeyDown event
	 * 
	 * @param keyCode
	 * @param event
	 */
	private void notifyPluginsForKeyDown(int keyCode, KeyEvent event) {
		for (AbstractPlugin plugin : plugins) {
			plugin.onKeyDown(keyCode, event, getVideoState());
		}
	}
}
