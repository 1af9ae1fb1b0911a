/*
 * Collects static helpers for the player: root detection, modal dialogs, a debug-signature check,
 * system bar visibility, connectivity queries, random and hashed identifiers, time formatting and
 * detection of the inventory placeholder source. The only shared state is the static application
 * context. getNetworkInfo falls back to it when given a null context and isDebuggable reads it, so
 * setApplicationContext should be called before either relies on it. Root detection tries a file
 * check first and then runs shell probes through commandSucceeds and canExecuteCommand, which both
 * clean up the spawned process via closeProcess.
 */
package de.seltato.videoplayer.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import de.seltato.videoplayer.VideoState;
import de.seltato.videoplayer.videos.AbstractVideo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.security.auth.x500.X500Principal;

/**
 * Utility class.
 */
public class Utils {

    /**
     * Placeholder source that the inventory ad classes set for both qualities; hasInventoryFakeUrl
     * matches it by exact string equality.
     */
    public static final String INVENTORY_AD_URL = "http://127.0.0.1";

    private static final String TAG = "Utils Videoplayer";
    private static final String SU_APK_PATH = "/system/app/Superuser.apk";
    /**
     * Subject name compared against each signing certificate in isDebugSigned.
     */
    private static final X500Principal DEBUG_DN = new X500Principal("CN=Android Debug,O=Android,C=US");

    /**
     * Stored by setApplicationContext and null until then, which makes isDebuggable return false.
     */
    private static Context applicationContext;

    /**
     * Returns true, if this device is rooted.
     */
    public static boolean isRooted() {
        // The checks run in order: a file lookup, then three which probes that must exit with
        // status 0, and last a bare su start that counts as success if exec does not throw. The
        // chain stops at the first hit.
        try {
            File f = new File(SU_APK_PATH);
            boolean fileExists = f.exists();
            if (fileExists) {
                return true;
            }
        } catch (Exception e) {
            // Ignored, the command checks below are used instead.
        }
        // Fall back to probing for an su binary.
        return commandSucceeds("/system/xbin/which su")
                || commandSucceeds("/system/bin/which su")
                || commandSucceeds("which su")
                || canExecuteCommand("su");
    }

    /**
     * A simple OK / Cancel Modal.
     */
    public static AlertDialog okCancelDialog(Context me, String title, String message, String okTitle,
            String cancelTitle, DialogInterface.OnClickListener doOnOkClick, DialogInterface.OnClickListener doOnCancelClick) {

        AlertDialog.Builder alert = new AlertDialog.Builder(me);
        // Not cancelable, so a back press or an outside tap cannot dismiss it; only the buttons
        // close it.
        alert.setMessage(message).setTitle(title).setCancelable(false).setPositiveButton(okTitle, doOnOkClick)
                .setNegativeButton(cancelTitle, doOnCancelClick);

        AlertDialog alertDialog = alert.create();

        // Shown before being returned, so callers get an already visible dialog and can dismiss it
        // later.
        alertDialog.show();
        return alertDialog;
    }

    /**
     * A simple OK Modal.
     */
    public static AlertDialog okDialog(Context me, String title, String message, String okTitle,
            DialogInterface.OnClickListener doOnOkClick) {

        AlertDialog.Builder alert = new AlertDialog.Builder(me);
        // Same non-cancelable setup as okCancelDialog, with a single positive button.
        alert.setMessage(message).setTitle(title).setCancelable(false).setPositiveButton(okTitle, doOnOkClick);

        AlertDialog alertDialog = alert.create();

        alertDialog.show();
        return alertDialog;
    }

