/*
 * Stand-in for the GL library's error check: throws when GL reports an error after an operation.
 */
package unnamed;

import android.opengl.GLES20;

public final class GlErrors {

    private GlErrors() {
    }

    public static void check(String operation) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException("GL error 0x" + Integer.toHexString(error) + " after " + operation);
        }
    }
}
