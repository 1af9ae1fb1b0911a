/*
 * Thin wrapper over HTTPClient.get. getSUI sends the cached response as an encoded query and turns
 * a null response into "" for its caller. fireTpRequest sends a GET and ignores the outcome.
 */
package com.cyvinex.suiconnector.transmitter;

import android.net.Uri;

import com.cyvinex.suiconnector.SUIConnectorCallback;
import com.cyvinex.suiconnector.utils.HTTPClient;
import com.cyvinex.suiconnector.utils.IHttpClientFullCallback;

public final class Transmitter {

    public void getSUI(String suiUrl, String fullSui,
                       final SUIConnectorCallback suiConnectorCallback) {
        String query = null;
        // A null or empty cache sends no query at all.
        if (fullSui != null && !fullSui.isEmpty()) {
            query = Uri.encode(fullSui, "UTF-8");
        }

        IHttpClientFullCallback<String> httpClientCallback = new IHttpClientFullCallback<String>() {
            @Override
            public void onCompletion(final String suiResponse) {
                // Null becomes an empty string, so Collector can test isEmpty without a null
                // check.
                if (suiResponse == null) {
                    suiConnectorCallback.callback("");
                } else {
                    suiConnectorCallback.callback(suiResponse);
                }
            }

            @Override
            public void onFinished() {
            }
        };

        HTTPClient.get(suiUrl, query, httpClientCallback);
    }

    public void fireTpRequest(String trkUrl) {
        IHttpClientFullCallback<String> httpClientCallback = new IHttpClientFullCallback<String>() {
            @Override
            public void onCompletion(final String result) {
            }

            @Override
            public void onFinished() {
            }
        };

        // Both callbacks are empty, so the result of the tracking request is discarded.
        HTTPClient.get(trkUrl, null, httpClientCallback);
    }
}
