/*
 * Picks the EGL config for a BaseGLSurfaceView. chooseConfig asks EGL for the configs that meet
 * the given sizes as minimums, walks them in EGL's order and returns the first whose colour sizes
 * match exactly and whose depth and stencil sizes reach the minimums. The view's stored client
 * version decides whether ES 2.0 renderability is also required, so it must be set on the view
 * before EGL chooses. When nothing fits, it throws.
 */
package com.calleza.wallpaper.autumn;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * A <code>EGLConfigChooser</code> that picks the first config with exactly the given red, green,
 * blue and alpha sizes and at least the given depth and stencil sizes.
 */
class ComponentSizeChooser implements GLSurfaceView.EGLConfigChooser
{
	/** EGL_RENDERABLE_TYPE bit of OpenGL ES 2.0, which EGL10 does not define */
	private static final int EGL_OPENGL_ES2_BIT = 4;

	private final BaseGLSurfaceView view;
	private final int redSize;
	private final int greenSize;
	private final int blueSize;
	private final int alphaSize;
	private final int depthSize;
	private final int stencilSize;

	public ComponentSizeChooser(BaseGLSurfaceView view, int redSize, int greenSize, int blueSize,
			int alphaSize, int depthSize, int stencilSize)
	{
		this.view = view;
		this.redSize = redSize;
		this.greenSize = greenSize;
		this.blueSize = blueSize;
		this.alphaSize = alphaSize;
		this.depthSize = depthSize;
		this.stencilSize = stencilSize;
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
	{
		int[] spec = {
				EGL10.EGL_RED_SIZE, redSize,
				EGL10.EGL_GREEN_SIZE, greenSize,
				EGL10.EGL_BLUE_SIZE, blueSize,
				EGL10.EGL_ALPHA_SIZE, alphaSize,
				EGL10.EGL_DEPTH_SIZE, depthSize,
				EGL10.EGL_STENCIL_SIZE, stencilSize,
				EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
				EGL10.EGL_NONE
		};

		// Without ES 2.0 the renderable type is left out.
		if (view.getEGLContextClientVersion() != 2)
		{
			// Index 12 holds EGL_RENDERABLE_TYPE; EGL_NONE there ends the list before that pair,
			// so no renderable type is asked for.
			spec[12] = EGL10.EGL_NONE;
		}

		int[] count = new int[1];
		// This first call passes no array and only fills count with the number of matches.
		if (!egl.eglChooseConfig(display, spec, null, 0, count))
		{
			throw new IllegalArgumentException("eglChooseConfig failed");
		}

		EGLConfig[] configs = new EGLConfig[count[0]];
		// With zero matches the second call is skipped, the loop has nothing to walk, and the
		// exception below is thrown.
		if (count[0] > 0 && !egl.eglChooseConfig(display, spec, configs, count[0], count))
		{
			throw new IllegalArgumentException("eglChooseConfig failed");
		}

		for (EGLConfig config : configs)
		{
			// EGL treats the requested sizes as lower bounds, so configs with more colour bits can
			// come back; the exact checks reject them.
			if (attribute(egl, display, config, EGL10.EGL_DEPTH_SIZE) >= depthSize
					&& attribute(egl, display, config, EGL10.EGL_STENCIL_SIZE) >= stencilSize
					&& attribute(egl, display, config, EGL10.EGL_RED_SIZE) == redSize
					&& attribute(egl, display, config, EGL10.EGL_GREEN_SIZE) == greenSize
					&& attribute(egl, display, config, EGL10.EGL_BLUE_SIZE) == blueSize
					&& attribute(egl, display, config, EGL10.EGL_ALPHA_SIZE) == alphaSize)
			{
				return config;
			}
		}

		throw new IllegalArgumentException("No EGL config has red " + redSize + ", green " + greenSize
				+ ", blue " + blueSize + ", alpha " + alphaSize + ", depth " + depthSize + "+ and stencil "
				+ stencilSize + "+ bits.");
	}

	private int attribute(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute)
	{
		int[] value = new int[1];
		// A failed query reads as 0, which fails any positive requested size.
		return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
	}
}
