/*
 * Android Application subclass that, at process start, keeps itself as a static context, seeds the
 * random source, loads Settings, creates the shared SourceSelector and builds PluralResources.
 * Static getters give these to other code. Settings.load runs here, before any other code can read
 * Settings or register its preference listener.
 */
package com.calleza.wallpaper.autumn.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.calleza.wallpaper.autumn.texture.SourceSelector;
import com.calleza.wallpaper.autumn.util.RandomSource;
import com.plurals.android.res.PluralResources;

public class App extends Application {

	private static Context			context;
	private static SourceSelector	sourceSelector;
	public static PluralResources	pluralResources;

	@Override
	public void onCreate() {
		super.onCreate();

		context = this;

		RandomSource.initRandom();

		Settings.load(this);

		sourceSelector = new SourceSelector();

		try {
			// If either caught exception is thrown, pluralResources stays null, so readers must
			// handle null.
			pluralResources = new PluralResources(getResources());
		}
		catch (SecurityException e) {
			Log.e("DotsAndWaves", "Security exception during initialization of PluralResources.", e);
		}
		catch (NoSuchMethodException e) {
			Log.e("DotsAndWaves", "Exception during initialization of PluralResources.", e);
		}
	}

	public static Context getContext() {
		return context;
	}

	public static SourceSelector getSourceSelector() {
		return sourceSelector;
	}
}
