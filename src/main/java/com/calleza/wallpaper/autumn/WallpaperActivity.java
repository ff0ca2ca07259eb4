package com.calleza.wallpaper.autumn;

import android.app.Activity;
import android.os.Bundle;

import com.stevenhu.lockhuassa.R;

/**
 * Launcher screen: one button sets the live wallpaper, one opens the app's market page.
 */
public class WallpaperActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Each listener gets this activity to start its intent; the wallpaper one also finishes
		// it.
		findViewById(R.id.set_wallpaper).setOnClickListener(new WallpaperChooserListener(this));
		findViewById(R.id.market).setOnClickListener(new MarketListener(this));
	}
}
