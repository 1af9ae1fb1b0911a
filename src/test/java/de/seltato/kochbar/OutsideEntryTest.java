/*
 * Drives entry points that start outside the app's own screens, against the local API server that
 * AppRun starts once for the class. Each test triggers one entry: a widget is created or tapped, a
 * push message is handed to the messaging service, a deep-link intent is sent, or the network
 * state changes. It then lets background answers arrive through AppRun.settle or the main looper,
 * and follows the Intent the app starts next. The widget tests install ProviderUpdates so that the
 * widget's by-provider update reaches the views Robolectric tracks per widget id.
 */
package de.seltato.kochbar;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ad4screen.sdk.A4S;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

import de.seltato.kochbar.firebase.KochbarFirebaseMessagingService;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.ui.activity.CookbookActivity;
import de.seltato.kochbar.ui.activity.DeepLinkActivity;
import de.seltato.kochbar.ui.activity.DetailRecipeActivity;
import de.seltato.kochbar.ui.activity.HomeActivity;
import de.seltato.kochbar.ui.activity.LoginActivity;
import de.seltato.kochbar.ui.activity.SearchActivity;
import de.seltato.kochbar.widget.RecipeDayWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs that start outside the app's screens: the home-screen widget, a push message, kochbar:// deep links and the
 * application's connectivity poll.
 */
@RunWith(RobolectricTestRunner.class)
public class OutsideEntryTest {

    /**
     * Runs once, before Robolectric builds the application for the first test, so the app's
     * clients already point at the local server.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.start();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Robolectric's widget manager lacks the by-provider update the widget uses; it updates that provider's ids. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        /**
         * Passes the update on to every widget id of that provider, so views read later with
         * getViewFor show it.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    @Config(shadows = ProviderUpdates.class)
    public void widgetShowsRecipeOfTheDayAndItsTapOpensTheDetail() {
        // createWidget adds a RecipeDayWidget with the given layout, and the settle gives the
        // recipe of the day 1.5 s to load and reach the widget's views.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        int id = widgets.createWidget(RecipeDayWidget.class, R.layout.recipe_day_widget);
        AppRun.settle(1500);

        View widget = widgets.getViewFor(id);
        // The name is read before the tap, so it can be compared with the recipe that the tap's
        // intent carries.
        String shown = ((TextView) widget.findViewById(R.id.widget_recipe_name)).getText().toString();
        widget.findViewById(R.id.widget_container).performClick();
        // The tap starts its activity through the application, so the intent is read from the
        // application's shadow.
        Intent tap = shadowOf(app()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        Recipe recipe = (Recipe) tap.getSerializableExtra("recipe");
        assertEquals(recipe.getName(), shown);

        // Given the tap's intent with its recipe extra, HomeActivity starts DetailRecipeActivity
        // for that same recipe right away, which is checked by id.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailRecipeActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(recipe.getId(), ((Recipe) detail.getSerializableExtra("recipe")).getId());
    }

    @Test
    public void notificationTapOpensHomeThenTheDeepLink() throws Exception {
        Bundle fcm = new Bundle();
        fcm.putString("from", "123456");
        fcm.putString("gcm.n.e", "1");
        fcm.putString("gcm.notification.title", "Neues Rezept");
        fcm.putString("gcm.notification.body", "Heute: Suppe");
        fcm.putString("deeplink", "rezept/3");
        KochbarFirebaseMessagingService service = Robolectric.setupService(KochbarFirebaseMessagingService.class);
        // Called directly, not through Firebase; the next lines read the notification without
        // idling, so it must already be posted when this returns.
        service.onMessageReceived(new RemoteMessage(fcm));

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // The notification's channel must be registered with the manager, because Android 8 and
        // later show no notification without one.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        notification.contentIntent.send();
        Intent top = shadowOf(app()).getNextStartedActivity();
        assertEquals(DeepLinkActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(Uri.parse("kochbar://rezept/3"), top.getData());
        assertEquals(HomeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // A data-only message is Accengage's, not a notification.
        Bundle data = new Bundle();
        data.putString("a4surl", "home");
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("kochbar://home", A4S.HANDLED_PUSHES.get(A4S.HANDLED_PUSHES.size() - 1).getString("a4surl"));
    }

    @Test
    public void deepLinksOpenTheirScreens() {
        // Each row holds a link, the activity it must start, and an extra the started intent must
        // carry, or null to skip that check.
        String[][] links = {
                {"kochbar://rezept/3", DetailRecipeActivity.class.getName(), "recipe"},
                {"kochbar://rezepte/nudeln", SearchActivity.class.getName(), "searchQuery"},
                {"kochbar://kochen/suppe", SearchActivity.class.getName(), "searchName"},
                {"kochbar://account", LoginActivity.class.getName(), null},
                {"kochbar://user", CookbookActivity.class.getName(), null},
                {"kochbar://compilation/1", HomeActivity.class.getName(), DeepLinkActivity.COMPILATION_ID_KEY},
                {"kochbar://home", HomeActivity.class.getName(), null},
                {"kochbar://unbekannt", HomeActivity.class.getName(), null},
                // no recipe id, an unknown one: Home rather than an empty screen
                {"kochbar://rezept", HomeActivity.class.getName(), null},
                {"kochbar://rezept/99999", HomeActivity.class.getName(), null},
        };
        for (String[] link : links) {
            DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(link[0]))).setup().get();
            AppRun.settle(link[0].startsWith("kochbar://rezept/") ? 1000 : 0);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The link is the assertion message, so a failure names the link that failed.
            assertEquals(link[0], link[1], next.getComponent().getClassName());
            if (link[2] != null) {
                assertTrue(link[0], next.hasExtra(link[2]));
            }
            // Every link, known or unknown, finishes DeepLinkActivity after it has started the
            // next screen.
            assertTrue(link[0], activity.isFinishing());
        }
    }

    @Test
    @Config(shadows = ProviderUpdates.class)
    public void connectivityPollFlipsOfflineThenOnlineAndRefreshesTheWidget() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a disconnected Wi-Fi network the active one. Idling the main looper for ten
        // seconds of clock time lets the application's poll see it and turn isOnline to false.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(KochbarApplication.isOnline());

        // A widget created while offline shows its error text, and tapping it sends the
        // widget_reload broadcast.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        View widget = widgets.getViewFor(widgets.createWidget(RecipeDayWidget.class, R.layout.recipe_day_widget));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_error_txt).getVisibility());
        widget.findViewById(R.id.widget_container).performClick();
        assertEquals("widget_reload", last(shadowOf(app()).getBroadcastIntents()).getAction());

        // Back online, another ten seconds let the poll turn isOnline to true and send
        // network_connection straight to RecipeDayWidget. The widget then reloads, and 1.5 s of
        // settle lets the recipe arrive, which hides the error text and fills in the name.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(KochbarApplication.isOnline());
        Intent refresh = last(shadowOf(app()).getBroadcastIntents());
        assertEquals("network_connection", refresh.getAction());
        assertEquals(RecipeDayWidget.class.getName(), refresh.getComponent().getClassName());
        AppRun.settle(1500);
        assertEquals(View.GONE, widget.findViewById(R.id.widget_error_txt).getVisibility());
        assertTrue(((TextView) widget.findViewById(R.id.widget_recipe_name)).getText().length() > 0);
    }

    /**
     * Returns the last intent in the list; an empty list throws.
     */
    private static Intent last(List<Intent> intents) {
        return intents.get(intents.size() - 1);
    }
}
