/*
 * On the first call getSources builds a one-entry list holding the 256 by 256 mipmapped leaves
 * atlas, and later calls return that same list.
 */
package com.calleza.wallpaper.autumn.texture;

import java.util.ArrayList;
import java.util.List;

class SmallSourceList
{
    private List<TextureDef> sources;

    final List<TextureDef> getSources()
    {
        if( sources == null )
        {
            sources = new ArrayList<TextureDef>();

            sources.add( new TextureDef("leaves", 256, 256, true) );
        }

        return sources;
    }
}
