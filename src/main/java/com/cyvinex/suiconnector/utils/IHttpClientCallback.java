/*
 * Reports only whether an HTTP operation succeeded.
 */
package com.cyvinex.suiconnector.utils;

public interface IHttpClientCallback {

    void onCompletion(boolean success);
}
