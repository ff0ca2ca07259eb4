/*
 * RegionMesh turns a pixel rectangle inside a texture into four normalized texture-coordinate
 * pairs held in a GL array buffer. TextureManager builds it without GL and calls upload once a GL
 * context exists. Until then getBufferId returns 0.
 */
package com.calleza.wallpaper.autumn.texture;

import android.opengl.GLES20;

import com.calleza.wallpaper.autumn.rect.IntRect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class RegionMesh
{
    private Texture texture;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int bufferId;

    public RegionMesh(Texture texture, IntRect rect)
    {
        this.texture = texture;
        left = rect.left;
        top = rect.top;
        right = rect.right;
        bottom = rect.bottom;
    }

    public void upload()
    {
        float[] texCoords = computeUvs();
        FloatBuffer texCoordsBuffer;

        // GL reads client data from a direct buffer in native byte order; the 8 floats take 32
        // bytes.
        ByteBuffer bb = ByteBuffer.allocateDirect(texCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        texCoordsBuffer = bb.asFloatBuffer();
        texCoordsBuffer.put(texCoords);
        texCoordsBuffer.position(0);

        int[] bufferIds = new int[1];
        GLES20.glGenBuffers(1, bufferIds, 0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[0]);
        // glBufferData copies the coordinates into GL-owned storage, with a static-draw usage
        // hint.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, texCoordsBuffer.capacity() * 4, texCoordsBuffer, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        texCoordsBuffer.limit(0);

        bufferId = bufferIds[0];
    }

    private float[] computeUvs()
    {
        int w = texture.getWidth();
        int h = texture.getHeight();

        float[] buffer = new float[8];

        // The corner order is left-top, left-bottom, right-top, right-bottom, the order a
        // four-vertex triangle strip walks. In a 256-wide texture, a left edge of 64 becomes 0.25.
        buffer[0] = left / (float)w;
        buffer[1] = top / (float)h;
        buffer[2] = buffer[0];
        buffer[3] = bottom / (float)h;
        buffer[4] = right / (float)w;
        buffer[5] = buffer[1];
        buffer[6] = buffer[4];
        buffer[7] = buffer[3];

        return buffer;
    }

    public int getBufferId()
    {
        return bufferId;
    }
}
