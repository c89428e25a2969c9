/*
 * Stand-in for Evvator's ad server client (outside code). The click URL of
 * an ad is given back as it is.
 */
package com.evvator.publisherlibrary.data;

import org.apache.http.client.ClientProtocolException;

public class ServerData {
    public String getClickURL(String url, String deviceID, String deviceType, String osVersion)
            throws ClientProtocolException {
        return url;
    }
}
