/*
 * NamedRegion pairs a region name with its pixel rectangle, copying the edges into its own fields
 * at construction.
 */
package com.calleza.wallpaper.autumn.texture;

import com.calleza.wallpaper.autumn.rect.IntRect;

public class NamedRegion
{
    private String name;
    private int left;
    private int top;
    private int right;
    private int bottom;

    public NamedRegion(String name, IntRect rect)
    {
        this.name = name;
        this.left = rect.left;
        this.top = rect.top;
        this.right = rect.right;
        this.bottom = rect.bottom;
    }

    public String getName()
    {
        return name;
    }

    public IntRect getRect()
    {
        // A fresh IntRect is returned on each call, so callers may change it without affecting
        // this region.
        return new IntRect(left, top, right, bottom);
    }
}
