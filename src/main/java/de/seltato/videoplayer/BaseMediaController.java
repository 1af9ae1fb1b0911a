/*
 * Drives an on-screen control bar for an IVideoSurface: it inflates its own layout into a
 * RelativeLayout anchor, forwards each MediaPlayerControl call to the surface, and turns button,
 * toggle and seek bar events into surface calls and listener callbacks. A Handler holds the
 * timing: show() starts a once-a-second refreshUI loop and posts a hide five seconds later, and
 * clearing isVisible ends the loop. The seek bar runs on a 0 to 1000 scale, so refreshUI and the
 * seek handlers convert between that per-mille value and milliseconds. The view fields are only
 * set when setAnchorView gets a RelativeLayout; until then they stay null, and the methods that
 * touch them check for null first.
 */
package de.seltato.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.seltato.utils.RTLiLog;
import de.seltato.videoplayer.interfaces.OnFullscreenToggleListener;
import de.seltato.videoplayer.interfaces.OnSeekbarChangedListener;
import de.seltato.videoplayer.interfaces.OnShareButtonClickedListener;
import de.seltato.videoplayer.interfaces.OnUiChangedListener;
import de.seltato.videoplayer.utils.Utils;
import de.seltato.videoplayer.videos.AbstractVideo;
import de.seltato.videoplayer.videos.Livestream;

