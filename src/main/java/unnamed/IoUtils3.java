/*
 * Closes streams and turns an IOException into a logged warning; the two typed methods only
 * delegate to closeQuietly.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Helpers for closing streams. */
public abstract class IoUtils3 {
  /**
   * A null argument is ignored, and an IOException is logged through Logs.warn and never rethrown,
   * so this can run in finally blocks.
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        Logs.warn(
            H1e40f260._se_v1("").intern(),
                 H1e40f260._se_v1("").intern());
      }
    }
  }

  public static void closeInputStream(InputStream inputStream) {
    closeQuietly(inputStream);
  }

  public static void closeOutputStream(OutputStream outputStream) {
    closeQuietly(outputStream);
  }
}
