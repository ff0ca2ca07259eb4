/*
 * Reads the OpenGL ES 2.0 error flag once and logs the name of a known error at debug level; no
 * error and unknown codes stay silent.
 */
package com.calleza.wallpaper.autumn.util;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Class for checking GLES20 errors.
 */
public class GlErrorChecker {
    /**
     * Checks if there are any errors that occurred while using OpenGL functions.
     */
    public static void checkError() {
        // glGetError returns and clears one flag, so pending errors need repeated calls, and it
        // needs a current GL context on the calling thread.
        int glError = GLES20.glGetError();

        switch (glError) {
            case GLES20.GL_NO_ERROR:
                break;
            case GLES20.GL_INVALID_ENUM:
                Log.d("OpenGL Error","GL_INVALID_ENUM");
                break;
            case GLES20.GL_INVALID_VALUE:
                Log.d("OpenGL Error","GL_INVALID_VALUE");
                break;
            case GLES20.GL_INVALID_OPERATION:
                Log.d("OpenGL Error","GL_INVALID_OPERATION");
                break;
            case GLES20.GL_INVALID_FRAMEBUFFER_OPERATION:
                Log.d("OpenGL Error","GL_INVALID_FRAMEBUFFER_OPERATION");
                break;
            case GLES20.GL_OUT_OF_MEMORY:
                Log.d("OpenGL Error","GL_OUT_OF_MEMORY");
                break;
        }
    }
}
