/*
 * FloatRect is a mutable rectangle with public float edges; the leaf code treats top as the larger
 * y and takes height as top minus bottom.
 */
package com.calleza.wallpaper.autumn.rect;

public class FloatRect
{
    public float left;
    public float top;
    public float right;
    public float bottom;

    public FloatRect()
    {
    }

    public FloatRect(float left, float top, float right, float bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
