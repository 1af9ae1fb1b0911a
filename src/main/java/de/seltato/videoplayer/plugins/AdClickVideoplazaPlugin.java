package de.seltato.videoplayer.plugins;

import android.content.Intent;
import android.net.Uri;

import de.seltato.videoplayer.plugins.reporting.VideoplazaReportingPlugin;

/**
 * A plugin that displays an alert dialog with "Yes" and "No" options when the user clicked on
 * an ad. In case "Yes" is clicked the browser is opened and the video is paused.
 */
public class AdClickVideoplazaPlugin extends AdClickPlugin {

    VideoplazaReportingPlugin reportingPlugin;

    /**
     * @param reportingPlugin the reporting plugin that is notified about ad clicks
     */
    public AdClickVideoplazaPlugin(VideoplazaReportingPlugin reportingPlugin) {
        super();
        // Required: okClicked calls onAdClicked on it before opening the browser.
        this.reportingPlugin = reportingPlugin;
    }

    /**
     * Override this if you want to display something after the user clicked yes. The user clicked yes, so the video was paused.
     * Usually we keep the video paused after OKaying the ad click. We may start it again using surfaceView.start()
     */
    protected void okClicked() {

        // create a video ad click when the user clicked it in the dialog window
        reportingPlugin.onAdClicked();

        // open the link in the browser
        Intent in = new Intent(Intent.ACTION_VIEW);
        // Uses destination as prepared by onTouch; the video stays paused because start() is not
        // called.
        in.setData(Uri.parse(destination));
        context.startActivity(in);
    }

}
