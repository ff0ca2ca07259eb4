/*
 * Compiles and links a subclass's vertex and fragment sources the first time use() is called, then
 * makes the program current on every call. Subclasses supply the sources and capture attribute and
 * uniform locations in bindLocations, which runs once right after linking. A create, compile or
 * link failure throws RuntimeException and leaves initialized false, so a later use() tries again.
 */
package com.calleza.wallpaper.autumn.shader;

import static android.opengl.GLES20.*;

import com.calleza.wallpaper.autumn.util.GlErrorChecker;

public abstract class ShaderProgram {

	private int		vertexShader;
	private int		fragmentShader;
	private int		program;
	private boolean	initialized;

	public abstract void bindLocations(int id);

	public abstract String getVertexSource();

	public abstract String getFragmentSource();

	public void use() {
		if (!initialized) {
			vertexShader = compileShader(GL_VERTEX_SHADER, getVertexSource());
			fragmentShader = compileShader(GL_FRAGMENT_SHADER, getFragmentSource());
			// linkProgram deletes the shaders through the vertexShader and fragmentShader fields,
			// so they must be assigned on the two lines above before this call.
			program = linkProgram(vertexShader, fragmentShader);
			bindLocations(program);
			initialized = true;
		}
		glUseProgram(program);
	}

	private int compileShader(int type, String sourceCode) {
		int shader = glCreateShader(type);
		if (shader == 0) {
			throw new RuntimeException("Error during creation of " + (GL_VERTEX_SHADER == type ? "VERTEX_SHADER" : "FRAGMENT_SHADER"));
		}

		glShaderSource(shader, sourceCode);
		glCompileShader(shader);

		final int[] compileStatus = new int[1];
		glGetShaderiv(shader, GL_COMPILE_STATUS, compileStatus, 0);
		// Status 0 means the compile failed; the shader is deleted before throwing, and the info
		// log is not read.
		if (compileStatus[0] == 0) {
			glDeleteShader(shader);
			throw new RuntimeException("Error during " + (GL_VERTEX_SHADER == type ? "VERTEX_SHADER" : "FRAGMENT_SHADER") + " compilation. ");
		}

		return shader;
	}

	private int linkProgram(int vertexShaderId, int fragmentShaderId) {
		final int prog = glCreateProgram();
		if (prog == 0) {
			throw new RuntimeException("Error during GLES20.glCreateProgram().");
		}

		glAttachShader(prog, vertexShaderId);
		GlErrorChecker.checkError();
		glAttachShader(prog, fragmentShaderId);
		GlErrorChecker.checkError();
		glLinkProgram(prog);

		final int[] linkStatus = new int[1];
		glGetProgramiv(prog, GL_LINK_STATUS, linkStatus, 0);
		// Compared with GL_TRUE, the value GL reports for a successful link.
		if (linkStatus[0] != GL_TRUE) {
			glDeleteProgram(prog);
			throw new RuntimeException("Error during linking the program.");
		}

		// After a successful link the shaders are only flagged for deletion; GL keeps them while
		// they are attached to the program.
		glDeleteShader(vertexShader);
		glDeleteShader(fragmentShader);

		return prog;
	}

}
