/*
 * Downloads the ad image from the activity's imageURL on a background thread, then on the UI
 * thread either closes the activity or builds the final ad screen. It reads and writes the
 * activity's package-visible fields directly. It relies on GetInterstitialData having already
 * created the layouts and exit button and set imageURL and clickURL. Taps on the image, and on the
 * install button for the "wall" position, go through loadURL with clickURL.
 */
package com.evvator.publisherlibrary.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadImageTask extends AsyncTask<String,Void,Bitmap>
{

final InterstitialActivity activity;

DownloadImageTask(InterstitialActivity act)
{
	activity=act;
	
}

@Override
protected Bitmap doInBackground(String... arg0) {
	
	Bitmap img=null;
	try{
    URL imgURL;
	
    // The string passed to execute is not read; the URL always comes from the activity field.
    System.out.println(activity.imageURL);
	imgURL = new URL(activity.imageURL);
	
	
    
    InputStream imgStream = imgURL.openStream();
    // img stays null if the stream cannot be decoded or an exception is caught below, which sends
    // onPostExecute down the closing branch.
    img=BitmapFactory.decodeStream(imgStream);
    imgStream.close();
	
	}
    catch (MalformedURLException urlMalformed) {
	urlMalformed.printStackTrace();
	
    } catch (IOException e) {
		e.printStackTrace();
	}
	
	
	return img;
}
@Override
protected void onPostExecute(Bitmap bmp){
	
	// A null bitmap means a bad URL, a read error or undecodable data, and the ad is dropped by
	// closing the activity.
	if(bmp==null){
		activity.finishActivity();
	}
	else{
	
	activity.mainLayout.removeView(activity.progressIndicator);
	activity.adLayout.removeView(activity.progressIndicator);
	
	
	
	activity.adImg.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			activity.loadURL(activity.clickURL);
		}
	});
	
	// Only the "wall" position gets install and skip buttons; other positions still add the empty
	// buttonsLayout at the next step.
	if(activity.position.equals("wall")){
		
    	activity.installButton=new Button(activity.appContext);
    	activity.skipButton=new Button(activity.appContext);
    	
    	
    	// The drawable is resolved by reflection; a failed lookup yields id 0, which leaves the
    	// button with no background.
    	activity.installButton.setBackgroundResource(InterstitialActivity.getResourceIdByName(activity.appContext.getPackageName(), "drawable", "install1"));
    	// LayoutParams sizes are raw pixels, so the button is 107 by 40 px whatever the screen
    	// density.
    	activity.installButton.setLayoutParams(new ViewGroup.LayoutParams(107,40));
    	activity.installButton.setPadding(5, 5, 5, 5);
    	
    	
    	activity.installButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.loadURL(activity.clickURL);
			}
		});
    	
    	activity.skipButton.setBackgroundResource(InterstitialActivity.getResourceIdByName(activity.appContext.getPackageName(), "drawable", "skip"));
    	activity.skipButton.setLayoutParams(new ViewGroup.LayoutParams(107,40));
    	activity.skipButton.setPadding(15, 15, 15, 15);
    	
    	
    	activity.skipButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.finishActivity();
			}
		});
    	
    	activity.buttonsLayout.addView(activity.installButton);
    	activity.buttonsLayout.addView(activity.skipButton);
    	activity.buttonsLayout.setPadding(10, 10, 10, 10);
    	
	
	
	
	
	}
	// buttonsLayout is added to mainLayout on every path, whether or not it received buttons.
	activity.mainLayout.addView(activity.buttonsLayout);
	activity.adImg.setImageBitmap(bmp);
	activity.adLayout.setLayoutParams(new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
activity.adLayout.addView(activity.adImg);


// The close button was hidden in GetInterstitialData.onPreExecute and becomes usable only once the
// image is ready.
activity.exitButton.setVisibility(View.VISIBLE);

activity.appContext.setTheme(android.R.style.Theme_Translucent_NoTitleBar);


// The view tree built earlier becomes visible only here, so nothing of the ad shows until the
// image has loaded.
activity.setContentView(activity.mainLayout);

	
	
	
	}
 	
}
}
