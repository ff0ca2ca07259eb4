package com.calleza.wallpaper.autumn;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.calleza.wallpaper.autumn.application.Settings;
import com.stevenhu.lockhuassa.R;

/**
 * The wallpaper's settings screen; what it stores reaches Settings while it is open.
 */
public class SettingsActivity extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Stored values go to the "settings" file, the one Settings reads back.
		getPreferenceManager().setSharedPreferencesName("settings");
		addPreferencesFromResource(R.xml.preferences);

		// Registered here and removed in onDestroy, so stores reach Settings only while this
		// screen is open.
		Settings.registerListener();
	}

	@Override
	protected void onDestroy()
	{
		Settings.unregisterListener();

		super.onDestroy();
	}
}
