/*
 * Opens a fresh SettingsActivity before each test. It checks what the rows show and that each
 * change reaches both the preferences named settings and the Settings getters, through the
 * listener the activity registers on create. row builds a preference's view against the activity's
 * list so labels and seek bars can be found.
 */
package com.calleza.wallpaper.autumn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calleza.wallpaper.autumn.application.Settings;
import com.calleza.wallpaper.autumn.preference.GalleryPreference;
import com.calleza.wallpaper.autumn.preference.IconPreference;
import com.calleza.wallpaper.autumn.preference.SeekBarPreference;
import com.stevenhu.lockhuassa.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity activity;
    private PreferenceScreen screen;
    private SharedPreferences stored;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        screen = activity.getPreferenceScreen();
        stored = activity.getSharedPreferences("settings", 0);
    }

    /**
     * With no view to reuse, getView builds a new row on each call, so two calls give two separate
     * views.
     */
    private View row(Preference preference) {
        return preference.getView(null, activity.getListView());
    }

    @Test
    public void showsEveryRow() {
        // Seven preferences sit directly on the screen; the first is the icon row, and its icon
        // must have loaded.
        assertEquals(7, screen.getPreferenceCount());
        ImageView icon = (ImageView) row((IconPreference) screen.getPreference(0)).findViewById(android.R.id.icon);
        assertNotNull(icon.getDrawable());
    }

    @Test
    public void galleryListsTheThumbnailsAndStoresTheTappedOne() {
        GalleryPreference gallery = (GalleryPreference) screen.findPreference("background");
        gallery.performClick(screen);
        Dialog dialog = gallery.getDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.gridview);
        ListAdapter thumbnails = grid.getAdapter();

        // Two backgrounds are offered, and only the first, forest.png, the default, has a
        // background drawable.
        assertEquals(2, thumbnails.getCount());
        assertEquals("forest.png", thumbnails.getItem(0));
        assertNotNull(thumbnails.getView(0, null, grid).getBackground());
        assertNull(thumbnails.getView(1, null, grid).getBackground());

        grid.performItemClick(thumbnails.getView(1, null, grid), 1, 1);
        // Idling the main looper runs whatever the tap posted before the dialog and stored value
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals("sunset.png", stored.getString("background", null));
        assertEquals("sunset.png", Settings.getBackground());
    }

    @Test
    public void seekBarsShowTheirUnitAndStoreTheSnappedValue() {
        View count = row((SeekBarPreference) screen.findPreference("leaf_count"));
        TextView countLabel = (TextView) count.findViewById(R.id.seekBarValue);
        assertEquals("30 leaves", countLabel.getText().toString());

        SeekBarPreference size = (SeekBarPreference) screen.findPreference("leaf_size");
        View sizeRow = row(size);
        assertEquals("100 %", ((TextView) sizeRow.findViewById(R.id.seekBarValue)).getText().toString());

        // 50 + 97 = 147 lies between steps of 10 and snaps to 150.
        SeekBar bar = (SeekBar) sizeRow.findViewById(R.id.seekBar);
        bar.setProgress(97);
        size.onStopTrackingTouch(bar);
        // The stored value is the snapped percentage, and Settings turns 150 into a scale of 1.5.
        assertEquals(150, stored.getInt("leaf_size", 0));
        assertEquals(1.5f, Settings.getLeafScale(), 0);

        SeekBar countBar = (SeekBar) count.findViewById(R.id.seekBar);
        // Progress 0 shows 5 leaves, the count bar's lowest value, just as the size bar starts at
        // 50; the label changes on progress alone, with no touch ended.
        countBar.setProgress(0);
        assertEquals("5 leaves", countLabel.getText().toString());
    }

    @Test
    public void storedLeafCountSpeedAndFrameRateReachSettings() {
        // Values written directly to the preferences, without any row, still reach Settings;
        // leaf_speed 50 reads as a speed scale of 0.5.
        stored.edit().putInt("leaf_count", 40).putInt("leaf_speed", 50).putInt("fps", 60).commit();

        assertEquals(40, Settings.getLeafCount());
        assertEquals(0.5f, Settings.getSpeedScale(), 0);
        assertEquals(60, Settings.getFpsCount());
    }

    @Test
    public void checkBoxStoresScrollHome() {
        CheckBoxPreference scrollHome = (CheckBoxPreference) screen.findPreference("scroll_home");
        // scroll_home starts true, so the box is checked and one click stores false.
        scrollHome.performClick(screen);

        assertFalse(stored.getBoolean("scroll_home", true));
        assertFalse(Settings.isScrollHome());
    }
}
