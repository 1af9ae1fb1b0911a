/*
 * Adds identifying headers to each request sent by a KochbarService that KochbarServiceHelper
 * builds: a native app marker, the app version, the OS, and phone or tablet type, plus the auth
 * cookie when a user is stored. The version and device type are read from the package manager and
 * resources anew on each request, not cached.
 */
package de.seltato.kochbar.domain;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.helper.CookieHelper;
import de.seltato.kochbar.domain.store.UserHelper;

import retrofit.RequestInterceptor;

public class KochbarServiceRequestInterceptor implements RequestInterceptor {

    private Context applicationContext;

    KochbarServiceRequestInterceptor(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public void intercept(RequestFacade requestFacade) {
        requestFacade.addHeader(AppParameters.NATIVE_APP_NAME, "KochbarApp");
        // The cookie header is added only when UserHelper reports a stored user, so requests made
        // while logged out carry none.
        if (UserHelper.exists(applicationContext)) {
            requestFacade.addHeader(AppParameters.SET_COOKIE, CookieHelper.getAuthCookie(applicationContext));
        }
        requestFacade.addHeader(AppParameters.X_APP_VERSION, String.valueOf(getAppVersion(applicationContext)));
        requestFacade.addHeader(AppParameters.X_DEVICE_OS, "android");
        requestFacade.addHeader(AppParameters.X_DEVICE_TYPE, getDeviceType(applicationContext));

    }

    private String getAppVersion(Context context) {
        PackageInfo pInfo = getPackageInfo(context);
        // If the package lookup failed, the version header is sent as n/A instead of failing the
        // request.
        return pInfo != null ? pInfo.versionName : "n/A";
    }

    private String getDeviceType(Context context) {
        // The device type comes from the is_tablet boolean resource.
        if (context.getResources().getBoolean(R.bool.is_tablet)) {
            return "tablet";
        } else {
            return "phone";
        }
    }

    /**
     * Returns null when the package name is not found; the exception is logged and not rethrown.
     */
    private PackageInfo getPackageInfo(Context context) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("error", String.valueOf(e.getMessage()));
        }
        return pInfo;
    }
}
