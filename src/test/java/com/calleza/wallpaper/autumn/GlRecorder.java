package com.calleza.wallpaper.autumn;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test shadow of GLES20 that keeps the matrix of each draw, on top of Robolectric's own. */
@Implements(GLES20.class)
public class GlRecorder extends ShadowGLES20 {
    /**
     * Static and shared by every test; callers clear it before the frame they check.
     */
    static final List<float[]> matrices = new ArrayList<>();

    @Implementation
    protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
        // The 16 floats are copied, since a caller may reuse the same array for every draw.
        matrices.add(Arrays.copyOfRange(value, offset, offset + 16));
    }

    /** Keeps a copy of the last bitmap uploaded as a texture. */
    @Implements(GLUtils.class)
    public static class Uploads {
        static Bitmap last;

        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            // Copied, so later changes to the uploaded bitmap do not reach the test's pixel reads.
            last = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
    }
}
