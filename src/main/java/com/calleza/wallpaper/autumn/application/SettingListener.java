/*
 * Callback that Settings.notifyListeners calls with the key of each changed preference.
 */
package com.calleza.wallpaper.autumn.application;

public interface SettingListener {

	void onSettingChanged(String setting);

}
