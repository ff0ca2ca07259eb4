/*
 * Copies a changed preference into the matching Settings field, recomputing the scale factor for
 * size and speed. It then forwards the key to Settings.notifyListeners. Keys without a branch
 * change no field but are still forwarded.
 */
package com.calleza.wallpaper.autumn.application;

import android.content.SharedPreferences;

class SettingsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// A value that has been removed falls back to the default read from resources in
		// Settings.load.
		if ("background".equals(key)) {
			Settings.background = sharedPreferences.getString("background", Settings.defaultBackground);
		}
		else if ("leaf_count".equals(key)) {
			Settings.leafCount = sharedPreferences.getInt("leaf_count", Settings.defaultLeafCount);
		}
		else if ("leaf_size".equals(key)) {
			Settings.leafSize = sharedPreferences.getInt("leaf_size", Settings.defaultLeafSize);
			Settings.leafScale = Settings.leafSize / 100.0f;
		}
		else if ("leaf_speed".equals(key)) {
			Settings.leafSpeed = sharedPreferences.getInt("leaf_speed", Settings.defaultLeafSpeed);
			Settings.speedScale = Settings.leafSpeed / 100.0f;
		}
		else if ("scroll_home".equals(key)) {
			Settings.scrollHome = sharedPreferences.getBoolean("scroll_home", Settings.defaultScrollHome);
		}
		else if ("fps".equals(key)) {
			Settings.fpsCount = sharedPreferences.getInt("fps", Settings.defaultFpsCount);
		}

		Settings.notifyListeners(key);
	}

}
