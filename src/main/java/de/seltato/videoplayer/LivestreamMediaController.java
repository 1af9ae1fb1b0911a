/*
 * Adapts the base controller for live streams: it uses the livestream layout, turns seeking into a
 * logged no-op and repurposes the seek bar callbacks to drive a volume bar bound to the music
 * stream. generateControllerView sets up the AudioManager and the volume bar, so the volume
 * callbacks do nothing until that has run with an Activity context.
 */
package de.seltato.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import de.seltato.utils.RTLiLog;

public class LivestreamMediaController extends BaseMediaController {
	private AudioManager audioManager;
	protected SeekBar volumeSeekBar;
	private int seekbarVolumeId = R.id.seekbar_volume;
	
	public LivestreamMediaController(Context context, IVideoSurface surfaceView) {
		super(context, surfaceView);
	}
	
	/**
	 * Empty overrides keep the base class from pausing the hide timer and seeking when a bar is
	 * dragged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		return;
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		return;
	}
	
	/**
	 * Sets the music stream volume to the progress of the volume seekbar.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (audioManager == null) {
			return;
		}
		
		// Progress maps one to one onto music-stream volume steps, because the bar's max is the
		// stream maximum; flag 0 shows no system volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
	}
	
	@Override
	public void seekTo(int newPosition) {
		RTLiLog.w("LivestreamMediaController", "Can't seekTo in Livestream");
	}
	
	/**
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 * @see android.widget.MediaController#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Always returns false, so key events are never consumed; volume keys only resync the bar
		// with the current stream volume.
		if (volumeSeekBar == null || audioManager == null) {
			return false;
		}
		
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			return false;
		}
		
		return false;
	}
	
	@Override
	protected View generateControllerView() {
		View controllerView = super.generateControllerView();
		volumeSeekBar = controllerView.findViewById(seekbarVolumeId);
		
		if (volumeSeekBar == null || !(getContext() instanceof Activity)) {
			return controllerView;
		}
		
		Activity activity = (Activity) getContext();
		// Makes the hardware volume keys adjust the music stream while this Activity is in front,
		// the same stream the bar controls.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		
		volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		
		volumeSeekBar.setOnSeekBarChangeListener(this);
		
		return controllerView;
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.mediacontrol_livestream;
	}
}
