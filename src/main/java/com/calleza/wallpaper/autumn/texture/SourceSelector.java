/*
 * SourceSelector picks the large or small texture source list from the default display size. The
 * choice is made once in the constructor, which needs App.getContext to be available.
 */
package com.calleza.wallpaper.autumn.texture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.calleza.wallpaper.autumn.application.App;

import java.util.List;

public class SourceSelector
{
    private final int LARGE_ASSETS = 0;
    private final int SMALL_ASSETS = 1;

    private int mode = LARGE_ASSETS;
    private LargeSourceList largeSources;
    private SmallSourceList smallSources;

    @SuppressLint("NewApi")
    public SourceSelector()
    {
        largeSources = new LargeSourceList();
        smallSources = new SmallSourceList();

        WindowManager wm = (WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        int w, h;
        try
        {
            display.getSize(size); // placed inside a try/catch for compatibility reasons
            w = size.x;
            h = size.y;
        }
        catch(NoSuchMethodError e)
        {
            w = display.getWidth();
            h = display.getHeight();
        }

        // Either side reaching 1024 selects the large list, so an 800 by 1280 screen counts as
        // large and a 720 by 960 screen as small, whatever the orientation.
        if( w >= 1024 || h >= 1024 )
        {
            mode = LARGE_ASSETS;
        }
        else
        {
            mode = SMALL_ASSETS;
        }
    }

    public List<TextureDef> getSources()
    {
        List<TextureDef> list = null;

        // Any mode other than the two constants gets the small list.
        switch( mode )
        {
            case LARGE_ASSETS:
                list = largeSources.getSources();
                break;
            case SMALL_ASSETS:
                list = smallSources.getSources();
                break;
            default:
                list = smallSources.getSources();
                break;
        }

        return list;
    }
}
