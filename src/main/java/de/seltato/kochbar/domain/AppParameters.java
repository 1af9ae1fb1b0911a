/*
 * Header names that KochbarServiceRequestInterceptor sets on API requests; the private constructor
 * keeps the class from being instantiated.
 */
package de.seltato.kochbar.domain;

public class AppParameters {

    static final String X_DEVICE_OS = "X-DEVICE-OS";
    static final String X_DEVICE_TYPE = "X-Device-Type";
    public static final String NATIVE_APP_NAME = "X-Native-App";
    static final String X_APP_VERSION = "X-App-Version";
    static final String SET_COOKIE = "Cookie";

    private AppParameters() {

    }
}
