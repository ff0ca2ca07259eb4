/*
 * Leaf shader program: its sources come from the leaf_vs and leaf_fs raw resources. After linking
 * it records the locations of the MVP-matrix and texture uniforms and of the position and
 * texture-coordinate attributes. These are valid only after use() has run once; before that the
 * getters return 0, and GL reports -1 for a name the shader lacks.
 */
package com.calleza.wallpaper.autumn.shader;

import static android.opengl.GLES20.*;

import com.calleza.wallpaper.autumn.util.ShaderLoader;
import com.stevenhu.lockhuassa.R;

public class LeafProgram extends ShaderProgram {

	private int	mvpMatrixLocation;
	private int	positionLocation;
	private int	textureLocation;
	private int	texCoordLocation;

	@Override
	public String getVertexSource() {
		return ShaderLoader.readRawResource(R.raw.leaf_vs);
	}

	@Override
	public String getFragmentSource() {
		return ShaderLoader.readRawResource(R.raw.leaf_fs);
	}

	@Override
	public void bindLocations(int id) {
		mvpMatrixLocation = glGetUniformLocation(id, "u_MVPMatrix");
		positionLocation = glGetAttribLocation(id, "a_Position");
		textureLocation = glGetUniformLocation(id, "u_Texture");
		texCoordLocation = glGetAttribLocation(id, "a_TexCoordinate");
	}

	public int getMvpMatrixLocation() {
		return mvpMatrixLocation;
	}

	public int getPositionLocation() {
		return positionLocation;
	}

	public int getTexCoordLocation() {
		return texCoordLocation;
	}

	public int getTextureLocation() {
		return textureLocation;
	}

}
