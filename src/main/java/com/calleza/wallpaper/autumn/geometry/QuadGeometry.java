package com.calleza.wallpaper.autumn.geometry;

/**
 * Unit quad centred on the origin, drawn as a triangle strip. The vertex order (left-top,
 * left-bottom, right-top, right-bottom) is the order in which RegionMesh and BackgroundImage give
 * their texture coordinates.
 */
public class QuadGeometry extends Geometry {

	/**
	 * Side 1, so scaling the model by a size in pixels gives that size on the one-unit-a-pixel
	 * camera.
	 */
	private static final float[]	VERTICES	= {
			-0.5f, 0.5f, 0f,
			-0.5f, -0.5f, 0f,
			0.5f, 0.5f, 0f,
			0.5f, -0.5f, 0f
	};

	/**
	 * As a strip these make two triangles, 0-1-2 and 1-2-3.
	 */
	private static final short[]	INDICES		= { 0, 1, 2, 3 };

	@Override
	public float[] getVertices() {
		return VERTICES;
	}

	@Override
	public short[] getIndices() {
		return INDICES;
	}

}