public class BaseMediaController extends MediaController implements MediaController.MediaPlayerControl,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
	private static final String TAG = BaseMediaController.class.getSimpleName();
	/**
	 * Bundle key shared by getOutState and setState for the fullscreen toggle's checked state.
	 */
	private static final String BP_FULLSCREEN_TOGGLE_STATE = "BP_FULLSCREEN_TOGGLE_STATE";
	protected static final int UPDATE_SEEKBAR = 1;
	protected static final int HIDE_CONTROLLER = 2;
	
	/**
	 * Skip distance in milliseconds for the forward and rewind buttons; 10000 moves ten seconds
	 * per press.
	 */
	protected int defaultSkipOffset = 10000;
	/**
	 * View ids looked up in the inflated layout and matched in onClick and onCheckedChanged; a
	 * subclass can change them before generateControllerView runs so that another layout's ids are
	 * found.
	 */
	protected int playButtonId = R.id.btn_play;
	protected int forwardButtonId = R.id.btn_fwd;
	protected int rewindButtonId = R.id.btn_rwd;
	protected int toggleQualityButtonId = R.id.btn_quality;
	protected int durationTextId = R.id.duration;
	protected int elapsedTimeId = R.id.elapsedTime;
	protected int seekbarId = R.id.seek_bar;
	protected int toggleFullscreenButtonId = R.id.btn_toggleFullscreen;
	protected int shareButtonId = R.id.btn_share;
	
	protected View controllerView;
	protected TextView durationText;
	protected TextView elapsedTimeText;
	protected ImageButton shareButton;
	protected ImageView playButton;
	protected ImageView forwardButton;
	protected ImageView rewindButton;
	protected ToggleButton qualityButton;
	protected SeekBar seekbar;
	protected RelativeLayout mediaControlView;
	protected ViewGroup mediaControlWrapper;
	/**
	 * True from show() until the controller is hidden; the refresh loop re-posts itself only while
	 * it is true.
	 */
	protected boolean isVisible;
	protected ToggleButton fullscreenToggleButton;
	protected final IVideoSurface surfaceView;
	protected Handler visibilityHandler;
	protected OnUiChangedListener onUiChangedListener;
	protected OnSeekbarChangedListener onSeekbarChangedListener;
	protected OnFullscreenToggleListener onFullscreenToggleListener;
	protected OnShareButtonClickedListener onShareButtonClickedListener;
	
	/**
	 * Visibility of the forward and rewind buttons as set in the layout, recorded in
	 * generateControllerView; setVideoSeekable only shows or hides them when both started out
	 * VISIBLE.
	 */
	protected int originalForwardButtonVisibility = View.VISIBLE;
	protected int originalRewindButtonVisibility = View.VISIBLE;
	/**
	 * Seek bar thumb kept so setVideoSeekable can restore it after swapping in a transparent one;
	 * it stays null below Jelly Bean, where getThumb is not available.
	 */
	private Drawable originalThumb;
	
	public BaseMediaController(Context context, IVideoSurface surfaceView) {
		super(context);
		// The surface is also handed to the stock MediaController as its player, so the inherited
		// controller works when setAnchorView falls back to the superclass.
		super.setMediaPlayer(surfaceView);
		this.surfaceView = surfaceView;
		
		// Messages are handled on the looper of the thread that constructs this controller. An
		// UPDATE_SEEKBAR message refreshes once and re-posts itself one second later as long as
		// isVisible holds, so the loop ends on its own after a hide.
		this.visibilityHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case UPDATE_SEEKBAR:
					refreshUI();
					
					if (isVisible) {
						visibilityHandler.sendEmptyMessageDelayed(UPDATE_SEEKBAR, 1000);
					}
					break;

				case HIDE_CONTROLLER:
					// Cleared before hide() so that a pending UPDATE_SEEKBAR refreshes once more
					// at most and does not re-post.
					isVisible = false;
					hide();
					break;

				default:
					RTLiLog.i(TAG, "no case hit in default");
					break;
				}
			}
		};
	}
	
	@Override
	public void setAnchorView(View view) {
		// Only a RelativeLayout anchor gets the custom controller view; any other view goes to the
		// stock MediaController and nothing else here is set up.
		if (view instanceof RelativeLayout) {
			mediaControlView = (RelativeLayout) view;
		} else {
			super.setAnchorView(view);
			return;
		}
		
		// remove any childs
		this.removeAllViews();
		
		this.controllerView = this.generateControllerView();
		mediaControlView.addView(this.controllerView);
		// Added invisible; it first appears when show() is called.
		controllerView.setVisibility(View.INVISIBLE);
	}
	
	// ======== MediaPlayerControl methods ========== /
	
	@Override
	public void start() {
		// Start and pause also swap the play button icon so it matches the new state at once,
		// without waiting for the next refresh.
		surfaceView.start();
		
		setPauseButtonDrawable();
	}
	
	@Override
	public void pause() {
		surfaceView.pause();
		
		setPlayButtonDrawable();
	}
	
	@Override
	public int getDuration() {
		return surfaceView.getDuration();
	}
	
	@Override
	public int getCurrentPosition() {
		return surfaceView.getCurrentPosition();
	}
	
	@Override
	public void seekTo(int msec) {
		surfaceView.seekTo(msec);
	}
	
	@Override
	public boolean isPlaying() {
		return surfaceView.isPlaying();
	}
	
	@Override
	public int getBufferPercentage() {
		return surfaceView.getBufferPercentage();
	}
	
	@Override
	public boolean canPause() {
		return surfaceView.canPause();
	}
	
	@Override
	public boolean canSeekBackward() {
		return surfaceView.canSeekBackward();
	}
	
	@Override
	public boolean canSeekForward() {
		return surfaceView.canSeekForward();
	}
	
	@Override
	public int getAudioSessionId() {
		// TODO return correct id	
		return 0;
	}
	
	public boolean canToggleQuality() {
		return surfaceView.canToggleQuality();
	}
	
	/**
	 * Called on each refreshUI pass, so the quality button appears or disappears (GONE, freeing
	 * its space) as the surface's canToggleQuality answer changes.
	 */
	public void toggleQualityButtonVisibility() {
		if (qualityButton == null) {
			return;
		}
		if (this.canToggleQuality()) {
			qualityButton.setVisibility(View.VISIBLE);
		} else {
			qualityButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		
		// Play, forward and rewind also call show(), which restarts the five-second hide timer;
		// the share button does not, and it is ignored when no share listener is set.
		if (viewId == this.playButtonId) {
			this.togglePlayButton();
			this.show();
		} else if (viewId == this.forwardButtonId) {
			this.forwardButtonPressed();
			this.show();
		} else if (viewId == this.rewindButtonId) {
			this.rewindButtonPressed();
			this.show();
		} else if (viewId == shareButtonId && onShareButtonClickedListener != null) {
			onShareButtonClickedListener.onShareButtonClicked();
		}
	}
	
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int viewId = buttonView.getId();
		
		// The quality toggle's checked flag is not read; each change flips the surface quality and
		// then redraws the icon from the surface's getQuality.
		if (viewId == this.toggleQualityButtonId) {
			surfaceView.toggleQuality();
			this.setPropperQualityDrawable();
		} else if (viewId == this.toggleFullscreenButtonId) {
			// Without a fullscreen listener the toggle's checked state still changes but its icon
			// stays as it was.
			if (onFullscreenToggleListener == null) {
				return;
			}
			
			// The icon shows the action the next tap would take: the fullscreen icon when
			// unchecked, the return icon when checked.
			if (!fullscreenToggleButton.isChecked()) {
				onFullscreenToggleListener.onFullscreenDisabled();
				this.fullscreenToggleButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.mediacontrol_fullscreen));
			} else {
				onFullscreenToggleListener.onFullscreenEnabled();
				this.fullscreenToggleButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.mediacontrol_return_fullscreen));
			}
		}
	}
	
	/**
	 * Returns an empty Bundle when no fullscreen toggle was inflated; setState then reads the
	 * missing key as false.
	 */
	public Bundle getOutState() {
		Bundle outState = new Bundle();
		if (fullscreenToggleButton != null) {
			outState.putBoolean(BP_FULLSCREEN_TOGGLE_STATE, fullscreenToggleButton.isChecked());
		}
		
		return outState;
	}
	
	// ======== /MediaPlayerControl methods ========== /
	
	// ======== MediaController methods ========== /
	
	/**
	 * Shows the controller and schedules it to be hidden again.
	 */
	@Override
	public void show() {
		this.setPropperPlayButtonDrawable();
		this.setPropperQualityDrawable();
		
		if (onUiChangedListener != null) {
			onUiChangedListener.onShow();
		} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			Utils.showSystemIcons(getContext());
		}
		
		// Clearing both messages first keeps repeated show() calls from stacking refresh loops or
		// hiding early: each call leaves one refresh chain and one hide five seconds after the
		// latest call.
		visibilityHandler.removeMessages(HIDE_CONTROLLER);
		visibilityHandler.removeMessages(UPDATE_SEEKBAR);
		if (controllerView != null) {
			controllerView.setVisibility(View.VISIBLE);
		}
		
		visibilityHandler.sendEmptyMessage(UPDATE_SEEKBAR);
		this.isVisible = true;
		
		visibilityHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 5000);
	}
	
	@Override
	public void hide() {
		super.hide();
		
		// Without an Activity context there is no runOnUiThread, so only the stock hide runs and
		// controllerView keeps its visibility.
		if (!(getContext() instanceof Activity)) {
			return;
		}
		
		((Activity) getContext()).runOnUiThread(new Runnable() {
			public void run() {
				// controllerView is null when setAnchorView fell back to the stock controller;
				// then neither the listener nor the system icons are touched.
				if (controllerView != null) {
					controllerView.setVisibility(View.GONE);
					isVisible = false;
					
					if (onUiChangedListener != null) {
						onUiChangedListener.onHide();
					} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
						Utils.hideSystemIcons(getContext());
					}
				}
			}
		});
	}
	
	/**
	 * Picks the icon from the surface's live isPlaying state: the pause icon while playing, the
	 * play icon otherwise.
	 */
	public void setPropperPlayButtonDrawable() {
		if (this.isPlaying()) {
			this.setPauseButtonDrawable();
		} else {
			setPlayButtonDrawable();
		}
	}
	
	/**
	 * Sets the progress of the seekbar for the current playback position.
	 * 
	 * @param progress
	 */
	public void setSeekbar(long progress) {
		// progress is on the seek bar's 0 to 1000 scale set in generateControllerView, so the int
		// cast does not lose anything in that range.
		if (this.seekbar != null) {
			this.seekbar.setProgress((int) progress);
		}
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (!fromUser) {
			// The system changed the progress for us, do nothing.
			return;
		}
		
		// Only the elapsed-time label follows the drag; the seek itself waits for
		// onStopTrackingTouch. Per-mille becomes milliseconds through whole seconds of duration:
		// with 120000 ms, preDur is 120 and progress 500 gives 60000 ms, so 60 seconds is shown.
		// Durations under one second give preDur 0 and a shown time of 0.
		if (elapsedTimeText != null) {
			int preDur = (getDuration() / 1000);
			int newPosition = progress * preDur;
			
			elapsedTimeText.setText(Utils.convertSecondsToTimeString(newPosition / 1000));
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the hide timer and the refresh loop while the user drags, so the bar neither
		// disappears nor has its thumb moved by refreshUI during the drag.
		if (this.visibilityHandler != null) {
			this.visibilityHandler.removeMessages(HIDE_CONTROLLER);
			this.visibilityHandler.removeMessages(UPDATE_SEEKBAR);
			
			if (controllerView != null) {
				controllerView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (this.visibilityHandler != null) {
			// The position before the seek is read first so the listener can be told the
			// direction. Same conversion as onProgressChanged: progress 250 of a 200000 ms video
			// gives 250 * 200 = 50000 ms.
			int currentPosition = this.getCurrentPosition();
			int preDur = (getDuration() / 1000);
			int newProgress = seekBar.getProgress();
			int newPosition = newProgress * preDur;
			
			this.seekTo(newPosition);
			
			this.setElapsedTime(Utils.convertSecondsToTimeString(newPosition / 1000));
			
			// The direction is FORWARD unless the new position is earlier, so a seek to the same
			// spot reports FORWARD. The listener fires only for this controller's own seek bar.
			if (onSeekbarChangedListener != null && seekBar.equals(seekbar)) {
				OnSeekbarChangedListener.Direction direction = OnSeekbarChangedListener.Direction.FORWARD;
				if (currentPosition > newPosition) {
					direction = OnSeekbarChangedListener.Direction.BACKWARDS;
				}
				
				onSeekbarChangedListener.onSeekbarChangedManually(direction, currentPosition, newPosition);
			}
			
			// show() restarts the refresh loop and hide timer that onStartTrackingTouch cancelled.
			this.show();
		}
	}
	
	// ======== /MediaController methods ========== /
	
	// ======== Custom methods ========== /
	
	public void setOnSeekbarChangedListener(OnSeekbarChangedListener onSeekbarChangedListener) {
		this.onSeekbarChangedListener = onSeekbarChangedListener;
	}
	
	public void setOnShareButtonClickedListener(OnShareButtonClickedListener onShareButtonClickedListener) {
		this.onShareButtonClickedListener = onShareButtonClickedListener;
	}
	
	public void setOnUiChangedListener(OnUiChangedListener onUiChangedListener) {
		this.onUiChangedListener = onUiChangedListener;
	}
	
	public void setState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return;
		}
		
		// setChecked fires onCheckedChanged when the value differs, so restoring a checked state
		// tells the fullscreen listener and updates the icon just as a tap would.
		boolean isFullscreenToggled = savedInstanceState.getBoolean(BP_FULLSCREEN_TOGGLE_STATE, false);
		if (this.fullscreenToggleButton != null) {
			this.fullscreenToggleButton.setChecked(isFullscreenToggled);
		}
	}
	
	// ======== /Custom methods ========== /
	
	// ======== Protected/private methods ========== /
	
	protected int getLayoutResource() {
		return R.layout.mediacontrol;
	}
	
	protected View generateControllerView() {
		// Inflated with no parent; setAnchorView adds the result to the anchor. Each widget is
		// optional: an id missing from the layout leaves its field null and its feature off.
		this.controllerView = LayoutInflater.from(getContext()).inflate(this.getLayoutResource(), null);
		
		if (this.controllerView == null) {
			return null;
		}
		
		// extract the buttons
		this.playButton = this.controllerView.findViewById(this.playButtonId);
		if (playButton != null) {
			playButton.setOnClickListener(this);
		}
		this.forwardButton = this.controllerView.findViewById(this.forwardButtonId);
		if (forwardButton != null) {
			forwardButton.setOnClickListener(this);
			originalForwardButtonVisibility = forwardButton.getVisibility();
		}
		this.rewindButton = this.controllerView.findViewById(this.rewindButtonId);
		if (rewindButton != null) {
			rewindButton.setOnClickListener(this);
			originalRewindButtonVisibility = rewindButton.getVisibility();
		}
		
		// setup the seek bar
		this.seekbar = this.controllerView.findViewById(this.seekbarId);
		if (seekbar != null) {
			// Max 1000 makes progress a per-mille of the duration; refreshUI, onProgressChanged
			// and onStopTrackingTouch all rely on this scale.
			this.seekbar.setMax(1000);
			this.seekbar.setOnSeekBarChangeListener(this);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				originalThumb = this.seekbar.getThumb();
			}
		}
		
		// extract the other text info
		this.durationText = this.controllerView.findViewById(this.durationTextId);
		this.elapsedTimeText = this.controllerView.findViewById(this.elapsedTimeId);
		this.mediaControlWrapper = this.controllerView.findViewById(R.id.mediacontrol_wrapper);
		
		// toogle stuff
		this.qualityButton = this.controllerView.findViewById(this.toggleQualityButtonId);
		if (qualityButton != null) {
			this.qualityButton.setOnCheckedChangeListener(this);
		}
		
		this.fullscreenToggleButton = this.controllerView.findViewById(this.toggleFullscreenButtonId);
		if (fullscreenToggleButton != null) {
			this.fullscreenToggleButton.setOnCheckedChangeListener(this);
		}
		
		this.shareButton = this.controllerView.findViewById(this.shareButtonId);
		if (shareButton != null) {
			this.shareButton.setOnClickListener(this);
		}
		
		return this.controllerView;
	}
	
	protected void refreshUI() {
		// Needs an Activity to reach the UI thread; with any other context nothing is refreshed,
		// though the handler loop keeps re-posting while isVisible.
		if (!(getContext() instanceof Activity)) {
			return;
		}
		
		((Activity) getContext()).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				int currentPosition = getCurrentPosition();
				int duration = getDuration();
				
				setElapsedTime(Utils.convertSecondsToTimeString(currentPosition / 1000));
				setDurationTime(Utils.convertSecondsToTimeString(duration / 1000));
				
				toggleQualityButtonVisibility();
				setPropperPlayButtonDrawable();
				setPropperQualityDrawable();
				setVideoSeekable();
				
				// update the seekbar
				if (duration > 0) {
					// Computed in long because 1000 * currentPosition overflows an int past about
					// 2147483 ms; e.g. 30000 ms of 120000 ms gives 250. The duration > 0 check
					// avoids dividing by zero when getDuration reports zero or less.
					long pos = 1000L * currentPosition / duration;
					setSeekbar(pos);
				}
			}
		});
	}
	
	protected boolean canToggleFullscreen() {
		return surfaceView.canToggleFullscreen();
	}
	
	protected void setElapsedTime(String elapsedTime) {
		if (this.elapsedTimeText != null) {
			this.elapsedTimeText.setText(elapsedTime);
		}
	}
	
	protected void setDurationTime(String newDurationTime) {
		if (this.durationText != null) {
			this.durationText.setText(newDurationTime);
		}
	}
	
	protected void togglePlayButton() {
		if (playButton == null) {
			return;
		}
		
		// Toggles on the surface's live state; start() and pause() already set the icon, and the
		// final call sets it again from isPlaying.
		if (this.isPlaying()) {
			this.pause();
		} else {
			this.start();
		}
		
		this.setPropperPlayButtonDrawable();
	}
	
	protected void setPlayButtonDrawable() {
		if (playButton != null && getResources() != null) {
			this.playButton.setImageDrawable(getResources().getDrawable(R.drawable.mediacontrol_play));
		}
	}
	
	protected void setPauseButtonDrawable() {
		if (playButton != null && getResources() != null) {
			this.playButton.setImageDrawable(getResources().getDrawable(R.drawable.mediacontrol_pause));
		}
	}
	
	protected void forwardButtonPressed() {
		if (this.forwardButton == null) {
			return;
		}
		
		// The target is the current position plus defaultSkipOffset, with no bounding here: at
		// 55000 ms the surface is asked for 65000 ms, and the listener receives the same value.
		int currentPosition = this.getCurrentPosition();
		this.seekTo(currentPosition + defaultSkipOffset);
		
		if (onSeekbarChangedListener != null) {
			onSeekbarChangedListener.onSeekbarChangedManually(OnSeekbarChangedListener.Direction.FORWARD,
					currentPosition, (currentPosition + defaultSkipOffset));
		}
	}
	
	protected void rewindButtonPressed() {
		if (this.rewindButton == null) {
			return;
		}
		
		// Mirrors forwardButtonPressed: at 4000 ms both seekTo and the listener get -6000 ms.
		int currentPosition = this.getCurrentPosition();
		this.seekTo(currentPosition - defaultSkipOffset);
		
		if (onSeekbarChangedListener != null) {
			onSeekbarChangedListener.onSeekbarChangedManually(OnSeekbarChangedListener.Direction.BACKWARDS,
					currentPosition, (currentPosition - defaultSkipOffset));
		}
	}
	
	protected void setOnFullscreenToggleListener(OnFullscreenToggleListener onFullscreenToggleListener) {
		this.onFullscreenToggleListener = onFullscreenToggleListener;
	}
	
	private void setVideoSeekable() {
		// getVideoState() and its video are used without null checks. A Livestream returns early,
		// leaving seek bar and skip buttons as they were.
		VideoState videoState = surfaceView.getVideoState();
		AbstractVideo currentVideo = videoState.getVideo();
		if (currentVideo instanceof Livestream) {
			return;
		}
		
		boolean isSeekable = currentVideo.isSeekable();
		if (seekbar != null) {
			seekbar.setEnabled(isSeekable);
			// A non-seekable video disables the seek bar and hides its thumb behind a transparent
			// drawable; the saved thumb comes back once the video is seekable again.
			if (!isSeekable) {
				seekbar.setThumb(new ColorDrawable(Color.TRANSPARENT));
			} else if (originalThumb != null) {
				seekbar.setThumb(originalThumb);
			}
		}
		
		// Skip buttons follow seekability only when the layout had both VISIBLE; a layout that
		// hides either one keeps its own choice.
		if (originalRewindButtonVisibility != View.VISIBLE || originalForwardButtonVisibility != View.VISIBLE) {
			// do nothing
		} else {
			int newVisibility = View.VISIBLE;
			
			if (!isSeekable) {
				newVisibility = View.GONE;
			}
			
			if (rewindButton != null) {
				rewindButton.setVisibility(newVisibility);
			}
			
			if (forwardButton != null) {
				forwardButton.setVisibility(newVisibility);
			}
		}
	}
	
	private void setPropperQualityDrawable() {
		if (qualityButton == null) {
			return;
		}
		
		// The icon shows the quality a toggle would switch to: HIGH gets the low-quality icon, LOW
		// the high-quality one, and any other quality leaves the icon unchanged.
		AbstractVideo.VideoQuality currentVideoQuality = surfaceView.getQuality();
		if (currentVideoQuality.equals(AbstractVideo.VideoQuality.HIGH)) {
			qualityButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.mediacontrol_quality_lq));
		} else if (currentVideoQuality.equals(AbstractVideo.VideoQuality.LOW)) {
			qualityButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.mediacontrol_quality_hq));
		}
	}
	
	// ======== /Protected/private methods ========== /
}
