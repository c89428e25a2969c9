/*
 * Robolectric tests of the ads: the banner on the launched screen and its house link, the
 * interstitial screen and its 20-minute limit, and a few classes of the ad library. setUp runs
 * before each test, setting up TestUtils' server and granting READ_PHONE_STATE. tapHouseLink and
 * startedInterstitial are shared helpers; startedInterstitial drains the started-activity queue
 * until it meets the interstitial.
 */
package com.mivorio.dev84512.app161077;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.evvator.publisherlibrary.activity.InterstitialActivity;
import com.google.ads.AdView;
import com.google.ads.aj;
import com.google.ads.a.w;
import com.google.ads.a.x;
import com.google.ads.g;
import com.google.analytics.tracking.android.ap;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Before
	public void setUp() throws Exception {
		TestUtils.twitterServer();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** The banner: no ad comes, so the ad's place is hidden and the failure tracked; the house link says when it cannot open. */
	@Test
	public void bannerWithoutAdKeepsHouseLink() throws Exception {
		Twitter10525 activity = TestUtils.launchTwitter();
		tapHouseLink(activity);
		// The expected event string names the failure and the app's package, with a null last
		// part.
		assertTrue(ap.a(activity).hits.contains("event:AdMob/Failed (Nothing Received)/com.mivorio.dev84512.app161077/null"));

		// With activity checking on, an intent no activity resolves cannot start, so the tap must
		// end in the error toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		TestUtils.tap(activity.findViewById(R.id.house_link));
		assertEquals("Error loading URL", ShadowToast.getTextOfLatestToast());
	}

	/** A screen's banner: the ad view is gone, the house link under it shows, and a tap on it opens the maker's site. */
	static void tapHouseLink(Activity activity) {
		View banner = activity.findViewById(R.id.contentLayout).findViewById(R.id.ad_layout);
		assertTrue(banner.findViewById(R.id.ad_view) instanceof AdView);
		assertEquals(View.GONE, banner.findViewById(R.id.ad_view).getVisibility());
		assertTrue(banner.findViewById(R.id.house_link).isShown());

		// Earlier starts are cleared so the next started activity read below is the one this tap
		// caused.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		TestUtils.tap(banner.findViewById(R.id.house_link));
		Intent site = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.appmaker.example", site.getDataString());
	}

	static Intent startedInterstitial() {
		Intent intent;
		// Each read removes the intent, so any started before the interstitial are gone for later
		// checks.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			// The component is checked for null first, since an implicit intent such as the site
			// link has none.
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(InterstitialActivity.class.getName())) {
				return intent;
			}
		}
		return null;
	}

	/** The interstitial opens at the first start, with the device's details, and not again within 20 minutes. */
	@Test
	public void interstitialOpensOnceEvery20Minutes() throws Exception {
		Twitter10525 activity = TestUtils.launchTwitter();
		Intent interstitial = startedInterstitial();
		assertNotNull(interstitial);
		assertEquals("YOUR_EVVATOR_APP_KEY", interstitial.getStringExtra("appID"));
		assertEquals("wifi", interstitial.getStringExtra("netType"));
		assertEquals("manual", interstitial.getStringExtra("position"));
		long expiration = activity.getSharedPreferences("com.mivorio.dev84512.app161077.evvator", Context.MODE_PRIVATE).getLong("evvatorAdExpiration", 0);
		// The expiration must be 20 minutes from now, give or take a minute for the time the
		// launch took.
		assertEquals(20 * 60 * 1000, expiration - System.currentTimeMillis(), 60 * 1000);
		assertTrue(ap.a(activity).hits.contains("event:Evvator/Shown/com.mivorio.dev84512.app161077/null"));

		// A second launch inside the window starts no interstitial.
		TestUtils.launchTwitter();
		assertNull(startedInterstitial());
	}

	InterstitialActivity interstitial(String appId) throws Exception {
		TestUtils.launchTwitter();
		Intent intent = startedInterstitial();
		// The app id is overwritten so tests can try an id that gets an ad and one that does not.
		intent.putExtra("appID", appId);
		return Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
	}

	/** The ad image and the close button show; a tap on the image opens the click URL and closes. */
	@Test
	public void interstitialShowsAdAndOpensClickUrl() throws Exception {
		InterstitialActivity activity = interstitial("YOUR_EVVATOR_APP_KEY");
		ImageView image = ReflectionHelpers.getField(activity, "adImg");
		View close = ReflectionHelpers.getField(activity, "exitButton");
		// The image loads in the background, so the test waits for it before checking the close
		// button.
		TestUtils.waitFor(() -> image.getDrawable() != null);
		assertEquals(View.VISIBLE, close.getVisibility());

		image.performClick();
		TestUtils.waitFor(() -> activity.isFinishing());
		Intent click = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, click.getAction());
		assertTrue(click.getDataString().startsWith("http://www.evvator.example/click?app=YOUR_EVVATOR_APP_KEY"));
	}

	@Test
	public void interstitialCloseButtonCloses() throws Exception {
		InterstitialActivity activity = interstitial("YOUR_EVVATOR_APP_KEY");
		View close = ReflectionHelpers.getField(activity, "exitButton");
		TestUtils.waitFor(() -> close.getVisibility() == View.VISIBLE);
		close.performClick();
		// Checked at once: the close tap finishes the screen directly, unlike the image tap above,
		// which is awaited.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void interstitialWithoutAdClosesAtOnce() throws Exception {
		InterstitialActivity activity = interstitial("");
		// With an empty app id no ad comes, and the screen finishes by itself.
		TestUtils.waitFor(() -> activity.isFinishing());
		View close = ReflectionHelpers.getField(activity, "exitButton");
		assertEquals(View.INVISIBLE, close.getVisibility());
	}

	/** AdMob's timer lists durations and event types since its mark, and clears them. */
	@Test
	public void adTimerListsDurationsAndEvents() throws Exception {
		w timer = new w();
		assertEquals("", timer.d());
		timer.c();
		Thread.sleep(5);
		timer.a(aj.RESPONSE);
		timer.a(aj.CLICK);
		assertEquals(2, timer.d().split(",").length);
		assertTrue(Long.parseLong(timer.d().split(",")[0]) >= 0);
		assertEquals("1,3", timer.e());
		timer.b();
		assertEquals("", timer.d());
		assertEquals("", timer.e());
	}

	/** The empty envelope ignores a new ad; another envelope takes it. */
	@Test
	public void emptyAdEnvelopeIgnoresNewAd() {
		g ad = new g();
		x.a.b(ad);
		assertTrue(x.a.a());
		assertNull(x.a.b());

		x envelope = x.a(ad);
		assertFalse(envelope.a());
		assertEquals(ad, envelope.b());
		g other = new g();
		envelope.b(other);
		assertEquals(other, envelope.b());
	}

	/** The settings store resets its values. */
	@Test
	public void settingsStoreResets() {
		com.google.ads.b.a.a settings = new com.google.ads.b.a.a();
		Map values = settings.d();
		values.put("key", "value");
		assertFalse(settings.c());
		assertEquals(settings, settings.b());
		assertTrue(settings.d().isEmpty());
		assertEquals("value", values.get("key"));
	}
}
