package de.seltato.videoplayer.plugins;

import android.content.Intent;
import android.net.Uri;

/**
 * A plugin that displays an alert dialog with "Yes" and "No" options when the user clicked on
 * an ad. In case "Yes" is clicked the browser is opened and the video is paused.
 */
public class AdClickBrowserIntentPlugin extends AdClickPlugin {

    /**
     * Opens the browser instead of showing a toast; the video stays paused because start() is not
     * called.
     */
    @Override
    protected void okClicked() {
        // open browser
        Intent in = new Intent(Intent.ACTION_VIEW);
        in.setData(Uri.parse(destination));
        context.startActivity(in);
    }
}
