/*
 * Wraps one OpenGL ES 2.0 shader object. The (type, source) constructor compiles through
 * Companion.compileShader and stores the resulting id; the (type, shaderId) constructor adopts an
 * existing id. A failed compile deletes the shader and throws, so a GlShader built from source
 * always holds one that compiled.
 */
package unnamed;

import android.opengl.GLES20;

import apkmanager.stringen.v1.H1e40f260;

public final class GlShader {
  public static final Companion Companion = new Companion(null);

  public final int shaderId;
  public final int type;

  public GlShader(int type, String source) {
    this(type, GlShader.Companion.create(Companion, type, checkSource(source)));
  }

  // Runs the parameter check before delegating to the other constructor
  private static String checkSource(String source) {
    Checks2.checkParameterNotNull(source, H1e40f260._se_v1("").intern());
    return source;
  }

  public GlShader(int type, int shaderId) {
    this.type = type;
    this.shaderId = shaderId;
  }

  public final int getShaderId() {
    return shaderId;
  }

  /**
   * Needs the same GL context current on this thread; shaderId is not cleared, so getShaderId
   * still returns the deleted id.
   */
  public final void delete() {
    GLES20.glDeleteShader(UnsignedInts.from(shaderId));
  }

  public static final class Companion {
    public Companion() { }

    public static final int create(Companion companion, int type, String source) {
      return companion.compileShader(type, source);
    }

    public final int compileShader(int type, String source) {
      // GL calls need a current context on the calling thread; the error state is checked right
      // after creation, before the id is used.
      int shaderId = UnsignedInts.from(GLES20.glCreateShader(UnsignedInts.from(type)));
      GlErrors.check(Checks2.concat(H1e40f260._se_v1("").intern(), type));
      GLES20.glShaderSource(shaderId, source);
      GLES20.glCompileShader(shaderId);
      int[] status = new int[1];
      // The one-element array receives the compile flag, where 0 means failure.
      GLES20.glGetShaderiv(shaderId, GlConstants.compileStatus(), status, 0);
      if (status[0] == 0) {
        String message = H1e40f260._se_v1("").intern() + type + H1e40f260._se_v1("").intern()
            + GLES20.glGetShaderInfoLog(shaderId) + H1e40f260._se_v1("").intern() + source;
        // Deleting before throwing stops a failed compile from leaking the shader; the message
        // carries the info log and the full source.
        GLES20.glDeleteShader(shaderId);
        throw new RuntimeException(message);
      }
      return shaderId;
    }

    public Companion(ConstructorMarker marker) {
      this();
    }
  }
}
