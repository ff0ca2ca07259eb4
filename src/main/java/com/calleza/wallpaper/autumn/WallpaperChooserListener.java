/*
 * Click handler that tries up to three intents in turn, each only when starting the previous one
 * throws ActivityNotFoundException: the live wallpaper preview for WallpaperService, then the
 * general live wallpaper chooser, then a device-specific wallpaper action.
 */
package com.calleza.wallpaper.autumn;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.stevenhu.lockhuassa.R;

/**
 * Opens the live wallpaper chooser and finishes the activity.
 */
class WallpaperChooserListener implements View.OnClickListener
{
	final WallpaperActivity activity;

	WallpaperChooserListener(WallpaperActivity activity)
	{
		this.activity = activity;
	}

	@Override
	@SuppressLint("InlinedApi")
	public void onClick(View v)
	{
		try
		{
			ComponentName component = new ComponentName(activity, WallpaperService.class);
			Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
			// The extra names this wallpaper's component so the preview for it can open directly.
			intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", component);

			activity.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			try
			{
				// If that fails, take the user to the wallpaper chooser.
				Intent i = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
				// The toast is shown before the chooser starts, so it still appears if that start
				// throws.
				Toast.makeText(activity, R.string.toast_select_wallpaper, Toast.LENGTH_LONG).show();

				activity.startActivity(i);
			}
			catch (ActivityNotFoundException e2)
			{
				try
				{
					Intent i = new Intent();
					i.setAction("com.bn.nook.CHANGE_WALLPAPER");

					activity.startActivity(i);
				}
				catch (ActivityNotFoundException e3)
				{
				}
			}
		}

		// Runs after every branch, even when no intent could be started.
		activity.finish();
	}
}
