package com.calleza.wallpaper.autumn;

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
		// Relies on an app handling market URIs; an ActivityNotFoundException here is not caught.
		Uri uri = Uri.parse("market://details?id=com.calleza.wallpaper.autumn");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

		activity.startActivity(goToMarket);
	}
}
