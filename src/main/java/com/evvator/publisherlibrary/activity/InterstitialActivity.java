/*
 * A dimmed activity that shows one interstitial ad. onCreate gathers device, network and screen
 * details plus the caller's Intent extras into package-visible fields, then starts
 * GetInterstitialData. That task, DownloadImageTask and GetClickURL read and fill these same
 * fields and views, so the activity holds their shared state. Clicks route through loadURL, and
 * the tasks close the activity through finishActivity.
 */
package com.evvator.publisherlibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Interstitial Activity
 * 
 */
public class InterstitialActivity extends Activity {
	
	/**
	 * Holds the HashMap entries returned by Interstitial, filled in GetInterstitialData and read
	 * in its onPostExecute.
	 */
	ArrayList appList;
	/**
	 * Set to the activity itself in onCreate and used by the tasks to build views and start
	 * intents.
	 */
	Context appContext;
	String appID;
	String deviceID;
	String deviceType;
	/**
	 * Read from the Intent extras; the value "wall" adds install and skip buttons under the ad.
	 */
	String position;
	String manufacturer;
	String slotID;
	
	String netType;
	String osVersion;
	String orientation;
	/**
	 * First set from the ad entry's x_click_url, then replaced by GetClickURL with the resolved
	 * target.
	 */
	String clickURL;
	String mnc;
	String mcc;
	String macAddress;
	String screenWidth;
	String screenHeight;
	String deviceSubType;
	/**
	 * Set from the ad entry's x_app_icon and downloaded by DownloadImageTask.
	 */
	String imageURL;
	String imeiData;
	String useragent;
	String userid;
	
	LinearLayout adLayout;
	LinearLayout buttonsLayout;
	LinearLayout topButtonsLayout;
	ImageView adImg;
	Button exitButton;
	ProgressBar progressIndicator;
	RelativeLayout mainLayout;
	
	
	
	Button installButton;
	Button skipButton;
    

	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		
		
		appContext=this;
		TelephonyManager tManager= (TelephonyManager)this.getSystemService(this.TELEPHONY_SERVICE);
		WifiManager wifiManager = (WifiManager) this.getSystemService(this.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// A WebView is created only to read the default user agent string and is destroyed right
		// away.
		WebView view = new WebView(this);
		useragent = view.getSettings().getUserAgentString();
		view.destroy();
		
		
		// A null MAC address is stored as an empty string so the request carries "" rather than
		// null.
		if(wifiInfo.getMacAddress()!=null){
			
			macAddress=wifiInfo.getMacAddress();
		}
		else{
			macAddress="";
		}
		
		
		String operator = tManager.getNetworkOperator();
		// An empty operator string gives empty MCC and MNC.
		if (operator.equals(""))
		{
			mcc="";
			mnc="";
		}
		else
		{
		// The operator string starts with the three-digit MCC and the rest is the MNC, so "310260"
		// gives mcc "310" and mnc "260".
		mcc = operator.substring(0, 3).toString();
		mnc= operator.substring(3).toString();
		}
		
		
		Display display = this.getWindowManager().getDefaultDisplay(); 
		
		// Width and height are the display size in pixels, formatted as decimal strings for the
		// request.
		screenWidth = String.format("%d", display.getWidth());
		screenHeight = String.format("%d", display.getHeight());
		
		//Get app ID
		appID=getIntent().getExtras().getString("appID");
		
		
		//Get device ID
		deviceID=getIntent().getExtras().getString("deviceID");
		
		//Get device type
		deviceType=getIntent().getExtras().getString("deviceType");
		
		//Get unit position
		position=getIntent().getExtras().getString("position");
		manufacturer=getIntent().getExtras().getString("manufacturer");
		slotID=getIntent().getExtras().getString("slotID");
		osVersion=getIntent().getExtras().getString("os_version");
		netType=getIntent().getExtras().getString("netType");
		deviceSubType=getIntent().getExtras().getString("device_sub_type");
		userid=getIntent().getExtras().getString("user_id");
		// A missing device ID is stored as an empty string.
		if(tManager.getDeviceId()==null)
		{
			imeiData="";
		}
		else
		{
			
			imeiData=tManager.getDeviceId();
		}
		
		// Any orientation other than landscape, including undefined, is reported as "portrait".
		if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			orientation="landscape";
		}
		else
		{
		orientation = "portrait";
		}
		
		//Dim the surroundings of the activity
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    WindowManager.LayoutParams lp = this.getWindow().getAttributes();
	    // Sets how dark the content behind the window becomes, on a scale from 0 for none to 1 for
	    // fully black.
	    lp.dimAmount=0.7f;
	    
	    
	    //Load data on a separate thread
		new GetInterstitialData(this).execute();
		
	}
	
	/**
	 * Lets the tasks and click listeners close the activity without calling finish directly.
	 */
	public void finishActivity(){
		this.finish();
	}

	public void loadURL(String appURL){
		
		// Each call starts a new GetClickURL task, so repeated taps send repeated requests.
		new GetClickURL(this).execute(appURL);
		
	}
	

    // Looks up a resource id through reflection on the R class of the given package
    public static int getResourceIdByName(String packageName, String className, String name) {
        Class r = null;
        int id = 0;
        try {
            r = Class.forName(packageName + ".R");

            Class[] classes = r.getClasses();
            Class desireClass = null;

            for (int i = 0; i < classes.length; i++) {
                // Nested R class names look like "com.example.R$drawable"; the text after "$" is
                // compared with className.
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    desireClass = classes[i];

                    break;
                }
            }

            // If no nested class matches, or any exception below is caught, id stays 0.
            if (desireClass != null)
                id = desireClass.getField(name).getInt(desireClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // Returns 0 for every failed lookup, so callers receive 0 rather than an exception.
        return id;
    }
	
	
}
