/*
 * Builds a request URL from device traits and has a Transmitter fetch a response, sending along
 * any response cached earlier. The response is cached or cleared in shared preferences according
 * to its lifetime. Then either the id or the full JSON is delivered on the UI thread, and a
 * tracking GET is fired. The transmitter field is set in loadSui and reused by fireTpRequest, so
 * fireTpRequest only works after loadSui has run.
 */
package com.cyvinex.suiconnector.collector;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cyvinex.suiconnector.SUIConnectorCallback;
import com.cyvinex.suiconnector.transmitter.Transmitter;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Collector {
    /**
     * The "<suiid>" placeholder is replaced by the returned id, so the id becomes the first label
     * of the tracking host.
     */
    private static final String TRK_REQUEST_URL = "https://<suiid>.trk.sensic.net/tp.gif";
    private static final String SHARED_PREFS_FILE = "Settings";
    private static final String FULL_SUI = "fullSui";

    private final Context context;
    private final Activity activity;
    private final SUIConnectorCallback suiConnectorCallback;
    private String suiUrl;
    /**
     * Defaults to false, so a null argument from the caller means id-only results.
     */
    private Boolean fullSui = false;
    private Boolean optin;
    private Transmitter transmitter;

    public Collector(final String suiUrl, final Boolean fullSui, Boolean optin,
                     final SUIConnectorCallback suiConnectorCallback, final Activity activity) {
        this.activity = activity;
        // The application context serves preferences and system services; the activity is kept
        // only for runOnUiThread.
        this.context = activity.getApplicationContext();
        this.suiUrl = suiUrl;
        this.suiConnectorCallback = suiConnectorCallback;
        if (fullSui != null) {
            this.fullSui = fullSui;
        }
        this.optin = optin;
    }

    public void loadSui() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SHARED_PREFS_FILE, Context.MODE_PRIVATE);
        // The response cached by an earlier call, or null on first run; it is sent as the query of
        // the new request.
        String fullSui = sharedPreferences.getString(FULL_SUI, null);

        // Kept in a field because fireTpRequest reuses it after the response arrives.
        transmitter = new Transmitter();
        transmitter.getSUI(getSuiUrlWithParameters(), fullSui, new SUIConnectorCallback() {
            @Override
            public void callback(final String suiResponse) {
                // An empty string means the request produced no response; nothing is stored or
                // delivered, so the caller's callback never runs.
                if (suiResponse.isEmpty()) {
                    return;
                }
                try {
                    // A missing "id" or "lt" key throws JSONException, caught below, so the
                    // response is neither cached nor delivered.
                    final JSONObject responseJSON = new JSONObject(suiResponse);
                    final String suiId = responseJSON.getString("id");
                    int lifetimeSUI = responseJSON.getInt("lt");
                    // Storage happens on the response thread before delivery is posted to the UI
                    // thread.
                    manageSuiStorage(lifetimeSUI, suiResponse);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the field, not the local of the same name in loadSui, which
                            // holds the cached string.
                            if (Collector.this.fullSui) {
                                suiConnectorCallback.callback(responseJSON.toString());
                            } else {
                                suiConnectorCallback.callback(suiId);
                            }
                        }
                    });
                    // The tracking request needs a non-empty id, but the caller still receives an
                    // empty id.
                    if (!suiId.isEmpty()) {
                        fireTpRequest(suiId, suiUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @param suiId     id from SUI request
     * @param configUrl url the project config is taken from
     */
    private void fireTpRequest(final String suiId, final String configUrl) {
        String trkUrl = TRK_REQUEST_URL.replace("<suiid>", suiId);
        String projectConfig = getProjectConfig(configUrl);
        trkUrl = addParameters(trkUrl, projectConfig);

        transmitter.fireTpRequest(trkUrl);
    }

    /**
     * Reduces the config URL to its host with the fixed domain suffix removed; for example, a host
     * whose first label is de-config yields de-config. Returns "" on empty, malformed or hostless
     * input.
     */
    private String getProjectConfig(String urlString) {
        if (urlString.isEmpty()) {
            return "";
        }
        String host;
        try {
            URL suiUrl = new URL(urlString);
            host = suiUrl.getHost();
        } catch (MalformedURLException e) {
            Log.e("GfKlog", String.valueOf(e.getMessage()));
            return "";
        }
        if (host.isEmpty()) {
            return "";
        }
        return host.replace(".sensic.net", "");
    }

    String addParameters(String trkUrl, String projectConfig) {
        // Appends with "?", so trkUrl must not already carry a query.
        trkUrl = trkUrl + "?r=" + Uri.encode(getPackageName(), "UTF-8");
        trkUrl = trkUrl + "&p=" + Uri.encode(projectConfig, "UTF-8");
        trkUrl = trkUrl + "&m=no_mediaid";

        return trkUrl;
    }

    /**
     * Only the sign of the lifetime matters: a positive value caches the raw response, while 0 or
     * -1 removes the entry. The lifetime itself is not stored.
     */
    private void manageSuiStorage(final int validForTime, final String sui) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SHARED_PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // add storage
        if (validForTime > 0) {
            String oldSui = sharedPreferences.getString(FULL_SUI, null);
            // add or overwrite if sui was changed
            if (!sui.equals(oldSui)) {
                editor.putString(FULL_SUI, sui);
            }
        }
        // validForTime invalid: remove storage
        if (validForTime <= 0) {
            editor.remove(FULL_SUI);
        }
        // apply writes in the background; when nothing was put or removed, it changes nothing.
        editor.apply();
    }

    /**
     * For example, it yields suiUrl + "?dt=SMARTPHONE&o=Android&t=s2s-a&optin=true&f=json". optin
     * is concatenated unencoded, and suiUrl must not already contain a query.
     */
    private String getSuiUrlWithParameters() {
        return suiUrl
                + "?" + "dt=" + Uri.encode(getDeviceType())
                + "&" + "o=" + Uri.encode(getOperatingSystem())
                + "&" + "t=" + Uri.encode(getTechnology())
                + "&" + "optin=" + optin
                + "&" + "f=json";
    }

    private String getPackageName() {
        return context.getPackageName();
    }


    /**
     * returns a string based on the devices metadata
     *
     * @return String: "TABLET" - "SMARTPHONE" - "TV" or "UNKNOWN"
     */
    private String getDeviceType() {
        // Checks run in a fixed order: TV, then watch, then screen size, then telephony. Each
        // earlier match wins.
        UiModeManager manager = (UiModeManager) context.getSystemService(
                Context.UI_MODE_SERVICE);
        if (manager == null) {
            return "UNKNOWN";
        }
        int type = manager.getCurrentModeType();

        // Checked before the mode type, so such a device counts as TV whatever mode it reports.
        if (isFireTvDevice(context)) {
            return "TV";
        }
        // is Android TV?
        if (type == Configuration.UI_MODE_TYPE_TELEVISION) {
            return "TV";
            // is watch?
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH &&
                type == Configuration.UI_MODE_TYPE_WATCH) {
            // Watches are reported as UNKNOWN, not as TV or phone.
            return "UNKNOWN";
        }

        // LARGE or XLARGE screen-size bits mean tablet; this runs before telephony, so a large
        // device with a radio is still TABLET.
        boolean isTablet = (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (isTablet) {
            return "TABLET";
        }

        TelephonyManager manager2 = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        if (manager2 == null) {
            return "UNKNOWN";
        }
        int phoneType = manager2.getPhoneType();
        // Any radio type yields SMARTPHONE; a small-screen device with no radio is UNKNOWN.
        if (phoneType != TelephonyManager.PHONE_TYPE_NONE) {
            return "SMARTPHONE";
        }
        return "UNKNOWN";
    }

    /**
     * Checks if current device is an Amazon Fire TV.
     *
     * @return whether the device has an Amazon Fire Tv.
     */
    private static boolean isFireTvDevice(Context context) {
        if (context == null) {
            return false;
        }
        // matches requires the whole model string to equal the pattern, not just contain it.
        if (Build.MODEL.matches("AFTN")) {
            return true;
        }
        return context.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv");
    }

    private String getOperatingSystem() {
        return "Android";
    }

    private String getTechnology() {
        // Fixed tag sent as the t parameter.
        return "s2s-a";
    }


}
