package de.seltato.kochbar.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.ad4screen.sdk.A4S;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.ui.activity.DeepLinkActivity;
import de.seltato.kochbar.ui.activity.HomeActivity;

public class KochbarFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "KochbarFirebaseMessage";

    /**
     * App URI prefix added to deep links on both push paths.
     */
    private static final String DEPPLINK_SCHEMA = "kochbar://";
    /**
     * One channel id for all pushes; on Android 8+ it is created before every notification.
     */
    private static final String CHANNEL_ID = "kochbar_push";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        if (remoteMessage.getData() != null) {


            // The notification payload takes priority: when present, the data-only path is skipped
            // even if data also has entries.
            if (remoteMessage.getNotification() != null) {
                // Only the data entry "deeplink" is read, and the subtext argument is always null
                // here.
                sendNotification(remoteMessage.getData().get("deeplink"), remoteMessage.getNotification().getTitle(), null, remoteMessage.getNotification().getBody());
            } else {
                if (!remoteMessage.getData().isEmpty()) {
                    try {
                        // Posting to pushHandler moves SDK handling onto the main looper, whatever
                        // thread this callback runs on.
                        Message msg = pushHandler.obtainMessage();
                        msg.setData(A4S.getPushBundleFromMap(remoteMessage.getData()));
                        msg.sendToTarget();
                    }
                    catch(NullPointerException e){
                        // A NullPointerException while building or posting the Bundle is logged
                        // and the push is dropped.
                        Log.e("AccenageError", String.valueOf(e.getMessage()));
                    }
                }
            }
        }
    }

    /**
     * Created with the service instance and bound to the main looper, so handleMessage runs on the
     * UI thread.
     */
    private Handler pushHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            A4S a4s = KochbarApplication.getApp().getA4s();
            Bundle msgBundle = msg.getData();

            // Only Accengage pushes are handled; their deep link gets the app schema if missing
            if (a4s.isAccengagePush(msgBundle)) {
                String deepLink = msgBundle.getString("a4surl");

                if (deepLink != null && !deepLink.contains(DEPPLINK_SCHEMA)) {
                    msgBundle.putString("a4surl", DEPPLINK_SCHEMA + deepLink);
                }
                a4s.handlePushMessage(msgBundle);
            }
        }
    };

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     */
    private void sendNotification(String deep_link, String title, String uRL, String body_text) {

        // The two intents form the back stack: HomeActivity first, with DeepLinkActivity started
        // above it, so pressing back lands on Home.
        Intent homeIntent = new Intent(this, HomeActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent deepLinkIntent = new Intent(this, DeepLinkActivity.class);
        // Without a deep link, DeepLinkActivity still starts with ACTION_VIEW but no data URI.
        if(deep_link!= null){
            deep_link = DEPPLINK_SCHEMA + deep_link;
            deepLinkIntent.setData(Uri.parse(deep_link));
        }
        deepLinkIntent.setAction(Intent.ACTION_VIEW);

        Intent[] intentArray = new Intent[]{homeIntent, deepLinkIntent};

        // FLAG_ONE_SHOT lets the PendingIntent fire only once; request code 0 is shared by every
        // notification from this method.
        PendingIntent pendingIntent = PendingIntent.getActivities(this, 0 /* Request code */, intentArray,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setColor(ContextCompat.getColor(this, R.color.primaryColorDark))
                .setContentTitle(title)
                .setContentText(body_text)
                .setSubText(uRL)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8+ drops a notification whose channel does not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so this runs
            // again on every notification.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
