package com.calleza.wallpaper.autumn.util;

/**
 * Globally stores the scale of current resolution device.
 */
public class GlobalScale {
    /**
     * Volatile so that a change made on one thread is seen by the rendering thread without
     * locking.
     */
    private static volatile float scale = 1.0f;

    public static float getScale() {
        return scale;
    }

    public static void setScale(float scale) {
        GlobalScale.scale = scale;
    }
}
