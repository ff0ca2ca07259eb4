package com.calleza.wallpaper.autumn.util;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public class IoUtils {
    /**
     * Closes the stream if there is one; a failure while closing is only logged.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
            // Swallowed so a finally block calling this goes on; the cause itself is not logged.
            Log.e("IoUtils", "Error closing stream.");
        }
    }
}
