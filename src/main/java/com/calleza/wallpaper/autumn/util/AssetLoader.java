/*
 * Static helpers that read from the application's assets through the context held by App. They
 * load single bitmaps, folder listings, textures under "textures/" and the rectangle maps stored
 * beside those textures as text. Each I/O failure is logged and turned into null, or into an empty
 * array for listFiles.
 */
package com.calleza.wallpaper.autumn.util;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.calleza.wallpaper.autumn.application.App;
import com.calleza.wallpaper.autumn.rect.IntRect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class AssetLoader {
    public static Bitmap loadBitmap(String fileName) {
        AssetManager assetManager = App.getContext().getAssets();
        InputStream is = null;

        Bitmap bitmap = null;

        try {
            is = assetManager.open(fileName);
            // decodeStream returns null for data it cannot decode, so callers must handle a null
            // bitmap in that case too.
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            Log.e("AssetLoader","Error loading bitmap from: " + fileName);
        } finally {
            IoUtils.close(is);
        }

        return bitmap;
    }

    public static String[] listFiles(String folder) {
        AssetManager assetManager = App.getContext().getAssets();

        String[] files;

        try {
            files = assetManager.list(folder);
        } catch (IOException e) {
            Log.e("AssetLoader","Error listing files from: " + folder);
            // An empty array lets callers loop over the result without a null check.
            files = new String[0];
        }

        return files;
    }

    public static Bitmap loadTexture(String name) {
        AssetManager assetManager = App.getContext().getAssets();
        InputStream is = null;

        Bitmap bitmap = null;

        try {
            is = assetManager.open("textures/" + name + ".png");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled false keeps the image at its stored pixel size instead of scaling it for
            // screen density.
            options.inScaled = false;
            bitmap = BitmapFactory.decodeStream(is, null, options);

            if (bitmap == null) {
                // This exception is unchecked, so the IOException handler below does not catch it
                // and it reaches the caller.
                throw new RuntimeException("Error decoding bitmap " + name);
            }
        } catch (IOException e) {
            Log.e("AssetLoader", "Error loading file " + name + ".");
        } finally {
            IoUtils.close(is);
        }

        return bitmap;
    }

    public static Map<String, IntRect> loadTextureMap(String name) {
        AssetManager assetManager = App.getContext().getAssets();
        Map<String, IntRect> resultMap = new HashMap<String, IntRect>();

        BufferedReader br = null;
        InputStream is;

        try {
            is = assetManager.open("textures/" + name + ".txt");
            br = new BufferedReader(new InputStreamReader(is));

            String line;

            while ((line = br.readLine()) != null) {
                // Each line reads name:left:top:width:height, so name:10:20:30:40 gives a
                // rectangle from 10,20 to 40,60. A repeated name keeps the later rectangle, and a
                // line with too few fields or non-numeric fields throws an unchecked exception
                // that is not caught here.
                String[] splitted = line.split(":");

                int left = Integer.valueOf(splitted[1]);
                int top = Integer.valueOf(splitted[2]);
                int width = Integer.valueOf(splitted[3]);
                int height = Integer.valueOf(splitted[4]);

                resultMap.put(splitted[0], new IntRect(left, top, left + width, top + height));
            }

        } catch (IOException e) {
            Log.e("AssetLoader", "Error loading file " + name + ".");

            return null;
        } finally {
            IoUtils.close(br);
        }

        return resultMap;
    }
}
