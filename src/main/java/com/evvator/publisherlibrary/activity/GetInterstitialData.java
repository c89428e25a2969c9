/*
 * Drives the ad load in three phases. onPreExecute builds the activity's empty view tree on the UI
 * thread. doInBackground asks Interstitial for ad entries using the device fields gathered in
 * onCreate. onPostExecute picks an image and click URL and hands off to DownloadImageTask. A null
 * list or an error flag closes the activity instead. The views are shown only later, when
 * DownloadImageTask calls setContentView.
 */
package com.evvator.publisherlibrary.activity;

import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvator.publisherlibrary.Interstitial;

import java.util.HashMap;
import java.util.Iterator;

class GetInterstitialData extends AsyncTask<Void,Void,Void>
{
final InterstitialActivity activity;

GetInterstitialData(InterstitialActivity act)
{
	
	activity=act;
}
@Override
protected void onPreExecute(){
	
	activity.mainLayout=new RelativeLayout(activity.appContext);
	
	activity.adImg=new ImageView(activity.appContext);
	activity.adLayout=new LinearLayout(activity.appContext);
	
	activity.buttonsLayout=new LinearLayout(activity.appContext);
	
	
	activity.topButtonsLayout=new LinearLayout(activity.appContext);
	// The top bar spans the full width and aligns right, so the close button sits at the top right
	// corner.
	activity.topButtonsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	activity.topButtonsLayout.setGravity(Gravity.RIGHT);
	
	activity.buttonsLayout.setGravity(Gravity.CENTER);
	activity.adLayout.setGravity(Gravity.CENTER);
	// The ad area fills the whole RelativeLayout so the centred image sits in the middle of the
	// screen.
	activity.adLayout.setLayoutParams(new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
	
	
	activity.mainLayout.addView(activity.topButtonsLayout);
	activity.mainLayout.addView(activity.adLayout);
	
	activity.exitButton=new Button(activity.appContext);
	
	activity.exitButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			activity.finishActivity();
		}
	});
	
	// getIdentifier returns 0 when no drawable named close_button exists, leaving the button
	// without a background.
	activity.exitButton.setBackgroundResource(activity.getResources().getIdentifier("close_button", "drawable", activity.appContext.getPackageName()));
	activity.exitButton.setText("Close");
	activity.exitButton.setTextSize(10);
	activity.exitButton.setPadding(0, 0, 0, 0);
	// Converts 35 dp to pixels by multiplying by the screen density; at density 2.0 this gives a
	// 70 by 70 px square button.
	int heightDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, activity.getResources().getDisplayMetrics());
	activity.exitButton.setLayoutParams(new ViewGroup.LayoutParams(heightDP,heightDP));
	
	
	activity.topButtonsLayout.addView(activity.exitButton);
	
	// Kept invisible until DownloadImageTask has an image, so the user cannot close an empty
	// screen.
	activity.exitButton.setVisibility(View.INVISIBLE);
	
}



@Override
protected Void doInBackground(Void... param) 

{
	
	{
    	
    	Interstitial interstitial=new Interstitial();
    	// Runs off the UI thread; the result is stored on the activity and read back in
    	// onPostExecute.
    	activity.appList=interstitial.getInterstitial(activity.appID, activity.deviceID, activity.deviceType, activity.manufacturer, activity.position, activity.netType, activity.orientation, activity.slotID, activity.imeiData,activity.mnc,activity.mcc,activity.macAddress,activity.osVersion,activity.deviceSubType,activity.screenWidth,activity.screenHeight,activity.useragent,activity.userid);
    	return null;
	
	}
	
}

@Override
protected void onPostExecute(Void result){
	
	// A null list is treated as a failed request and the ad is abandoned.
	if(activity.appList==null)
	{
		activity.finishActivity();
	}
	else{
		
		  Iterator ite1=activity.appList.iterator();
		  // Only the first entry's is_error flag is checked; the value "1" means the server
		  // reported an error.
		  if(!((String)((HashMap)activity.appList.get(0)).get("is_error")).toString().equals("1"))
		  {
			
		    // Each pass overwrites both fields, so with three entries the third entry's icon and
		    // click URL are the ones used.
		    while(ite1.hasNext())
		    {
		  	  HashMap appData=(HashMap)ite1.next();
		  	  activity.imageURL=(String)appData.get("x_app_icon");
			  activity.clickURL=(String)appData.get("x_click_url");
	          
		    }
	    
	    
		    new DownloadImageTask(activity).execute(activity.imageURL);
	
		  }
		  else
		  {
			  activity.finishActivity();
			  
		  }
	}
}

	
	
}
