/*
 * Stand-in for Evvator's ad server client (outside code). Answers one ad
 * whose icon is a plain one-colour placeholder image shipped beside this
 * class, or an error for an empty app id.
 */
package com.evvator.publisherlibrary;

import java.util.ArrayList;
import java.util.HashMap;

public class Interstitial {
    public ArrayList getInterstitial(String appID, String deviceID, String deviceType, String manufacturer,
            String position, String netType, String orientation, String slotID, String imei, String mnc,
            String mcc, String macAddress, String osVersion, String deviceSubType, String screenWidth,
            String screenHeight, String userAgent, String userID) {
        HashMap<String, String> ad = new HashMap<String, String>();
        if (appID == null || appID.equals("")) {
            ad.put("is_error", "1");
        } else {
            ad.put("is_error", "0");
            ad.put("x_app_icon", Interstitial.class.getResource("ad_icon.png").toString());
            ad.put("x_click_url", "http://www.evvator.example/click?app=" + appID + "&slot=" + slotID);
        }
        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
        result.add(ad);
        return result;
    }
}
