/*
 * Sends the tracking URL given to execute to ServerData and stores the result in the activity's
 * clickURL. If the result is not null, it opens it with an ACTION_VIEW intent and closes the
 * activity. A ClientProtocolException also closes the activity.
 */
package com.evvator.publisherlibrary.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.evvator.publisherlibrary.data.ServerData;

import org.apache.http.client.ClientProtocolException;

class GetClickURL extends AsyncTask<String,Void,String>
{
final InterstitialActivity activity;

GetClickURL(InterstitialActivity act)
{
	
	activity=act;
}

@Override
protected String doInBackground(String... arg0) {
	ServerData serverData=new ServerData();
	 try {
			// Overwrites the clickURL taken from the ad entry with the resolved target.
			activity.clickURL=serverData.getClickURL(arg0[0], activity.deviceID, activity.deviceType,Build.VERSION.RELEASE);
			
			// With a null result nothing is opened and the activity stays on screen.
			if(activity.clickURL!=null){
				  Intent intent=null;
				  intent=new Intent(Intent.ACTION_VIEW);
				  
				  intent.setData(Uri.parse(activity.clickURL));
				  activity.startActivity(intent);
				
			  activity.finishActivity();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			activity.finishActivity();
		} 
	
	
	return null;
}

@Override
protected void onPostExecute(String value)
{
	
	if(value!=null){
		  Intent intent=null;
		  intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(value));
			activity.appContext.startActivity(intent);
		  activity.finishActivity();
		  
		  
		}
	
}
}
