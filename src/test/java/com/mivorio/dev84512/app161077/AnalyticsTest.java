/*
 * Robolectric tests for the About and Settings screens reached from the timeline's options menu,
 * and for the analytics hits a screen records as it starts and stops. Each menu test goes through
 * fromMenu, which launches the timeline activity against the stub API server started in setUp,
 * clicks one menu item and returns the Intent that click started. The test then builds the target
 * activity from that Intent. Analytics state is read through analytics(), and its hits list is
 * compared before and after an event.
 */
package com.mivorio.dev84512.app161077;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.ap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	Twitter10525 twitter;

	@Before
	public void setUp() throws Exception {
		// Starts the stub API server that the timeline activity needs before any test launches it.
		TestUtils.twitterServer();
	}

	/** Opens a screen of the app-wide menu of the timeline. */
	Intent fromMenu(int itemId) throws Exception {
		twitter = TestUtils.launchTwitter();
		// Clears the activities started by the launch itself, so the getNextStartedActivity call
		// below returns the one the menu click started and not an earlier one.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// clickMenuItem returns false when no item with that id handled the click, which fails the
		// test here.
		assertTrue(shadowOf(twitter).clickMenuItem(itemId));
		return shadowOf(twitter).getNextStartedActivity();
	}

	static ap analytics() {
		return ap.a(RuntimeEnvironment.getApplication());
	}

	/** About: its name, version and text, and links that open outside. */
	@Test
	public void aboutShowsItsTextAndOpensItsLinks() throws Exception {
		About12194 about = Robolectric.buildActivity(About12194.class, fromMenu(R.id.about)).setup().get();
		assertEquals("app161077 1.0", ((TextView) about.findViewById(R.id.about_name)).getText().toString());
		assertEquals(about.getString(R.string.about_text), ((TextView) about.findViewById(R.id.about_text)).getText().toString());
		AdsTest.tapHouseLink(about);

		LinearLayout links = (LinearLayout) about.findViewById(R.id.about_links);
		// The outside link is taken as the last child of the links layout; the other children are
		// not checked by this test.
		TextView link = (TextView) links.getChildAt(links.getChildCount() - 1);
		assertEquals("https://twitter.com/mivorio", link.getText().toString());
		link.performClick();
		Intent view = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://twitter.com/mivorio", view.getDataString());

		// With activity checking on, starting an Intent that no activity resolves throws. The
		// second click therefore takes the app's error path, which shows a toast instead of
		// starting anything.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		link.performClick();
		assertEquals("Error loading URL", ShadowToast.getTextOfLatestToast());
	}

	/** Settings: the check box turns analytics off and on, in step with the analytics service. */
	@Test
	public void settingsCheckBoxOptsOutAndBackIn() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, fromMenu(R.id.settings)).setup().get();
		CheckBoxPreference box = (CheckBoxPreference) settings.findPreference("ENABLE_ANALYTICS");
		assertTrue(box.isChecked());

		// Calls the preference's own click handler, which toggles the check and saves it the way a
		// tap would.
		ReflectionHelpers.callInstanceMethod(box, "onClick");
		assertFalse(box.isChecked());
		assertTrue(analytics().c());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("ENABLE_ANALYTICS", true));
		// Records the hit count so the next event can be shown to add nothing while the box is
		// unchecked.
		int hits = analytics().hits.size();
		AdHelper.trackEvent("Test", "Opted out", null);
		assertEquals(hits, analytics().hits.size());

		ReflectionHelpers.callInstanceMethod(box, "onClick");
		assertTrue(box.isChecked());
		assertFalse(analytics().c());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("ENABLE_ANALYTICS", false));
		AdHelper.trackEvent("Test", "Opted in", null);
		// The stored hit joins kind, category, action, package and label, and the null label is
		// written out as the text null.
		assertTrue(analytics().hits.contains("event:Test/Opted in/com.mivorio.dev84512.app161077/null"));
	}

	/** An opt-out made elsewhere shows in the check box when the settings open. */
	@Test
	public void settingsFollowTheServiceOptOut() throws Exception {
		Intent intent = fromMenu(R.id.settings);
		// The opt-out is set after the Intent exists but before the settings activity is built.
		// The box must therefore read this state when the activity is created, not only from the
		// saved preference.
		analytics().b(true);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		assertFalse(((CheckBoxPreference) settings.findPreference("ENABLE_ANALYTICS")).isChecked());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("ENABLE_ANALYTICS", true));
	}

	/** Starting and stopping a screen records its session and its view. */
	@Test
	public void screensRecordSessionsAndViews() throws Exception {
		ActivityController<Twitter10525> controller = TestUtils.startTwitter();
		assertTrue(analytics().hits.contains("session_start:" + Twitter10525.class.getName()));
		assertTrue(analytics().hits.contains("view:Twitter"));
		// Stopping the controller moves the activity through onStop, where the test expects the
		// session end to be recorded.
		controller.stop();
		assertTrue(analytics().hits.contains("session_end:" + Twitter10525.class.getName()));
	}
}
