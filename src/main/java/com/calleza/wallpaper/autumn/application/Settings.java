/*
 * Keeps the wallpaper settings in static fields. load reads them once from the "settings"
 * preferences, using resource values as defaults. After that, SettingsChangeListener writes the
 * fields directly and forwards each changed key to the registered SettingListeners. load must run
 * before registerListener, unregisterListener or any getter, because preferences and
 * changeListener stay null until then. Leaf size and speed are stored as percentages and exposed
 * as scale factors.
 */
package com.calleza.wallpaper.autumn.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.stevenhu.lockhuassa.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Settings {

	static String					defaultBackground;
	static int						defaultLeafCount;
	static int						defaultLeafSize;
	static int						defaultLeafSpeed;
	static boolean					defaultScrollHome;
	static int						defaultFpsCount;

	/**
	 * Package-private so SettingsChangeListener can overwrite them in place when a preference
	 * changes.
	 */
	static String					background;
	static int						leafCount;
	static int						leafSize;
	static int						leafSpeed;
	/**
	 * Derived values, percent divided by 100 (a leaf size of 150 gives 1.5). They are recomputed
	 * here and in SettingsChangeListener whenever size or speed changes.
	 */
	static float					leafScale;
	static float					speedScale;
	static boolean					scrollHome;
	static int						fpsCount;

	private static SharedPreferences		preferences;
	private static SettingsChangeListener	changeListener;
	/**
	 * Notified in the order they were added; the same listener can be added twice and is then
	 * called twice. A listener must not add or remove listeners inside onSettingChanged, because
	 * notifyListeners is iterating this list.
	 */
	private static List<SettingListener>	listeners			= new LinkedList<SettingListener>();

	public static void load(Context context) {
		// Mode 0 is Context.MODE_PRIVATE.
		preferences = context.getSharedPreferences("settings", 0);

		Resources res = context.getResources();

		defaultBackground = res.getString(R.string.default_background);
		defaultLeafCount = res.getInteger(R.integer.default_leaf_count);
		defaultLeafSize = res.getInteger(R.integer.default_leaf_size);
		defaultLeafSpeed = res.getInteger(R.integer.default_leaf_speed);
		defaultScrollHome = res.getBoolean(R.bool.default_scroll_home);
		defaultFpsCount = res.getInteger(R.integer.default_fps_count);

		background = preferences.getString("background", defaultBackground);
		leafCount = preferences.getInt("leaf_count", defaultLeafCount);
		leafSize = preferences.getInt("leaf_size", defaultLeafSize);
		leafSpeed = preferences.getInt("leaf_speed", defaultLeafSpeed);
		scrollHome = preferences.getBoolean("scroll_home", defaultScrollHome);
		fpsCount = preferences.getInt("fps", defaultFpsCount);

		// The 100.0f divisor keeps this float division, so 75 gives 0.75 rather than 0.
		leafScale = leafSize / 100.0f;
		speedScale = leafSpeed / 100.0f;

		changeListener = new SettingsChangeListener();
	}

	/**
	 * Uses the instance created in load; pair each call with unregisterListener.
	 */
	public static void registerListener() {
		preferences.registerOnSharedPreferenceChangeListener(changeListener);
	}

	public static void unregisterListener() {
		preferences.unregisterOnSharedPreferenceChangeListener(changeListener);
	}

	public static String getBackground() {
		return background;
	}

	public static int getLeafCount() {
		return leafCount;
	}

	public static float getLeafScale() {
		return leafScale;
	}

	public static float getSpeedScale() {
		return speedScale;
	}

	public static int getDefaultFpsCount() {
		return defaultFpsCount;
	}

	public static int getFpsCount() {
		return fpsCount;
	}

	public static boolean isScrollHome() {
		return scrollHome;
	}

	public static void addListener(SettingListener l) {
		listeners.add(l);
	}

	public static void removeListener(SettingListener l) {
		listeners.remove(l);
	}

	/**
	 * Receives every key SettingsChangeListener sees, including keys it has no branch for.
	 */
	public static void notifyListeners(String setting) {
		Iterator<SettingListener> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			SettingListener listener = iterator.next();
			listener.onSettingChanged(setting);
		}
	}

}
