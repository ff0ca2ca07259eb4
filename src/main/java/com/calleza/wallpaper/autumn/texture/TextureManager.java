/*
 * TextureManager handles texture atlases in two phases. load builds Texture and RegionMesh objects
 * from the SourceSelector definitions without touching GL. uploadAll needs a current GL context
 * and creates the GL textures and coordinate buffers. Textures are looked up by key and meshes by
 * region name; both maps are created in load, so lookups need load first and return null for
 * unknown names.
 */
package com.calleza.wallpaper.autumn.texture;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.calleza.wallpaper.autumn.application.App;
import com.calleza.wallpaper.autumn.util.AssetLoader;
import com.calleza.wallpaper.autumn.util.GlErrorChecker;

import java.nio.Buffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextureManager
{
    private List<Texture> textures;
    private Map<String, Texture> texturesByName;
    private Map<String, RegionMesh> meshesByName;

    public TextureManager()
    {

    }

    public void load()
    {
        List<TextureDef> sources = App.getSourceSelector().getSources();
        textures = new ArrayList<Texture>(sources.size());
        texturesByName = new HashMap<String, Texture>(sources.size());
        // One mesh map spans all atlases, so a region name repeated in a later atlas replaces the
        // earlier mesh.
        meshesByName = new HashMap<String, RegionMesh>(256);
        for( TextureDef source : sources )
        {
            Texture texture = new Texture(source);
            textures.add(texture);
            texturesByName.put(source.getKey(), texture);

            for( NamedRegion entry : source.getEntries() )
            {
                meshesByName.put(entry.getName(), new RegionMesh(texture, entry.getRect()));
            }
        }
    }

    public void uploadAll()
    {
        for( Texture texture : textures )
        {
            texture.setTextureId(loadTexture(texture.getName(), texture.isMipmapped()));
        }

        for( RegionMesh mesh : meshesByName.values() )
        {
            mesh.upload();
        }
    }

    public int loadTexture(String filename, boolean mipmap)
    {
        // loadTexture decodes the asset, converts its pixels, and recycles the bitmap before any
        // GL call. It then uploads level 0 and, when mipmapped, generates the rest; the new
        // texture remains bound to GL_TEXTURE_2D on return.
        Bitmap bitmap = AssetLoader.loadTexture(filename);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int[] pixels = readPixels(bitmap);
        Buffer buffer = toGlByteOrder(pixels);

        bitmap.recycle();

        int[] textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);
        // A texture name of 0 means generation failed, so loading stops with an exception.
        if (textureIds[0] == 0)
        {
            throw new RuntimeException("Error loading texture.");
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);

        if( mipmap )
        {
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        }
        else
        {
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        }

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);

        if( mipmap )
        {
            GLES20.glHint(GLES20.GL_GENERATE_MIPMAP_HINT, GLES20.GL_NICEST);
            // Mipmaps are built from the level-0 image, so this call must follow glTexImage2D.
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        }

        GlErrorChecker.checkError();

        buffer.limit(0);
        System.gc();

        return textureIds[0];
    }

    // Reorders ARGB pixels into the RGBA byte layout GL expects for the native byte order
    private Buffer toGlByteOrder(int[] pixels)
    {
        // Bitmap.getPixels yields 0xAARRGGBB ints, while GL_RGBA with GL_UNSIGNED_BYTE reads the
        // bytes R, G, B, A in memory order. The wrapped int array is read in native order, so each
        // branch puts red in the first byte.
        int i;
        if( ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN) )
        {
            for( i = pixels.length - 1; i >= 0; i-- )
            {
                int p = pixels[i];
                // On little-endian hardware the low byte comes first, so the int is rebuilt as
                // 0xAABBGGRR. Opaque red 0xFFFF0000 becomes 0xFF0000FF, stored as FF 00 00 FF.
                pixels[i] = ((p >> 24) << 24)
                        | ((p & 0xFF) << 16)
                        | (((p >> 8) & 0xFF) << 8)
                        | ((p >> 16) & 0xFF);
            }
        }
        else
        {
            for( i = pixels.length - 1; i >= 0; i-- )
            {
                int p = pixels[i];
                // On big-endian hardware the high byte comes first, so the int becomes 0xRRGGBBAA.
                pixels[i] = ((p >>> 24))
                        | ((p >> 16) & 0xFF) << 24
                        | ((p >> 8) & 0xFF) << 16
                        | (p & 0xFF) << 8;
            }
        }

        return IntBuffer.wrap(pixels);
    }

    private int[] readPixels(Bitmap bitmap)
    {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];

        // The stride equals the width, so rows fill the array back to back from the top-left.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    public RegionMesh getMesh(String name)
    {
        return meshesByName.get(name);
    }

    public Texture getTexture(String name)
    {
        return texturesByName.get(name);
    }
}
