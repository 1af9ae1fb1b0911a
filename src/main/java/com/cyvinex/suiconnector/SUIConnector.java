/*
 * Public entry point that checks the generator URL and hands the request to a Collector, whose
 * loadSui starts an asynchronous fetch. The result reaches the caller only through the callback,
 * later. The shorter overloads fill in defaults and delegate to the five-argument form.
 */
package com.cyvinex.suiconnector;

import android.app.Activity;
import android.util.Log;

import com.cyvinex.suiconnector.collector.Collector;

public class SUIConnector {

    /**
     * @param suiGeneratorUrl : e.g. https://<COUNTRY_CODE>-config.sensic.net/suigenerator
     * @param fullSui         : true to receive full SUIJson. False to have only the SUI
     */
    public static void getId(final String suiGeneratorUrl, final Boolean fullSui,
                             final Boolean optin, final SUIConnectorCallback suiConnectorCallback,
                             final Activity activity) {
        // A URL ending in "suiapi.html" is rejected after logging, and the callback is never
        // invoked.
        if (suiGeneratorUrl.endsWith("suiapi.html")) {
            Log.e("GfKlog", "Please change the suiGeneratorUrl in SUIConnector.getID () to " +
                    " \"https://[country]-config.sensic.net/suigenerator\"." +
                    " For further information you can have a look at: http://help.sensic.net.");
            return;
        }
        Collector collector = new Collector(suiGeneratorUrl, fullSui, optin,
                suiConnectorCallback, activity);
        collector.loadSui();
    }

    public static void getId(final String suiGeneratorUrl,
                             final SUIConnectorCallback suiConnectorCallback,
                             final Activity activity) {
        // Defaults are fullSui false, so the callback gets only the id, and optin true.
        getId(suiGeneratorUrl, false, true, suiConnectorCallback, activity);
    }

    public static void getId(final String suiGeneratorUrl, final Boolean optin,
                             final SUIConnectorCallback suiConnectorCallback,
                             final Activity activity) {
        // fullSui false here means the callback receives just the id, not the full JSON.
        getId(suiGeneratorUrl, false, optin, suiConnectorCallback, activity);
    }

}