    /**
     * Checks, if the application is signed with a debug certificate.
     */
    public static boolean isDebugSigned(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Returns true as soon as any signing certificate has exactly the debug subject; a
            // missing package or an unparsable certificate yields false.
            for (Signature signature : packageInfo.signatures) {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                Certificate cert = cf
                        .generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
                if (((X509Certificate) cert).getSubjectX500Principal().equals(DEBUG_DN)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (CertificateException e) {
        }
        return false;
    }

    /**
     * Shows the (usually available) system icons (statusbar, navigation bar).
     */
    @SuppressLint("NewApi")
    public static void showSystemIcons(Context context) {
        if (context instanceof Activity) {
            // SDK_INT above 15 means API 16 and later; older devices and non-activity contexts are
            // left unchanged.
            if (Build.VERSION.SDK_INT > 15) {
                final View decorView = ((Activity) context).getWindow().getDecorView();
                // Only layout flags are set here, which clears the hide flags set by
                // hideSystemIcons, so the bars reappear while content keeps its full-screen
                // layout.
                final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(flags);
            }
        }
    }

    /**
     * Hides the (usually available) system icons (statusbar, navigation bar).
     */
    @SuppressLint("NewApi")
    public static void hideSystemIcons(Context context) {
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT > 15) {
                View decorView = ((Activity) context).getWindow().getDecorView();
                // Adds the hide flags on top of the layout flags used by showSystemIcons, so
                // switching between the two methods does not shift the content layout.
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(flags);
            }
        }
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager connectivityManager;
        // A null context falls back to the application context stored by setApplicationContext.
        if (context != null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } else {
            connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * Checks, if the current internet connection is a high speed connection, like Wifi or Ethernet.
     */
    public static boolean isHighSpeedConnection(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        // False when there is no active network, when it is not connected, or when its type is
        // anything but Wi-Fi or Ethernet, such as mobile data.
        return networkInfo != null && networkInfo.isConnected()
                && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo
                        .getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    /**
     * Generate the cache buster with a parameter, which influences the random string length.
     */
    public static String generateCacheBuster(int cacheBusterLength) {
        // Each character is drawn independently from these 36 letters and digits; a length of zero
        // or less returns an empty string.
        String adShipPattern = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random rand = new Random();
        String randomId = "";
        for (int i = 0; i < cacheBusterLength; i++) {
            randomId += Character.toString(adShipPattern.charAt(rand.nextInt(adShipPattern.length())));
        }

        return randomId;
    }

    /**
     * Get the android_id of the device.
     *
     * @return the android-id or null, if not available.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Gets a hopefully unique identifier.
     *
     * @return the hopefully unique identifier.
     */
    public static String getPseudoAdvertisementIdentifier(Context context) {
        // Random 20-character fallback, returned when no device id is available or hashing fails.
        String id = Utils.generateCacheBuster(20);

        // generate MD5 hash of the device identifier
        String advertisementId = Utils.getDeviceId(context);
        if (advertisementId != null) {
            try {
                byte[] bytesOfMessage;
                bytesOfMessage = advertisementId.getBytes("UTF-8");
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] digest = md.digest(bytesOfMessage);
                StringBuffer sb = new StringBuffer();
                // Each byte is masked to 0..255 and offset by 0x100 so its hex form always has
                // three digits; dropping the first digit keeps two zero-padded ones. For example,
                // byte 0x0A gives 266, hex 10a, then 0a, so the 16-byte MD5 digest becomes 32 hex
                // characters.
                for (int i = 0; i < digest.length; ++i)
                    sb.append(Integer.toString((digest[i] & 0xFF) + 0x100, 16).substring(1));

                id = sb.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * Check, if the application is in debug mode.
     *
     * @return true, if the application is in debug mode.
     */
    public static boolean isDebuggable() {
        // Reads the debuggable flag of the stored application context; false when none was set.
        return applicationContext != null && (0 != (applicationContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    /**
     * @return the applicationContext
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * @param applicationContext the applicationContext to set
     */
    public static void setApplicationContext(Context applicationContext) {
        Utils.applicationContext = applicationContext;
    }

    /**
     * Time in seconds, will be described in '[hh:]mm:ss' format.
     */
    public static String convertSecondsToTimeString(long durationInSeconds) {
        StringBuilder result = new StringBuilder();
        // Hours are unbounded, while minutes and seconds are the remainders below 60. For 3725
        // seconds, hours is 1, minutes is 62 minus 60, which is 2, and seconds is 3725 minus 3720,
        // which is 5, giving 01:02:05.
        long hours = TimeUnit.SECONDS.toHours(durationInSeconds);
        // The hour field is left out under one hour, so 125 seconds becomes 02:05.
        if (hours > 0) {
            result.append(String.format("%02d", hours));
            result.append(":");
        }

        long minutes = TimeUnit.SECONDS.toMinutes(durationInSeconds) - (TimeUnit.SECONDS.toHours(durationInSeconds) * 60);
        result.append(String.format("%02d", minutes)).append(":");
        long seconds = TimeUnit.SECONDS.toSeconds(durationInSeconds)
                - (TimeUnit.SECONDS.toMinutes(durationInSeconds) * 60);
        result.append(String.format("%02d", seconds));
        return result.toString();
    }

    /**
     * The time in the format 'mm:ss (@s)', uses {@link #convertSecondsToTimeString(long)} internally.
     */
    public static String getDebugTimeString(int positionInSeconds) {
        // For 125 this yields 02:05 (@125); values of an hour or more also include the hour field.
        return convertSecondsToTimeString(positionInSeconds) + " (@" + positionInSeconds + ")";
    }

    public static boolean isTablet(Context context) {
        // Masks out the size bits of the screen layout, so both large and extra-large screens
        // count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Checks whether the video uses the inventory placeholder URL.
     */
    public static boolean hasInventoryFakeUrl(AbstractVideo video) {
        if (null != video) {
            // getSource falls back to the other quality when one is null, so with only one source
            // set both lookups return that source.
            String lowQualitySource = video.getSource(AbstractVideo.VideoQuality.LOW);
            String highQualitySource = video.getSource(AbstractVideo.VideoQuality.HIGH);
            // Low quality is checked first, then high; a match on either is enough.
            if (null != lowQualitySource && lowQualitySource.equals(INVENTORY_AD_URL)) {
                return true;
            } else if (null != highQualitySource && highQualitySource.equals(INVENTORY_AD_URL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the video of the state uses the inventory placeholder URL.
     */
    public static boolean hasInventoryFakeUrl(VideoState videoState) {
        // Delegates with the state's video, so a state without a video yields false.
        return hasInventoryFakeUrl(videoState.getVideo());
    }

    /**
     * Checks whether the given command can be started via Runtime#exec().
     */
    private static boolean canExecuteCommand(String command) {
        boolean executedSuccesfully;
        try {
            // Counts as success as soon as the process starts; its exit status is not waited for,
            // and the process is closed and destroyed right away.
            Process process = Runtime.getRuntime().exec(command);
            closeProcess(process);
            executedSuccesfully = true;
        } catch (Exception e) {
            executedSuccesfully = false;
        }

        return executedSuccesfully;
    }

    /**
     * Checks whether the given command runs and exits with status 0.
     */
    private static boolean commandSucceeds(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            // Blocks until the command exits; only exit status 0 counts, and any exec failure or
            // interruption returns false.
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on every path once the process exists, so each started probe is destroyed.
            if (process != null) {
                closeProcess(process);
            }
        }
    }

    /**
     * Closes the streams of the given process and destroys it.
     */
    private static void closeProcess(Process process) {
        try {
            // Closes all three pipe streams before destroy; a failure on one skips the remaining
            // streams, but destroy still runs.
            process.getOutputStream().close();
            process.getInputStream().close();
            process.getErrorStream().close();
        } catch (IOException e) {
            // Ignored, the process is destroyed anyway.
        }
        process.destroy();
    }
}
