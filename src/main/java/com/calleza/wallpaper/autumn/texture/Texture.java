/*
 * Texture is the runtime record of one atlas: name, key, size and mipmap flag copied from its
 * TextureDef, plus the GL texture name, which stays 0 until TextureManager.uploadAll sets it.
 */
package com.calleza.wallpaper.autumn.texture;

public class Texture
{
    private String name;
    private String key;
    /**
     * Width and height come from the definition rather than the decoded image, and RegionMesh
     * divides by them to get texture coordinates.
     */
    private int width;
    private int height;
    private boolean mipmapped = true;
    private int textureId = 0;

    public Texture(TextureDef spec)
    {
        name = spec.getName();
        key = spec.getKey();
        width = spec.getWidth();
        height = spec.getHeight();
        mipmapped = spec.isMipmap();
    }

    public String getName()
    {
        return name;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public boolean isMipmapped()
    {
        return mipmapped;
    }

    public int getTextureId()
    {
        return textureId;
    }

    public void setTextureId(int textureId)
    {
        this.textureId = textureId;
    }
}
