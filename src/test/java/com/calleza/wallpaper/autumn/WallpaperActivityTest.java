/*
 * Clicks the two buttons of WallpaperActivity under Robolectric and reads the intents the shadow
 * application records as started. checkActivities(true) makes the application start only intents
 * that some activity resolves. That is how the tests reach the generic chooser and the case with
 * no market app.
 */
package com.calleza.wallpaper.autumn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.stevenhu.lockhuassa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * setup runs create, start and resume, so the buttons' listeners are attached before any
     * click.
     */
    private WallpaperActivity open() {
        return Robolectric.buildActivity(WallpaperActivity.class).setup().get();
    }

    @Test
    public void setWallpaperOpensTheChooserWithThisWallpaper() {
        WallpaperActivity activity = open();
        activity.findViewById(R.id.set_wallpaper).performClick();

        Intent intent = shadowOf(application).getNextStartedActivity();
        // Without activity checking, Robolectric records any intent. The first choice, the live
        // wallpaper changer naming this service, is therefore the one recorded, and the activity
        // then finishes.
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", intent.getAction());
        assertEquals(new ComponentName(application, WallpaperService.class),
                intent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutThatChooserTheGenericOneOpensWithAToast() {
        // Only the generic chooser resolves now, so the changer intent cannot start. The button
        // falls back to the generic chooser and shows the toast_select_wallpaper text.
        shadowOf(application).checkActivities(true);
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "Chooser";
        Intent generic = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(generic, chooser);

        WallpaperActivity activity = open();
        activity.findViewById(R.id.set_wallpaper).performClick();

        assertEquals(generic.getAction(), shadowOf(application).getNextStartedActivity().getAction());
        assertEquals(application.getString(R.string.toast_select_wallpaper), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void marketOpensTheAppsPageAndWithoutAStoreDoesNotCrash() {
        WallpaperActivity activity = open();
        activity.findViewById(R.id.market).performClick();

        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.calleza.wallpaper.autumn", intent.getDataString());

        // With checking on, nothing resolves the market link, so the click starts nothing; the
        // test reaching its end shows no exception escaped.
        shadowOf(application).checkActivities(true);
        activity.findViewById(R.id.market).performClick();
        assertEquals(null, shadowOf(application).getNextStartedActivity());
    }
}
