/*
 * A preference screen whose only setup after super.onCreate is adding the analytics preferences
 * through AdHelper.
 */
package com.mivorio.dev84512.app161077;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

/**
 * The settings screen: the analytics check box.
 */
public class SettingsActivity extends SherlockPreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdHelper.addAnalyticsPrefs(this);
	}
}
