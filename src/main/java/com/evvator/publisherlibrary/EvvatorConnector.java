package com.evvator.publisherlibrary;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.evvator.publisherlibrary.activity.InterstitialActivity;

/**
 * Launches interstitials for a given application and slot.
 */
public class EvvatorConnector {

  private String applicationID;
  private String slotID;
  private String deviceType;
  private String affID;

  public EvvatorConnector(String applicationID, String slotID) {
    this.applicationID = applicationID;
    this.slotID = slotID;
    deviceType = "4";
    // Starts empty rather than null, so the user_id extra holds a string until setAffId is called.
    affID = "";
  }

  public String getAffID() {
    return affID;
  }

  /**
   * Returns "wifi" or "3g" for a connected network, or an empty string if
   * none is connected. A connected mobile network takes precedence when it
   * is listed after a connected wifi network.
   */
  public String getNetType(Context context) {
    NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
        .getAllNetworkInfo();
    String netType = "";
    // A later connected entry overwrites an earlier one, so when wifi and mobile are both
    // connected, the list order decides the result. With no connected wifi or mobile entry, the
    // empty string is returned.
    for (NetworkInfo info : allNetworkInfo) {
      if (info.getTypeName().equalsIgnoreCase("WIFI") && info.isConnected()) {
        netType = "wifi";
      }
      if (info.getTypeName().equalsIgnoreCase("MOBILE") && info.isConnected()) {
        netType = "3g";
      }
    }
    return netType;
  }

  public void setAffId(String affID) {
    this.affID = affID;
  }

  /**
   * Starts the interstitial activity with the device and slot details.
   */
  public void showInterstitial(Context context) {
    Intent intent = new Intent();
    intent.putExtra("appID", applicationID);
    intent.putExtra("deviceID", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    intent.putExtra("deviceType", deviceType);
    intent.putExtra("manufacturer", Build.MANUFACTURER);
    intent.putExtra("device_sub_type", Build.MODEL);
    intent.putExtra("os_version", Build.VERSION.RELEASE);
    intent.putExtra("position", "manual");
    intent.putExtra("slotID", slotID);
    // Queried on every call, so the extra reflects the network at launch time.
    intent.putExtra("netType", getNetType(context));
    intent.putExtra("user_id", affID);
    // The explicit class means the intent never goes through implicit resolution.
    intent.setClass(context, InterstitialActivity.class);
    context.startActivity(intent);
  }
}
