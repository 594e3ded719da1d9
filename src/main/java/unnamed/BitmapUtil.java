package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.util.Util;

public final class BitmapUtil {

  /** The bytes {@code bitmap} takes in memory. */
  public static int getBitmapByteSize(Bitmap bitmap) {
    return Util.getBitmapByteSize(bitmap);
  }

  /** The bytes a bitmap of these dimensions and config takes. */
  public static int computeByteSize(int width, int height, Bitmap.Config config) {
    return Util.getBitmapByteSize(width, height, config);
  }

  public static boolean bothNullOrEqual(Object a, Object b) {
    return Util.bothNullOrEqual(a, b);
  }
}
