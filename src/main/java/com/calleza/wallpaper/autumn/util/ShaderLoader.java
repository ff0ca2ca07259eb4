/*
 * Reads a raw resource, such as shader source, into one string line by line.
 */
package com.calleza.wallpaper.autumn.util;

import android.util.Log;

import com.calleza.wallpaper.autumn.application.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShaderLoader {
    public static String readRawResource(int resourceId) {
        StringBuilder body = new StringBuilder();
        BufferedReader bufferedReader = null;

        try {
            InputStream inputStream =
                    App.getContext().getResources().openRawResource(resourceId);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String nextLine;

            while ((nextLine = bufferedReader.readLine()) != null) {
                // readLine drops line endings, so '\n' is added back after each line, including
                // the last.
                body.append(nextLine).append('\n');
            }
        } catch (IOException e) {
            // Text read before the failure is still returned, so the result can be partial or
            // empty.
            Log.e("ShaderLoader","Error loading resource id " + resourceId + ".");
        } finally {
            // Closing the reader also closes the resource stream it wraps; the reader is null when
            // opening failed before it was created.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                Log.e("ShaderLoader", "Error closing stream.");
            }
        }

        return body.toString();
    }
}
