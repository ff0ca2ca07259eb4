/*
 * Base for meshes that uploads a subclass's vertex floats and index shorts into two GL static
 * buffers and keeps their ids for drawing. upload must run with a current GL context; until then
 * both ids are 0. Subclasses supply their data only through getVertices and getIndices.
 */
package com.calleza.wallpaper.autumn.geometry;

import static android.opengl.GLES20.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public abstract class Geometry {

	private int	vertexBuffer;
	private int	indexBuffer;

	public void upload() {
		uploadVertices();
		uploadIndices();
	}

	private void uploadVertices() {
		float[] vertices = getVertices();

		// 4 bytes per float in native order. position(0) makes glBufferData read from the start.
		FloatBuffer buffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(vertices);
		buffer.position(0);

		int[] buffers = new int[1];
		glGenBuffers(1, buffers, 0);
		glBindBuffer(GL_ARRAY_BUFFER, buffers[0]);
		glBufferData(GL_ARRAY_BUFFER, 4 * buffer.capacity(), buffer, GL_STATIC_DRAW);
		// Unbound so later attribute setup can't target this buffer by accident.
		glBindBuffer(GL_ARRAY_BUFFER, 0);

		vertexBuffer = buffers[0];
		buffer.limit(0);
	}

	private void uploadIndices() {
		short[] indices = getIndices();

		// 2 bytes per short; drawing reads these as GL_UNSIGNED_SHORT.
		ShortBuffer buffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		buffer.put(indices);
		buffer.position(0);

		int[] buffers = new int[1];
		glGenBuffers(1, buffers, 0);
		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, buffers[0]);
		glBufferData(GL_ELEMENT_ARRAY_BUFFER, 2 * buffer.capacity(), buffer, GL_STATIC_DRAW);
		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);

		indexBuffer = buffers[0];
		buffer.limit(0);
	}

	public abstract float[] getVertices();

	public abstract short[] getIndices();

	public int getVertexBuffer() {
		return vertexBuffer;
	}

	public int getIndexBuffer() {
		return indexBuffer;
	}

}
