package com.calleza.wallpaper.autumn;

import android.opengl.Matrix;

/**
 * Orthographic camera with one unit a pixel, centred on the origin with y up.
 */
public class Camera
{
	/** the projection matrix */
	private float[] projection = new float[16];
	/** the view matrix */
	private float[] view = new float[16];
	/** projection x view */
	private float[] matrix = new float[16];

	public Camera()
	{
		Matrix.setIdentityM(projection, 0);
		Matrix.setIdentityM(view, 0);
		Matrix.setIdentityM(matrix, 0);
	}

	/**
	 * Shows width x height units around the origin. The depth range is as deep as the view is
	 * wide or high, so leaves turning about their y axis are not clipped.
	 *
	 * @param width  width of the view
	 * @param height height of the view
	 */
	public void setViewport(int width, int height)
	{
		// Example: 720 x 1280 gives a depth of 1280, so z from -1280 to 1280 stays visible.
		float depth = Math.max(width, height);
		Matrix.orthoM(projection, 0, -width / 2f, width / 2f, -height / 2f, height / 2f, -depth, depth);
		update();
	}

	/**
	 * Moves what is shown by (x, y).
	 */
	public void setPosition(float x, float y)
	{
		// Rebuilt from identity each time, so a new position replaces the last one instead of
		// adding to it.
		Matrix.setIdentityM(view, 0);
		Matrix.translateM(view, 0, x, y, 0);
		update();
	}

	private void update()
	{
		// The view is applied first, so the offset stays in pixels; with the operands swapped it
		// would be taken in clip units.
		Matrix.multiplyMM(matrix, 0, projection, 0, view, 0);
	}

	public float[] getMatrix()
	{
		// This is the live array; later setViewport or setPosition calls change what callers hold.
		return matrix;
	}
}
