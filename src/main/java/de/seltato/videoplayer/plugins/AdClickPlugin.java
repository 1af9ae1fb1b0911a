package de.seltato.videoplayer.plugins;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Toast;

import de.seltato.videoplayer.R;
import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.utils.Utils;
import de.seltato.videoplayer.videos.AbstractVideo;
import de.seltato.videoplayer.videos.AdVideo;

/**
 * A plugin that displays an alert dialog with "Yes" and "No" options when the user clicked on
 * an ad. In case "Yes" is clicked the browser is opened and the video is paused.
 */
public class AdClickPlugin extends AbstractPlugin {

    /**
     * Kept so that a touch while the dialog is showing is ignored and onResume can pause again.
     */
    private AlertDialog adOpenDialog;

    protected String destination;

    @Override
    public void onResume(Context context) {
        this.context = context;
        // Returning to the activity while the dialog is still open keeps the ad paused.
        if(adOpenDialog != null && adOpenDialog.isShowing()) {
            surfaceView.pause();
        }
    }

    @Override
    public void onTouch(VideoState state, MotionEvent ev) {

        final AbstractVideo video = state.getVideo();

        // Milliseconds since the initial down event of this gesture.
        final long eventTime = ev.getEventTime() - ev.getDownTime();
        if (eventTime == 111) {
            // ignore events with a duration of exactly 111 ms
            return;
        }

        // Only the down action on an AdVideo reacts; touches on other video types are ignored.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && video instanceof AdVideo) {
            if ((adOpenDialog != null) && adOpenDialog.isShowing()) {
                // ignore
            } else {
                // pause the video
                surfaceView.pause();

                // check destionation
                destination = ((AdVideo) video).getDestination();

                // A null or empty destination shows no dialog, and playback resumes unless the
                // video has finished.
                if (!TextUtils.isEmpty(destination)) {

                    // starts with "//" ?
                    destination = checkDestionation(destination);

                    adOpenDialog = Utils.okCancelDialog(context, null,
                            context.getString(R.string.adclick_message),
                            context.getString(R.string.adclick_ok),
                            context.getString(R.string.adclick_cancel),
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    okClicked();
                                }
                            },
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.cancel();
                                    // Cancelling must not restart a video that has already reached
                                    // its end.
                                    if (!surfaceView.isFinished()) {
                                        surfaceView.start();
                                    }
                                }
                            }
                    );
                } else if (!surfaceView.isFinished()) {
                    surfaceView.start();
                }
            }
        }
    }

    /**
     * Checks the destionation URL for common reading mistakes
     * @param destination
     * @return the correct destionation string
     */
    private String checkDestionation(String destination) {

        // A protocol-relative value starting with "//" gets the "http:" scheme so that Uri.parse
        // yields an absolute URI.
        if (destination != null && destination.startsWith("//")) {
            destination = "http:" + destination;
        }

        return destination;
    }

    /**
     * Override this if you want to display something after the user clicked yes
     */
    protected void okClicked() {
        // The default only shows the target in a toast and resumes playback; subclasses open it
        // instead.
        Toast msg = Toast.makeText(context, "We are going to open " + destination, Toast.LENGTH_LONG);
        msg.show();

        // start the video again
        if (!surfaceView.isFinished()) {
            surfaceView.start();
        }
    }

}
