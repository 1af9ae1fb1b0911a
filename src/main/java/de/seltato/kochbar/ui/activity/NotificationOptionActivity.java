/*
 * Screen with a toolbar and a button that leads to the system settings where the user controls
 * this app's notifications. onCreate sets up the layout and a toolbar with an up arrow,
 * onClickNotificationButton builds and starts the settings intent, and the up arrow closes the
 * screen.
 */
package de.seltato.kochbar.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import de.seltato.kochbar.R;

/**
 * Notification options: the button opens the system's notification settings of this app.
 */
public class NotificationOptionActivity extends KochbarAppActivity {

    Toolbar toolbar;
    AppCompatButton notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_option);
        ButterKnife.bind(this);
        toolbar.setTitle(R.string.option_notification_options);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void onClickNotificationButton() {
        Intent intent;
        // From Android 8.0 (API 26) a dedicated notification settings screen exists and takes the
        // package name as an extra; older versions only offer the app details page, addressed by a
        // package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(android.net.Uri.fromParts("package", getPackageName(), null));
        }
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes, returning to whichever screen started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
