package com.calleza.wallpaper.autumn.util;

import java.util.Random;

/**
 * Global source of random integers.
 */
public class RandomSource {
    private static Random random;

    /**
     * Initializes random number source.
     */
    public static void initRandom() {
        // Must be called before randomInt, otherwise randomInt throws NullPointerException.
        random = new Random();
    }

    /**
     * Returns a value from 0 up to maxValue - 1; maxValue must be positive.
     */
    public static int randomInt(int maxValue) {
        return random.nextInt(maxValue);
    }
}
