package de.seltato.videoplayer.plugins;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import de.seltato.utils.RTLiLog;
import de.seltato.videoplayer.IVideoSurface;

public class StopMusicServicePlugin extends AbstractPlugin {
    // One listener for every request, so a repeated request replaces the held one; focus changes
    // are ignored, so losing focus does not pause the video.
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int i) {
        }
    };

    @Override
    public void setup(IVideoSurface mediaPlayerControl, Context context) {
		super.setup(mediaPlayerControl, context);
        // Repeated on every resume, pausing other music again when the activity returns.
        sendBroadcast();
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        sendBroadcast();
    }

    private void sendBroadcast() {
        RTLiLog.i(TAG, "The StopMusicServicePlugin stopped the music!");
        
        /* Stop the music */
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        context.sendBroadcast(intent);

        /* Get the focus */
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void finish() {
        super.finish();
        // Gives the focus back when the player's activity is destroyed, so other audio can play on.
        if (context != null) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusListener);
        }
    }
}
