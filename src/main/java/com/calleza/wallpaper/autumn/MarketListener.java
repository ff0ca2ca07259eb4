/*
 * Click handler that opens this app's store details page by starting a view intent for a market
 * URI from the given activity.
 */
package com.calleza.wallpaper.autumn;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MarketListener implements View.OnClickListener
{
	final WallpaperActivity activity;

	MarketListener(WallpaperActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Uri uri = Uri.parse("market://details?id=com.calleza.wallpaper.autumn");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

		try
		{
			// If no installed app handles the market URI, the exception is caught, so the click
			// has no effect.
			activity.startActivity(goToMarket);
		}
		catch (ActivityNotFoundException e)
		{
			// No app handles market URIs on this device; nothing is shown.
		}
	}
}
