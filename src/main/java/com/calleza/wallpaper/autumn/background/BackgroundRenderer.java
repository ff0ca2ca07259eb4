/*
 * Draws a BackgroundImage as a textured quad with the "tex" program, scaled by setScale and mapped
 * through the camera matrix. draw may load the image through isLoaded, so it must run on the GL
 * thread. It only sets uniforms and attributes, so the caller must already have made the "tex"
 * program current with use(). The registries must be filled before construction, or quad and
 * textureProgram are null.
 */
package com.calleza.wallpaper.autumn.background;

import static android.opengl.GLES20.*;
import static android.opengl.Matrix.*;

import com.calleza.wallpaper.autumn.Camera;
import com.calleza.wallpaper.autumn.geometry.GeometryRegistry;
import com.calleza.wallpaper.autumn.geometry.QuadGeometry;
import com.calleza.wallpaper.autumn.shader.ProgramRegistry;
import com.calleza.wallpaper.autumn.shader.TextureProgram;

public class BackgroundRenderer {

	private BackgroundImage	image;
	private QuadGeometry	quad;
	private TextureProgram	textureProgram;

	private float[]			modelMatrix		= new float[16];
	private float[]			mvpMatrix		= new float[16];

	private float			offsetX;
	private float			offsetY;
	private float			scaleX;
	private float			scaleY;

	public BackgroundRenderer(BackgroundImage image) {
		this.image = image;
		quad = (QuadGeometry)GeometryRegistry.getInstance().get("quad");
		textureProgram = (TextureProgram)ProgramRegistry.getInstance().get("tex");
	}

	public void draw(Camera camera) {
		// Also triggers the rebuild after the view size or file name has changed.
		if (image.isLoaded()) {
			setIdentityM(modelMatrix, 0);
			// Translate then scale, so the scale applies in the quad's own space before the offset
			// moves it.
			translateM(modelMatrix, 0, offsetX, offsetY, 0f);
			scaleM(modelMatrix, 0, scaleX, scaleY, 1f);

			multiplyMM(mvpMatrix, 0, camera.getMatrix(), 0, modelMatrix, 0);
			glUniformMatrix4fv(textureProgram.getMvpMatrixLocation(), 1, false, mvpMatrix, 0);

			glActiveTexture(GL_TEXTURE0);
			glBindTexture(GL_TEXTURE_2D, image.getTextureId());
			// The sampler reads texture unit 0, matching the unit activated above.
			glUniform1i(textureProgram.getTextureLocation(), 0);

			glEnableVertexAttribArray(textureProgram.getTexCoordLocation());
			glEnableVertexAttribArray(textureProgram.getPositionLocation());

			glBindBuffer(GL_ARRAY_BUFFER, image.getTexCoordBufferId());
			// Two floats per vertex, matching the eight values from
			// BackgroundImage.computeTexCoords.
			glVertexAttribPointer(textureProgram.getTexCoordLocation(), 2, GL_FLOAT, false, 0, 0);
			glBindBuffer(GL_ARRAY_BUFFER, 0);

			glBindBuffer(GL_ARRAY_BUFFER, quad.getVertexBuffer());
			glVertexAttribPointer(textureProgram.getPositionLocation(), 3, GL_FLOAT, false, 0, 0);
			glBindBuffer(GL_ARRAY_BUFFER, 0);

			glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, quad.getIndexBuffer());
			// Four indices as a strip draw the quad as two triangles.
			glDrawElements(GL_TRIANGLE_STRIP, 4, GL_UNSIGNED_SHORT, 0);
			glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);

			// Disabled after drawing so the enabled-attribute state doesn't carry over to the next
			// draw.
			glDisableVertexAttribArray(textureProgram.getPositionLocation());
			glDisableVertexAttribArray(textureProgram.getTexCoordLocation());
		}
	}

	/**
	 * Until this is called both scales are 0, and the quad has no area.
	 */
	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public float getScaleX() {
		return scaleX;
	}

}
