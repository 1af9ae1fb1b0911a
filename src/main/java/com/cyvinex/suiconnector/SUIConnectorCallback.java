/*
 * Receives a string result; Collector also uses it internally for raw responses.
 */
package com.cyvinex.suiconnector;

public interface SUIConnectorCallback {

    public void callback(String suiid);
}
