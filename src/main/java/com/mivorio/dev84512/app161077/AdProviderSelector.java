/*
 * Chooses the ad view by drawing a number from 0 to 99 and comparing it with a cutoff derived from
 * the AdMob share. The share is forced to 100 before the cutoff is set, so every call returns the
 * one lazily created AdMob provider, marked enabled.
 */
package com.mivorio.dev84512.app161077;

import java.util.Random;

@SuppressWarnings("unused")
public final class AdProviderSelector {
	private static int adMobPercentage = -1;
	private static int mobPartnerPercentage = -1;
	private static int adMobCutOff = -1;
	private static int mobPartnerCutOff = -1;
	private static boolean initialized = false;
	private static AdMobProvider adMobProvider = null;
	private static NullHeaderProvider mobPartnerProvider = null;
	
	public static SlidingAdView pickAdProvider() {
		SlidingAdView result = null;
		Random randomGenerator = new Random();
		int randomInt = randomGenerator.nextInt(100);

		int total = 0;
		
		total += adMobPercentage;
		
		// force a full allocation
		
		if (total != 100) {
			adMobPercentage = 100;
		}

		if (!initialized) {

			adMobCutOff = adMobPercentage + 0;
		}

		if (randomInt < adMobCutOff) {
			if (adMobProvider == null) {
				adMobProvider = new AdMobProvider();
			}

			result = adMobProvider;
		}
		
		if (result != null) {
			result.enabled = true;
		}
		
		return result;
	}
}
