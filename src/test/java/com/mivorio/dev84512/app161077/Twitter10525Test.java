package com.mivorio.dev84512.app161077;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import twitterapi.TwitterApiServer;

@RunWith(RobolectricTestRunner.class)
public class Twitter10525Test {
	static TwitterApiServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new TwitterApiServer(1000);
		System.setProperty("twitter4j.restBaseURL", server.getRestBaseURL());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	static Twitter10525 launch() throws Exception {
		TestUtils.connectWifi();
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Twitter10525 activity = (Twitter10525) Robolectric.buildActivity(Twitter10525.class, launcher).setup().get();
		TestUtils.waitFor(() -> activity.getListAdapter().getCount() > 0);
		return activity;
	}

	/** The start: the launcher opens the timeline of the configured user. */
	@Test
	public void startShowsNewestTweets() throws Exception {
		Twitter10525 activity = launch();
		ListView list = activity.getListView();
		TweetItem top = (TweetItem) activity.getListAdapter().getItem(0);
		assertEquals(1250, top.getId());
		for (int i = 0; i < activity.getListAdapter().getCount(); i++) {
			TweetItem item = (TweetItem) activity.getListAdapter().getItem(i);
			System.out.println(item.getUserName() + " @" + item.getScreenName() + ": " + item.getText());
		}
	}
}
