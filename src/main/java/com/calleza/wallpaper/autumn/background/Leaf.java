/*
 * Leaf models one falling, spinning textured quad. LeafSystem constructs each leaf once, calls
 * randomize to start or restart a fall, calls step on every update to move and spin it, and calls
 * render every frame to draw it with the shared quad geometry and leaf shader. randomize must run
 * before the first render, because render reads the region mesh that randomize stores.
 */
package com.calleza.wallpaper.autumn.background;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.calleza.wallpaper.autumn.Camera;
import com.calleza.wallpaper.autumn.application.Settings;
import com.calleza.wallpaper.autumn.geometry.GeometryRegistry;
import com.calleza.wallpaper.autumn.geometry.QuadGeometry;
import com.calleza.wallpaper.autumn.rect.FloatRect;
import com.calleza.wallpaper.autumn.shader.LeafProgram;
import com.calleza.wallpaper.autumn.shader.ProgramRegistry;
import com.calleza.wallpaper.autumn.texture.RegionMesh;
import com.calleza.wallpaper.autumn.texture.Texture;
import com.calleza.wallpaper.autumn.util.GlobalScale;
import com.calleza.wallpaper.autumn.util.RandomSource;

public class Leaf
{
    /**
     * The size range and the sideways drift are fixed per bounds. With bounds 1000 wide and 1600
     * high, the larger of 500 and 1600 gives minSize 48, maxSize 120 and drift 16.
     */
    private float minSize;
    private float maxSize;

    private float x;
    private float y;
    private float drift;
    private float baseSize;
    /**
     * size is baseSize times the leaf-scale setting, and baseSize keeps the unscaled value so that
     * setting can change mid-fall.
     */
    private float size;
    private float fallSpeed;

    private float tiltAngle;
    private float spinZ;
    private float spinStepZ;
    private float spinY;
    private float spinStepY;

    private RegionMesh mesh;
    private FloatRect bounds;
    private Texture texture;

    private QuadGeometry quadModel;
    private LeafProgram leafShader;

    /**
     * These scratch matrices are reused by every render call, so drawing allocates nothing per
     * frame.
     */
    private float[] modelMatrix = new float[16];
    private float[] mvpMatrix = new float[16];
    private float[] tempMatrix = new float[16];
    private float[] rotationMatrix = new float[16];

    public Leaf(Texture texture, FloatRect bounds)
    {
        this.texture = texture;
        this.bounds = bounds;
        this.quadModel = (QuadGeometry)GeometryRegistry.getInstance().get("quad");
        this.leafShader = (LeafProgram)ProgramRegistry.getInstance().get("leaf");

        // Leaf sizes are derived from the larger of half the width and the full height
        float width = bounds.right - bounds.left;
        float height = bounds.top - bounds.bottom;
        float biggest = width / 2;
        if( height > biggest )
        {
            biggest = height;
        }

        minSize = biggest * 0.03f;
        maxSize = biggest * 0.075f;
        drift = biggest * 0.01f;
    }

    public void randomize(RegionMesh mesh)
    {
        this.mesh = mesh;

        baseSize = minSize + RandomSource.randomInt((int)(maxSize - minSize));
        size = baseSize * Settings.getLeafScale();
        x = bounds.left + RandomSource.randomInt((int) (bounds.right - bounds.left));
        // The leaf starts one scaled size above the top edge, and step lowers y, so top is the
        // higher coordinate.
        y = bounds.top + size;

        tiltAngle = 75 + RandomSource.randomInt(30);
        // Smaller leaves fall faster: with maxSize 120, a leaf of size 48 gets 2 + 7.2 = 9.2 and a
        // leaf of size 120 gets 2.
        fallSpeed = 2f + ((maxSize - baseSize)/10f);

        spinZ = RandomSource.randomInt(360);
        spinStepZ = RandomSource.randomInt(4) + 1;
        spinY = RandomSource.randomInt(360);
        spinStepY = RandomSource.randomInt(4) + 1;
    }

    public void step()
    {
        spinZ += spinStepZ;
        spinZ = spinZ > 360 ? spinZ - 360 : spinZ;

        spinY += spinStepY;
        spinY = spinY > 360 ? spinY - 360 : spinY;

        // Horizontal drift is cos(tiltAngle) times drift. A tilt of 75 with drift 16 moves about
        // 4.1 right per step, a tilt of 90 gives no drift, and angles past 90 move left.
        x += Math.cos(Math.toRadians(tiltAngle)) * drift;
        // The fall is scaled by the speed setting and by GlobalScale, the same factor LeafSystem
        // adds to its spawn timer.
        y -= fallSpeed * Settings.getSpeedScale() * GlobalScale.getScale();
    }

    public void render(Camera camera)
    {
        // The model matrix is translate, then spin about z, then spin about y, then scale. A z
        // scale of 0 flattens the quad into its plane before the camera matrix is applied.
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, x, y, 0);

        Matrix.setRotateM(rotationMatrix, 0, spinZ, 0, 0, 1);
        Matrix.multiplyMM(tempMatrix, 0, modelMatrix, 0, rotationMatrix, 0);
        Matrix.setRotateM(rotationMatrix, 0, spinY, 0, 1, 0);
        Matrix.multiplyMM(modelMatrix, 0, tempMatrix, 0, rotationMatrix, 0);

        Matrix.scaleM(modelMatrix, 0, size, size, 0);

        Matrix.multiplyMM(mvpMatrix, 0, camera.getMatrix(), 0, modelMatrix, 0);

        // Uniform and attribute calls act on whichever program is current, so the leaf program
        // must already be in use when render runs.
        GLES20.glUniformMatrix4fv(leafShader.getMvpMatrixLocation(), 1, false, mvpMatrix, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTextureId());
        GLES20.glUniform1i(leafShader.getTextureLocation(), 0);

        GLES20.glEnableVertexAttribArray(leafShader.getTexCoordLocation());
        GLES20.glEnableVertexAttribArray(leafShader.getPositionLocation());

        // Each attribute pointer records the buffer bound at the time of the call, so the array
        // buffer can be unbound right afterwards.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.getBufferId());
        GLES20.glVertexAttribPointer(leafShader.getTexCoordLocation(), 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, quadModel.getVertexBuffer());
        GLES20.glVertexAttribPointer(leafShader.getPositionLocation(), 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, quadModel.getIndexBuffer());
        // Four indices drawn as a triangle strip form the quad, matching the four UV pairs that
        // each RegionMesh uploads.
        GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, 4, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        GLES20.glDisableVertexAttribArray(leafShader.getPositionLocation());
        GLES20.glDisableVertexAttribArray(leafShader.getTexCoordLocation());
    }

    public float getY()
    {
        return y;
    }

    public float getSize()
    {
        return size;
    }

    public void updateSize()
    {
        // Only size is recomputed here; position and fall speed keep their values from randomize.
        this.size = baseSize * Settings.getLeafScale();
    }
}
