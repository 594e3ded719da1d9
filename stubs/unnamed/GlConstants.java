/*
 * Stand-in for the GL library's constants.
 */
package unnamed;

import android.opengl.GLES20;

public final class GlConstants {

    private GlConstants() {
    }

    public static int compileStatus() {
        return GLES20.GL_COMPILE_STATUS;
    }
}
