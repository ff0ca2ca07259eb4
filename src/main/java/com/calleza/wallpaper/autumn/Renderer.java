package com.calleza.wallpaper.autumn;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * An interface used to draw the view. Similar in concept to {@link android.opengl.GLSurfaceView.Renderer}.
 */
public interface Renderer extends GLSurfaceView.Renderer
{
	/**
	 * Called when the surface is created.
	 *
	 * @param config the EGLConfig of the created surface.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config);

	/**
	 * Called when the surface changed size.
	 *
	 * @param width surface width
	 * @param height surface height
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height);

	/**
	 * Called to draw the current frame.
	 */
	public void onDrawFrame(GL10 gl);
}
