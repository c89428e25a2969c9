/*
 * Robolectric tests of the pull-to-refresh header on the timeline list, driven by touch gestures
 * simulated through TestUtils. Each test launches the timeline against the stub API server, then
 * performs a gesture. It checks the header's label, progress view and height during the pull, and
 * whether the release sent one more request to the server. The request count taken before the
 * gesture is the baseline that shows whether a refresh happened.
 */
package com.mivorio.dev84512.app161077;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import twitterapi.TwitterApiServer;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
	TwitterApiServer server;
	Twitter10525 activity;
	PullToRefreshListView pullList;
	TextView label;
	View progress;

	@Before
	public void setUp() throws Exception {
		server = TestUtils.twitterServer();
		activity = TestUtils.launchTwitter();
		pullList = activity.mPullToRefreshListView;
		// The label and progress view live inside the list view's header, so they are looked up
		// from the list and not from the activity.
		label = (TextView) pullList.findViewById(R.id.pull_to_refresh_text);
		progress = pullList.findViewById(R.id.pull_to_refresh_progress);
	}

	/** At rest the header takes no room; a pull past it shows it, refreshes once, and it hides when the load ends. */
	@Test
	public void pullPastHeaderRefreshes() throws Exception {
		TestUtils.headerHides(pullList);
		int requests = server.getRequestCount();
		// Drags from y=10 to y=250, a distance of 240 pixels, well past the 120-pixel header
		// height the next check expects.
		TestUtils.pull(pullList, 10, 250);
		ShadowLooper.idleMainLooper();
		assertEquals("Release to refresh…", label.getText().toString());
		assertEquals(120, pullList.header.getHeight());

		TestUtils.release(pullList, 250);
		assertEquals("Loading…", label.getText().toString());
		assertEquals(View.VISIBLE, progress.getVisibility());
		// Waits for exactly one new request, then for the label to reset. The label goes back to
		// pull only when the load ends.
		TestUtils.waitFor(() -> server.getRequestCount() == requests + 1);
		TestUtils.waitFor(() -> label.getText().toString().equals("Pull to refresh…"));
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals(requests + 1, server.getRequestCount());
		TestUtils.headerHides(pullList);
	}

	/** Letting go short of the header's height does not refresh. */
	@Test
	public void shortPullDoesNotRefresh() throws Exception {
		int requests = server.getRequestCount();
		// A drag from y=10 to y=80 covers 70 pixels, short of the 120-pixel header, so the label
		// never switches to release.
		TestUtils.pull(pullList, 10, 80);
		assertEquals("Pull to refresh…", label.getText().toString());
		TestUtils.release(pullList, 80);
		// The sleep plus the waitFor that is already true give a wrongly started refresh time to
		// reach the server before the count is checked.
		Thread.sleep(300);
		TestUtils.waitFor(() -> true);
		assertEquals("Pull to refresh…", label.getText().toString());
		assertEquals(requests, server.getRequestCount());
	}

	/** Going back under the header's height before letting go does not refresh either. */
	@Test
	public void pullBackUnderHeaderDoesNotRefresh() throws Exception {
		int requests = server.getRequestCount();
		TestUtils.pull(pullList, 10, 250);
		// Moving back to y=60 before letting go drops below the threshold, which returns the label
		// to its pull text.
		TestUtils.move(pullList, 60);
		assertEquals("Pull to refresh…", label.getText().toString());
		TestUtils.release(pullList, 60);
		Thread.sleep(300);
		TestUtils.waitFor(() -> true);
		assertEquals(requests, server.getRequestCount());
	}
}
