/*
 * Connects NotificationOptionActivity's toolbar and notification button to their views and routes
 * button clicks to onClickNotificationButton. The button's view serves both as a typed field and
 * as the click source. It is kept here so unbind can remove the listener, which holds the
 * activity. unbind clears everything and fails if called a second time.
 */
package de.seltato.kochbar.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class NotificationOptionActivity_ViewBinding implements Unbinder {
    private NotificationOptionActivity target;

    private View notificationSettingsView;

    public NotificationOptionActivity_ViewBinding(NotificationOptionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NotificationOptionActivity_ViewBinding(final NotificationOptionActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.notification_option_toolbar, "field 'toolbar'", Toolbar.class);
        View view;
        // One lookup serves both bindings; the message names the field and the method, so a
        // missing id is reported for both.
        view = Utils.findRequiredView(source, R.id.notification_settings, "field 'notification' and method 'onClickNotificationButton'");
        // castView only checks the type of the view already found, and throws if it is not an
        // AppCompatButton.
        target.notification = Utils.castView(view, R.id.notification_settings, "field 'notification'", AppCompatButton.class);
        notificationSettingsView = view;
        // Taps that arrive before the previous one has been handled are dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNotificationButton();
            }
        });
    }

    @Override
    public void unbind() {
        NotificationOptionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.notification = null;

        // Detaching here ends the listener's hold on the former target.
        notificationSettingsView.setOnClickListener(null);
        notificationSettingsView = null;
    }
}
