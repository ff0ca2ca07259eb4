/*
 * Texture shader program, stored as "tex" and used by BackgroundRenderer; its sources come from
 * the tex_vs and tex_fs raw resources. After linking it records the MVP-matrix and texture uniform
 * locations and the position and texture-coordinate attribute locations. These hold real values
 * only after use() has run once; before that the getters return 0.
 */
package com.calleza.wallpaper.autumn.shader;

import static android.opengl.GLES20.*;

import com.calleza.wallpaper.autumn.util.ShaderLoader;
import com.stevenhu.lockhuassa.R;

public class TextureProgram extends ShaderProgram {

	private int	mvpMatrixLocation;
	private int	positionLocation;
	private int	textureLocation;
	private int	texCoordLocation;

	@Override
	public String getVertexSource() {
		return ShaderLoader.readRawResource(R.raw.tex_vs);
	}

	@Override
	public String getFragmentSource() {
		return ShaderLoader.readRawResource(R.raw.tex_fs);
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
