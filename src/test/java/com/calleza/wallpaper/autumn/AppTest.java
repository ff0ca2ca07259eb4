/*
 * Checks that Settings starts from the resource defaults once the application is up. It also
 * checks that values stored under the settings preferences name replace them after Settings.load.
 */
package com.calleza.wallpaper.autumn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calleza.wallpaper.autumn.application.App;
import com.calleza.wallpaper.autumn.application.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void appStartsWithResourceDefaultsAndStoredValuesWin() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getContext());
        assertNotNull(App.pluralResources);
        assertEquals(1, App.getSourceSelector().getSources().size());

        assertEquals("forest.png", Settings.getBackground());
        assertEquals(30, Settings.getLeafCount());
        assertEquals(1f, Settings.getLeafScale(), 0);
        assertEquals(1f, Settings.getSpeedScale(), 0);
        assertEquals(30, Settings.getFpsCount());
        assertTrue(Settings.isScrollHome());

        // leaf_size is stored as a percentage: 150 becomes the leaf scale 1.5 asserted below.
        app.getSharedPreferences("settings", 0).edit()
                .putString("background", "sunset.png").putInt("leaf_size", 150).putInt("fps", 60).commit();
        // load rereads the stored values so that the commit above reaches the getters.
        Settings.load(app);

        assertEquals("sunset.png", Settings.getBackground());
        assertEquals(1.5f, Settings.getLeafScale(), 0);
        assertEquals(60, Settings.getFpsCount());
        // The default frame rate stays 30 even though a stored 60 replaced the current one.
        assertEquals(30, Settings.getDefaultFpsCount());
    }
}
