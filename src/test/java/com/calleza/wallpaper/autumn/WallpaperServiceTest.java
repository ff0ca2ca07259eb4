package com.calleza.wallpaper.autumn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.calleza.wallpaper.autumn.util.GlobalScale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GlRecorder.class, GlRecorder.Uploads.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperServiceTest {
    // A portrait size; the pixel and clip numbers in the tests follow from it.
    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;

    private WallpaperService service;
    private WallpaperService.WallpaperEngine engine;
    private SharedPreferences preferences;
    /** Moves Robolectric's clock, which RenderThread times its frames by, with the real one. */
    private final Thread clock = new Thread(() -> {
        long start = System.nanoTime();
        long moved = 0;
        try {
            while (true) {
                // One-millisecond steps keep the shadow clock within about a millisecond of real
                // time.
                Thread.sleep(1);
                long now = (System.nanoTime() - start) / 1000000;
                // Only the time since the last step is added, so rounding never builds up drift.
                ShadowSystemClock.advanceBy(Duration.ofMillis(now - moved));
                moved = now;
            }
        } catch (InterruptedException e) {
            // the test is over
        }
    });

    @Before
    public void startEngine() {
        clock.start();
        service = Robolectric.setupService(WallpaperService.class);
        // The settings screen is what stores changes and registers Settings' listener.
        preferences = Robolectric.buildActivity(SettingsActivity.class).create().get()
                .getPreferenceManager().getSharedPreferences();
        engine = (WallpaperService.WallpaperEngine) service.onCreateEngine();
        // The engine's own holder stands in for a window; the GL callbacks below are driven by
        // hand, as the GL thread would.
        engine.onCreate(engine.getSurfaceHolder());
        // Null is enough: the engine makes its GL calls through GLES20 only.
        engine.onSurfaceCreated((GL10) null, null);
        // The first size starts RenderThread.
        engine.onSurfaceChanged((GL10) null, WIDTH, HEIGHT);
        // Resumes both threads, as a visible wallpaper would.
        engine.onVisibilityChanged(true);
    }

    @After
    public void destroyEngineAndItsThreads() throws InterruptedException {
        engine.onDestroy();
        // A RenderThread ends after its frame: waiting for it keeps its frame time out of the next test.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // GLSurfaceView names its thread GLThread followed by a number.
            if (thread instanceof RenderThread || thread.getName().startsWith("GLThread")) {
                thread.join(2000);
                // A thread still running here would draw or advance into the next test.
                assertFalse(thread.isAlive());
            }
        }
        clock.interrupt();
    }

    /** Draws one frame as the GL thread would: the backdrop's matrix first, then one a leaf. */
    private List<float[]> frame() {
        // Cleared first, so only this frame's matrices are returned.
        GlRecorder.matrices.clear();
        engine.onDrawFrame(null);
        // Copied, as the next frame clears the recorder's list.
        return new ArrayList<>(GlRecorder.matrices);
    }

    private List<float[]> frameWithLeaves(int count) throws InterruptedException {
        // Waits up to 100 x 30 ms, 3 s, for count leaves beside the backdrop's matrix.
        for (int i = 0; i < 100 && frame().size() < count + 1; i++) {
            Thread.sleep(30);
        }
        return frame();
    }

    /** A leaf's size in pixels: the length of its turned y axis, projected back. */
    private static double leafSize(float[] mvp) {
        // mvp[4] and mvp[5] are the y axis in clip units; half the view turns them into pixels.
        // Example: mvp[5] 0.1 on a 1280 high view is 64 pixels.
        return Math.hypot(mvp[4] * WIDTH / 2, mvp[5] * HEIGHT / 2);
    }

    @Test
    public void drawsTheCroppedBackdropAndFallingLeaves() throws InterruptedException {
        List<float[]> frame = frame();
        // The backdrop, 1.5 views wide, is centred at first: it spans clip x -1.5 to 1.5.
        assertEquals(3f, frame.get(0)[0], 1e-4);
        assertEquals(0f, frame.get(0)[12], 1e-4);

        // A 1080 x 1280 backdrop goes into a 2048 x 2048 texture: the 960 x 640 picture's centre
        // 540 x 640 is scaled by 3.2 to 1728 x 2048, and the rest stays clear.
        Bitmap texture = GlRecorder.Uploads.last;
        assertEquals(2048, texture.getWidth());
        // (100, 100) lies inside the scaled picture; (1800, 100) lies past its 1728 width, so its
        // alpha is 0.
        assertEquals(0xFF3C6E46, texture.getPixel(100, 100));
        assertEquals(0xFFE6DC96, texture.getPixel(1478, 614));
        assertEquals(0, texture.getPixel(1800, 100) >>> 24);

        // Index 13 is the leaf's clip y; a falling leaf's drops within 300 ms.
        float y = frameWithLeaves(1).get(1)[13];
        Thread.sleep(300);
        assertTrue(frame().get(1)[13] < y);
    }

    @Test
    public void hiddenNothingAdvances() throws InterruptedException {
        frameWithLeaves(2);
        engine.onVisibilityChanged(false);
        // The pause is given time to take hold before the reference frame.
        Thread.sleep(100);
        float[] leaf = frame().get(1).clone();
        Thread.sleep(200);
        // No tolerance: while hidden a leaf must not move at all.
        assertArrayEquals(leaf, frame().get(1), 0);
    }

    @Test
    public void homeScreenOffsetsPanBothLayers() throws InterruptedException {
        frameWithLeaves(1);
        // Hidden, so between the two frames only the offsets move the layers.
        engine.onVisibilityChanged(false);

        engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        List<float[]> left = frame();
        // The backdrop's left edge is at the view's left edge.
        assertEquals(-1f, left.get(0)[12] - left.get(0)[0] / 2, 1e-4);

        engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
        List<float[]> right = frame();
        // Example: at offset 0 the centre is at clip 0.5, at offset 1 at -0.5, so the backdrop
        // moves one clip unit.
        assertEquals(1f, right.get(0)[12] + right.get(0)[0] / 2, 1e-4);
        // The leaves move a whole view, twice as far as the backdrop.
        assertEquals(-2f, right.get(1)[12] - left.get(1)[12], 1e-4);
    }

    @Test
    public void withoutHomeScrollingADragPansWithinTheBackdrop() {
        preferences.edit().putBoolean("scroll_home", false).commit();

        // With scroll_home off, offsets are ignored and the backdrop stays centred.
        engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        assertEquals(0f, frame().get(0)[12], 1e-4);

        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 500, 0));
        engine.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 560, 500, 0));
        // Half a view to the right moves the offset from 0.5 to 0.25.
        assertEquals(0.25f, frame().get(0)[12], 1e-4);

        // A 4440 px drag would overshoot, so the centre stops at the backdrop's edge, 0.5.
        engine.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 5000, 500, 0));
        assertEquals(0.5f, frame().get(0)[12], 1e-4);
    }

    @Test
    public void offsetsAndDragsBeforeTheFirstSizeAreLeftAlone() {
        // This engine is never sized: the calls below must not reach the renderer.
        WallpaperService.WallpaperEngine unsized = (WallpaperService.WallpaperEngine) service.onCreateEngine();
        unsized.onCreate(unsized.getSurfaceHolder());
        preferences.edit().putBoolean("scroll_home", false).commit();
        unsized.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 560, 500, 0));
        preferences.edit().putBoolean("scroll_home", true).commit();
        unsized.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        // The test passes if none of these calls throws.
        unsized.onDestroy();
    }

    @Test
    public void storedChangesReachTheRunningEngine() throws InterruptedException {
        float[] leaf = frameWithLeaves(1).get(1);
        double size = leafSize(leaf);
        preferences.edit().putInt("leaf_size", 200).commit();
        Thread.sleep(200);
        // leaf_size 200 is twice the default 100, so the leaf is drawn twice as large.
        assertEquals(2 * size, leafSize(frame().get(1)), 1e-2);

        preferences.edit().putInt("leaf_count", 5).commit();
        Thread.sleep(1000);
        // 5 leaves plus the backdrop give 6 matrices.
        assertEquals(6, frame().size());

        preferences.edit().putString("background", "sunset.png").commit();
        Thread.sleep(200);
        // Drawing a frame lets the reloaded picture reach the recorder.
        frame();
        assertEquals(0xFFF08C3C, GlRecorder.Uploads.last.getPixel(100, 100));

        // At 15 frames a second a frame lasts at least 66 ms, twice a default frame.
        preferences.edit().putInt("fps", 15).commit();
        Thread.sleep(300);
        assertTrue(GlobalScale.getScale() > 1.9f);
    }
}
