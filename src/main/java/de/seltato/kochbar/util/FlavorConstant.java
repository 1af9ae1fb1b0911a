/*
 * Holds fixed build settings: a dev flag set to false, the API base URL, a default cookie domain
 * and several named string values. Every string field except the endpoint is non-final and can be
 * reassigned at runtime.
 */
package de.seltato.kochbar.util;

public final class FlavorConstant {
    public final static boolean ISDEV = false;

    public static final String KOCHBAR_API_ENDPOINT = "https://api.recipe-platform.example/";
    public static String SOURCEPOINT_BASE_AUTH_ID_STRING = "example-android";
    public static String SOURCEPOINT_AUTH_ID = "SOURCEPOINT_AUTH_ID";
    public static String SOURCEPOINT_CONSENT_STRING = "SOURCEPOINT_CONSENT_STRING";
    public static String SOURCEPOINT_VENDOR_GRANTS = "SOURCEPOINT_VENDOR_GRANTS";
    public static String COOKIE_MANAGER_DEFAULT_DOMAIN = ".portal.example";

    private FlavorConstant() {
    }
}
