/*
 * TextureDef describes one texture atlas: its asset name, lookup key, pixel size, mipmap flag and
 * named regions. Constructing one reads the region table for that name through
 * AssetLoader.loadTextureMap, so it does asset I/O and fills entries before returning.
 */
package com.calleza.wallpaper.autumn.texture;

import com.calleza.wallpaper.autumn.rect.IntRect;
import com.calleza.wallpaper.autumn.util.AssetLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TextureDef
{
    private String name;
    private String key;
    private int width;
    private int height;
    private boolean mipmap;
    private List<NamedRegion> entries;

    public TextureDef(String name, int width, int height, boolean mipmap)
    {
        // The key defaults to the name.
        this(name, name, width, height, mipmap);
    }

    public TextureDef(String name, String key, int width, int height, boolean mipmap)
    {
        this.name = name;
        this.key = key;
        this.width = width;
        this.height = height;
        this.mipmap = mipmap;
        entries = new ArrayList<NamedRegion>(64);
        loadEntries(name);
    }

    private void loadEntries(String name)
    {
        Map<String, IntRect> table = AssetLoader.loadTextureMap(name);
        // Entries follow the map's iteration order, and each name and rectangle becomes a
        // NamedRegion.
        for( Map.Entry<String, IntRect> entry : table.entrySet() )
        {
            entries.add(new NamedRegion(entry.getKey(), entry.getValue()));
        }
    }

    public List<NamedRegion> getEntries()
    {
        // This returns the live list, not a copy.
        return entries;
    }

    public String getName()
    {
        return name;
    }

    public String getKey()
    {
        return key;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public boolean isMipmap()
    {
        return mipmap;
    }
}
