package com.mivorio.dev84512.app161077;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import twitterapi.TwitterApiServer;

final class TestUtils {
	/**
	 * Kept static, so one server serves every test in the run.
	 */
	private static TwitterApiServer twitterServer;

	/** The Twitter stand-in shared by the tests, with no rate limit in reach. */
	static TwitterApiServer twitterServer() throws Exception {
		if (twitterServer == null) {
			twitterServer = new TwitterApiServer(100000);
		}
		// The property is set on every call. This also points the client back here after a test
		// used another server.
		System.setProperty("twitter4j.restBaseURL", twitterServer.getRestBaseURL());
		return twitterServer;
	}

	/** Starts the app as its launcher does and waits for the first tweets. */
	static ActivityController<Twitter10525> startTwitter() throws Exception {
		connectWifi();
		touchScreen();
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ActivityController<Twitter10525> controller = Robolectric.buildActivity(Twitter10525.class, launcher).setup();
		waitFor(() -> controller.get().getListAdapter().getCount() > 0);
		return controller;
	}

	static Twitter10525 launchTwitter() throws Exception {
		return startTwitter().get();
	}

	/** The screen is used with a finger: touch mode. */
	static void touchScreen() {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
	}

	/** Holds a finger on the middle of a view for some time, lifts it, and lets what it started run. */
	static void touch(View view, long holdMillis) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The middle of the view in window coordinates, since the events go to the root view.
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		View window = view.getRootView();
		long time = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		// The hold advances the looper in 10 ms steps, so timed callbacks such as long-press fire
		// while the finger is down. A hold of 0 skips the loop.
		for (long held = 0; held < holdMillis; held += 10) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		}
		window.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// Runs the pressed-state delay so the click posted on lift is performed.
		ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
	}

	/** A finger's tap on a view. */
	static void tap(View view) {
		touch(view, 0);
	}

	/** A finger held on a view past the long-press time. */
	static void longPress(View view) {
		// Twice the timeout, so the long-press surely fires before the lift.
		touch(view, 2 * ViewConfiguration.getLongPressTimeout());
	}

	/** Drags a finger down over a view from one height to another, and lifts it there. */
	static void pull(View view, float fromY, float toY) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		// Ten moves 10 ms apart; from 10 to 250 they step by 24, giving 34, 58, … 250. No lift is
		// sent, so the caller calls release.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
	}

	static void move(View view, float y) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_MOVE, 100, y, 0));
	}

	static void release(View view, float y) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 100, y, 0));
	}

	/** The pull header comes to take no room: the first row starts under the list's top divider. */
	static void headerHides(PullToRefreshListView pullList) throws InterruptedException {
		ListView list = pullList.getRefreshableView();
		waitFor(() -> pullList.header.getHeight() == 0);
		// Row 1 starting right under the divider means row 0 takes no height.
		assertEquals(list.getDividerHeight(), list.getChildAt(1).getTop());
	}

	/** Gives the device's networks their type names, as a device has them: wifi connected. */
	static void connectWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo(ConnectivityManager.TYPE_WIFI, "WIFI", true));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, networkInfo(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
	}

	private static NetworkInfo networkInfo(int type, String typeName, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// newInstance takes no type name, so it is set on the field directly.
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		return info;
	}

	/** Runs the main looper until the condition holds, as background work finishes. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds, each advancing the looper 20 ms and sleeping 20 ms of real time so
		// background threads can finish. If the condition still fails, the test fails with "timed
		// out".
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
		assertTrue("timed out", condition.getAsBoolean());
	}
}
