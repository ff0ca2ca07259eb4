package com.calleza.wallpaper.autumn;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * A GLSurfaceView that remembers its EGL context client version and whose GL thread its owner
 * ends, since a wallpaper's view is never attached to a window.
 */
public class BaseGLSurfaceView extends GLSurfaceView
{
	/** the EGL context client version given to the view */
	private int eglContextClientVersion = 1;

	public BaseGLSurfaceView(Context context)
	{
		super(context);
	}

	@Override
	public void setEGLContextClientVersion(int version)
	{
		super.setEGLContextClientVersion(version);
		// GLSurfaceView has no getter for this version, so it is kept here for
		// ComponentSizeChooser to read.
		eglContextClientVersion = version;
	}

	public int getEGLContextClientVersion()
	{
		return eglContextClientVersion;
	}

	/** Ends the GL thread. */
	public void onDestroy()
	{
		// This is the call that stops the GL thread; the view is never attached, so it is never
		// called otherwise.
		super.onDetachedFromWindow();
	}
}
